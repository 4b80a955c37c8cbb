package com.e.cards;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import com.zenvotia.game.Main;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The host's part for the deck and result tests, as the start does it: the game loop and touches on its view. */
class Play {
	/** Launches the game and lets the title come up; today's reward is taken (no dialog on the map). */
	static void start() {
		Robolectric.buildActivity(Main.class).setup();
		frames(30);
		GameData.lastRewardTime = System.currentTimeMillis();
	}

	/** Runs n frames (33 ms each), drawing each; a screen switch gets a moment on its thread each frame. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			for (int k = 0; k < 25 && !GameManager.getCanKeyDown(); k++) {
				try { Thread.sleep(2); } catch (InterruptedException e) { }
			}
			MainActivity.gameManager.draw(new Canvas(Bitmap.createBitmap(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, Bitmap.Config.ARGB_8888)));
		}
	}

	/** A touch at design point (x,y), then one frame. */
	static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * ScreenMetrics.scaleX, y * ScreenMetrics.scaleY, 0);
		MainActivity.gameManager.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static GameObject top() {
		return GameManager.top();
	}

	/** The map, as the title's start button opens it. */
	static void toMap() {
		GameManager.setScreen(MainMenuScreen.gameScreen);
		for (int i = 0; i < 100 && !(GameManager.getCanKeyDown() && top() == MainMenuScreen.gameScreen); i++)
			frames(1);
	}
}
