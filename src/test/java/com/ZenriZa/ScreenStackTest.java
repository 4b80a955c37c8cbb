/*
 * Robolectric tests of the screen stack reached from the title: options opens as a second screen
 * that its close button or BACK removes, and BACK on the title leaves FarmMenu on top with one
 * pop-up whose close brings the title back.
 */
package com.ZenriZa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.e.cards.FarmMenu;
import com.e.cards.MainMenuScreen;
import com.e.cards.OptionsScreen;
import com.zenvotia.game.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class ScreenStackTest {

	private Activity title() {
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		// The loading screen still shows after one frame; 32 frames leave the title on top, as
		// StartTest checks after 31.
		StartGame.frames(32);
		return main;
	}

	private void tap(float x, float y) {
		// Each StartGame.touch runs one frame, so a tap advances the game two frames.
		StartGame.touch(MotionEvent.ACTION_DOWN, x, y);
		StartGame.touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void optionsOpensOverTheTitleAndItsCloseBringsTheTitleBack() {
		Activity main = title();
		tap(270, 790);
		assertEquals(OptionsScreen.class, GameManager.top().getClass());
		assertEquals(2, GameManager.screens.size());
		tap(470, 180);
		assertEquals(MainMenuScreen.class, GameManager.top().getClass());
		assertEquals(1, GameManager.screens.size());
		// BACK closes a screen opened over the title, as its close does
		tap(270, 790);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartGame.frames(2);
		assertEquals(MainMenuScreen.class, GameManager.top().getClass());
		assertEquals(0, GameManager.getpop_up().size());
	}

	@Test
	public void backUnpaidGiftGoesToTheQuitDialogAndItsCloseToTheTitle() {
		Activity main = title();
		// Both halves of the key press are sent here, while the options case above sends only the
		// down.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		StartGame.frames(8);
		assertEquals(FarmMenu.class, GameManager.top().getClass());
		assertEquals(1, GameManager.getpop_up().size());
		tap(444, 379);
		StartGame.frames(8);
		assertEquals(MainMenuScreen.class, GameManager.top().getClass());
		assertEquals(0, GameManager.getpop_up().size());
	}
}
