package com.e.cards;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Main;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;

/** Drives the game as the host does: frames of the loop, touches on the game's view (design = screen pixels here). */
class Touches {
	private static boolean[] tutorials;

	/** Starts the game up to the title, with the tutorials done and no dialog left from another test. */
	static void start() {
		Robolectric.buildActivity(Main.class).setup();
		frames(31);
		tutorials = GuidanceHint.slotFree.clone();
		Arrays.fill(GuidanceHint.slotFree, true);
		GameManager.getpop_up().clear();
		GameManager.setGT(null);
	}

	/** Gives the tutorials back as they were, for the tests that follow in this JVM. */
	static void finish() {
		GuidanceHint.slotFree = tutorials;
		GameManager.getpop_up().clear();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			Bitmap b = Bitmap.createBitmap(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, Bitmap.Config.RGB_565);
			MainActivity.gameManager.draw(new Canvas(b));
			b.recycle();
		}
	}

	static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		MainActivity.gameManager.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The confirm button of an open dialog in mode 1 or 4 (PopupDialog: centre 28,216, button at +138,+222). */
	static void confirm() {
		tap(266 * ScreenMetrics.scaleX, 460 * ScreenMetrics.scaleY);
	}

	static PopupDialog dialog() {
		return GameManager.getpop_up().isEmpty() ? null : GameManager.getpop_up().get(GameManager.getpop_up().size() - 1);
	}

	static void setGold(int n) { GameData.addGold(n - GameData.getGold()); }
	static void setHearts(int n) { GameData.addHearts(n - GameData.getHearts()); }
}
