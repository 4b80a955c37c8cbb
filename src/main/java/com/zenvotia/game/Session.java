package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ZenriZa.ScreenMetrics;

/**
 * The wall between the field and the player. Enemies stop at its line (getOffset above the
 * player) and every attack that lands (record) takes the attacker's damage off its strength;
 * at none left the stage is lost.
 */
public class Session {
	// design units: the wall's centre line and the enemies' stop line, above the player's line
	private static final int WALL_Y = 700, STOP_Y = 690;

	/** percent = strength left, totalCount = full strength. */
	public static class Settings {
		public int percent;
		public int totalCount;
	}

	private Settings settings = new Settings();
	private int hits;
	private int offset;
	private Sprite wall;
	private Paint paint = new Paint();

	/** look 0..3 picks one of the four fence sets (1, 4, 5, 6). */
	public void init(int strength, int launchX, int launchY, int look) {
		settings.totalCount = settings.percent = strength;
		hits = 0;
		offset = launchY - (int) (STOP_Y * ScreenMetrics.scaleY);
		int type = new int[] { 1, 4, 5, 6 }[Math.max(0, Math.min(3, look))];
		SpriteManager.loadSprites(type);
		wall = new Sprite();
		wall.reset(type, ScreenMetrics.screenWidth / 2, (int) (WALL_Y * ScreenMetrics.scaleY), 1);
		wall.setAnimation(0);
	}

	/** How far above the player's line the enemies stop. */
	public int getOffset() {
		return offset;
	}

	/** An attack by s reached the wall. */
	public void record(Sprite s) {
		if (isFinished())
			return;
		hits++;
		settings.percent -= SpriteManager.getSpawnCount(s.type);
		if (settings.percent < 0)
			settings.percent = 0;
	}

	public void update() {
		wall.update();
	}

	public void draw(Canvas canvas) {
		wall.draw(canvas, 0, 0);
		// strength bar over the wall
		float w = 200 * ScreenMetrics.scaleX, h = 10 * ScreenMetrics.scaleY;
		float left = (ScreenMetrics.screenWidth - w) / 2, top = wall.y + SpriteManager.getSpriteHeight(wall.type) / 2;
		paint.setColor(0xff400000);
		canvas.drawRect(left, top, left + w, top + h, paint);
		paint.setColor(0xff30d030);
		canvas.drawRect(left, top, left + w * settings.percent / settings.totalCount, top + h, paint);
	}

	public boolean isFinished() {
		return settings.percent <= 0;
	}

	public Settings getSettings() {
		return settings;
	}

	/** Attacks that reached the wall. */
	public int getLimit() {
		return hits;
	}

	public void release() {
		SpriteManager.freeSprites(wall.type);
	}
}
