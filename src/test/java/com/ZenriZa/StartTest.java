/*
 * Launches Main and checks that a loading screen shows first and the title screen after 31 frames,
 * then compares two pixels of a drawn frame so a blank title fails.
 */
package com.ZenriZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import com.e.cards.MainMenuScreen;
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
public class StartTest {

	@Test
	public void launchShowsTheTitleScreen() {
		Robolectric.buildActivity(Main.class).setup();
		StartGame.frames(1);
		assertEquals("LoadingScreen", StartGame.top());
		StartGame.frames(30);
		assertEquals(MainMenuScreen.class, GameManager.top().getClass());
		// the start button (x 155, y 603 up from the bottom of the design) shows over the background
		Bitmap shot = StartGame.draw();
		// Design y 603 is measured up from the bottom, so it is mapped as the screen height minus
		// the scaled gap to the design height.
		int startY = (int) (ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY);
		assertNotEquals(shot.getPixel(ScreenMetrics.screenWidth / 2, startY - 100), shot.getPixel((int) (200 * ScreenMetrics.scaleX), startY + 20));
	}
}
