package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ZenriZa.ScreenMetrics;

import java.util.ArrayList;

/**
 * Short effects on the field (17, 21, 29 hit spark, 30 stun stars) and rising numbers (kind 1 =
 * coins won). An effect ends with its animation, or after its duration when one is given; its id
 * lets the caller end it early (removeEffect).
 */
public class EffectManager {
	private static final int[] SETS = { 17, 21, 29, 30 };

	private static class Effect extends Sprite {
		int id, left;
	}

	private ArrayList<Effect> effects;
	private ArrayList<int[]> numbers;
	private int nextId;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void init() {
		effects = new ArrayList<Effect>();
		numbers = new ArrayList<int[]>();
		nextId = 1;
		for (int i = 0; i < SETS.length; i++)
			SpriteManager.loadSprites(SETS[i]);
	}

	public int addEffect(int type, int x, int y, int status, int duration, float scale) {
		Effect e = new Effect();
		e.reset(type, x, y, status);
		e.setAnimation(0);
		e.scale = scale;
		e.id = nextId++;
		e.left = duration;
		effects.add(e);
		return e.id;
	}

	/** An effect over target (stun stars); its id goes to target.blinkTimer for removeEffect. */
	public void attachEffect(Sprite target, int type, int x, int y, int status, int duration) {
		target.blinkTimer = addEffect(type, x, y, status, duration, 1f);
	}

	public void removeEffect(int type, int id) {
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (effects.get(i).type == type && effects.get(i).id == id)
				effects.remove(i);
		}
	}

	/** A number rising from (x, y); 0 shows nothing. */
	public void addNumber(int kind, int x, int y, int value) {
		numbers.add(new int[] { kind, x, y, value, 0 });
	}

	public void update() {
		for (int i = effects.size() - 1; i >= 0; i--) {
			Effect e = effects.get(i);
			e.update();
			if (e.left > 0 && --e.left == 0)
				e.alive = 0;
			if (e.alive == 0)
				effects.remove(i);
		}
		for (int i = numbers.size() - 1; i >= 0; i--) {
			if (++numbers.get(i)[4] > 25)
				numbers.remove(i);
		}
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < effects.size(); i++)
			effects.get(i).draw(canvas, 0, 0);
		paint.setTextSize(30 * ScreenMetrics.scaleY);
		for (int i = 0; i < numbers.size(); i++) {
			int[] n = numbers.get(i);
			if (n[3] == 0)
				continue;
			paint.setColor(n[0] == 1 ? 0xffffd020 : 0xffffffff);
			canvas.drawText("+" + n[3], n[1], n[2] - n[4] * 2 * ScreenMetrics.scaleY, paint);
		}
	}

	public void release() {
		for (int i = 0; i < SETS.length; i++)
			SpriteManager.freeSprites(SETS[i]);
	}
}
