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
	/** Launches the game and lets the title come up. */
	static void start() {
		long t0=System.currentTimeMillis();
		Robolectric.buildActivity(Main.class).setup();
		System.out.println("DBG setup "+(System.currentTimeMillis()-t0));
		frames(30);
		System.out.println("DBG title "+(System.currentTimeMillis()-t0)+" top="+top());
	}

	/** Runs n frames (33 ms each), drawing each; a screen switch is let finish on its thread. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			for (int k = 0; k < 1000 && !GameManager.getCanKeyDown(); k++) {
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
		long t0=System.currentTimeMillis();
		GameManager.setScreen(MainMenuScreen.gameScreen);
		frames(10);
		System.out.println("DBG map "+(System.currentTimeMillis()-t0)+" top="+top()+" pop="+GameManager.getpop_up().size());
	}
}
