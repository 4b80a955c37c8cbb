package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ZenriZa.ScreenMetrics;

/**
 * The burn gauge (text 83: hits fill it, 140: it is full, 100: tap the tomato to burn). Kills
 * (Ticker.record) and power-ups (Pickups) fill it; once full, a tap on the HUD's tomato burns for
 * the stage's timeLimit frames. While burning (locked) or boosted by a power-3 drop
 * (Stage.boostTimer, paused) the player cannot fire by hand and Stage.autoFire shoots.
 */
public class TurnController {
	public static final int FULL = 7;	// the tutorial's first three waves (7 kills) fill it before its tomato hint
	private int limit;
	private int gauge;
	private int burnTimer;
	private int count;
	private boolean boosted;
	private int left, top, width, height;
	private int tick;
	private Paint paint = new Paint();

	public void setLimit(int frames) {
		limit = frames;
	}

	public void start() {
		gauge = 0;
		burnTimer = 0;
		count = 0;
		boosted = false;
		update();
	}

	/** Adds n points; nothing is gained while burning. */
	public void charge(int n) {
		if (burnTimer == 0)
			gauge = Math.min(FULL, gauge + n);
	}

	public boolean isFull() {
		return gauge >= FULL;
	}

	/** Starts burning when the gauge is full. Returns whether it started. */
	public boolean fire() {
		if (!isFull() || burnTimer > 0)
			return false;
		gauge = 0;
		burnTimer = limit;
		count++;
		com.e.cards.GameData.incrementStat(8, 1);
		return true;
	}

	public void update(Stage s) {
		if (burnTimer > 0)
			burnTimer--;
		boosted = s.boostTimer > 0;
		tick++;
	}

	public boolean isLocked() {
		return burnTimer > 0;
	}

	public boolean isPaused() {
		return boosted;
	}

	/** Burns started this stage (mission 14). */
	public int getCount() {
		return count;
	}

	/** Places the gauge box (the full-gauge hint frames it): a bar in the bottom bar, left of the tomato. */
	public void update() {
		width = (int) (140 * ScreenMetrics.scaleX);
		height = (int) (20 * ScreenMetrics.scaleY);
		left = (int) (295 * ScreenMetrics.scaleX);
		top = (int) (905 * ScreenMetrics.scaleY);
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void draw(Canvas canvas, Stage s) {
		paint.setColor(Color.argb(160, 0, 0, 0));
		canvas.drawRect(left, top, left + width, top + height, paint);
		// burning drains the bar; otherwise it shows the gauge, red and yellow by turns once full
		float part = burnTimer > 0 ? (float) burnTimer / limit : (float) gauge / FULL;
		if (burnTimer > 0)
			paint.setColor(Color.rgb(255, 80, 0));
		else if (isFull())
			paint.setColor((tick / 4) % 2 == 0 ? Color.RED : Color.YELLOW);
		else
			paint.setColor(Color.rgb(255, 160, 0));
		canvas.drawRect(left, top, left + width * part, top + height, paint);
	}

	public void release() {
	}
}
