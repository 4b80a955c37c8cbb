package com.e.cards;

import com.ZenriZa.GameObject;

/**
 * A PopupDialog built from the given label and tied to the screen that shows it (ShopScreen; the
 * "coming soon" dialog of ResultScreen).
 */
class LabelledItem extends PopupDialog
{
	final GameObject owner;

	LabelledItem(GameObject shopScreen, String label)
	{
		super(label);
		owner = shopScreen;
	}
}
