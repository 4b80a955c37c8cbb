package com.ZenriZa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenvotia.game.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (host only): launches Main as Android does, runs the game loop and plays the steps of
 * the file -Dsteps (tap X Y, hold X Y N frames, drag X1 Y1 X2 Y2, key BACK, wait N frames, shot NAME, restart,
 * and for test setup deck SLOT CARD N: deck slot SLOT holds card CARD and N copies of it are owned,
 * open N: stages 1 to N are open), printing the
 * top screen after each step; shots go to -Dshots (target/shots) as PNG. The dialog or activity the game opens
 * is shown and played by com.mirorix.recommend.HostWindows (its steps: dialog, click, back, installed).
 *   mvn test -Dtest=StartGame -Dsteps=src/test/resources/steps/title.txt -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class StartGame {

	// the start runs the loop at the device's pace, as the game also times some things by the clock
	private static boolean paced;

	@Test
	public void start() throws Exception {
		paced = true;
		ActivityController<Main> launch = Robolectric.buildActivity(Main.class).setup();
		Activity main = launch.get();
		File shots = new File(System.getProperty("shots", "target/shots"));
		shots.mkdirs();
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("steps", "src/test/resources/steps/title.txt")));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			if (com.mirorix.recommend.HostWindows.step(w, shots)) {
			} else if (w[0].equals("tap")) {
				touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]));
				touch(MotionEvent.ACTION_UP, num(w[1]), num(w[2]));
			} else if (w[0].equals("hold")) {
				touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]));
				frames(Integer.parseInt(w[3]));
				touch(MotionEvent.ACTION_UP, num(w[1]), num(w[2]));
			} else if (w[0].equals("drag")) {
				touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]));
				for (int i = 1; i <= 10; i++)
					touch(MotionEvent.ACTION_MOVE, num(w[1]) + (num(w[3]) - num(w[1])) * i / 10, num(w[2]) + (num(w[4]) - num(w[2])) * i / 10);
				touch(MotionEvent.ACTION_UP, num(w[3]), num(w[4]));
			} else if (w[0].equals("key")) {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				frames(1);
			} else if (w[0].equals("restart")) {
				// the game is ended (its loop stopped, the activity finished) and launched again
				GameManager.shutdown();
				main.finish();
				launch.pause().stop().destroy();
				launch = Robolectric.buildActivity(Main.class).setup();
				main = launch.get();
			} else if (w[0].equals("deck")) {
				com.e.cards.GameData.setSlot(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				com.e.cards.GameData.addCount(Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			} else if (w[0].equals("open")) {
				for (int i = 0; i < Integer.parseInt(w[1]); i++)
					com.e.cards.GameData.getLevelStars()[i] = Math.max(0, com.e.cards.GameData.getLevelStars()[i]);
			} else if (w[0].equals("wait")) {
				frames(Integer.parseInt(w[1]));
			} else if (w[0].equals("shot")) {
				File f = new File(shots, w[1] + ".png");
				FileOutputStream out = new FileOutputStream(f);
				draw().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("saved " + f);
			} else {
				throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.println(line.trim() + " -> " + top() + com.mirorix.recommend.HostWindows.shown());
		}
		in.close();
	}

	static float num(String s) {
		return Float.parseFloat(s);
	}

	/** A touch on the game's view at (x,y), then one frame. */
	public static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		MainActivity.gameManager.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	private static int drawn;

	// an exception on another thread (it would end the app on a device)
	private static volatile Throwable offThread;

	/**
	 * Runs n frames of the game loop (33 ms each), drawing each; a screen switch is let finish on
	 * its thread. Fails on an exception that any thread did not catch.
	 */
	public static void frames(int n) {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> offThread = e);
		for (int i = 0; i < n; i++) {
			long due = System.nanoTime() + 33000000L;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			for (int k = 0; k < 100 && GameManager.state == 2 && offThread == null; k++) {
				try { Thread.sleep(2); } catch (InterruptedException e) { }
			}
			if (offThread != null) {
				Throwable e = offThread;
				offThread = null;
				throw new AssertionError("uncaught on another thread", e);
			}
			draw();
			while (paced && System.nanoTime() < due)
				try { Thread.sleep(1); } catch (InterruptedException e) { }
		}
	}

	/** What the screen shows. */
	public static Bitmap draw() {
		// the pixels of the pictures no longer used are freed only by a collection
		if (++drawn % 100 == 0)
			System.gc();
		Bitmap b = Bitmap.createBitmap(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, Bitmap.Config.ARGB_8888);
		MainActivity.gameManager.draw(new Canvas(b));
		return b;
	}

	/** The class of the screen on top (the loading entity during a switch). */
	public static String top() {
		return (GameManager.state != 0 ? GameManager.entity : GameManager.top()).getClass().getSimpleName();
	}
}
