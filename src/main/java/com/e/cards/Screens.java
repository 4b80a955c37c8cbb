package com.e.cards;

import com.ZenriZa.GameObject;

/**
 * Screens to return to.
 */
public class Screens {
	/** The screen that opened the card box (MainMenuScreen.thirdScreen); set by the opener. */
	public static GameObject previousScreen;
}
