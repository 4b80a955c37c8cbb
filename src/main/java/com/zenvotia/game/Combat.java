package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.e.cards.GameData;
import com.mirorix.supertomato.R;

import java.util.ArrayList;

/**
 * The striking helper (deck item of kind 1; its card level is the number of strikes). Once called
 * up from the HUD it strikes every enemy on the field with the stage's own vegetable, then again
 * every 25 frames until its strikes are spent. Each strike shows a mark on the enemies struck for
 * 10 frames.
 */
public class Combat {
	private int level;
	private int strikes;
	private int timer;
	private int shown;
	private ArrayList<float[]> struck = new ArrayList<float[]>();
	private Paint paint = new Paint();

	public Combat(int level) {
		this.level = level;
	}

	public void start() {
		strikes = level;
		timer = 1;
		if (!GameData.isSoundOff())
			SoundManager.playSound(R.raw.pushouts, 0);
	}

	public void update() {
		if (shown > 0)
			shown--;
		if (strikes > 0 && --timer < 0) {
			timer = 25;
			strikes--;
		}
	}

	/** Stage offers every enemy each frame; a strike frame hits each one. */
	public void hit(Sprite enemy, Stage s) {
		if (strikes > 0 && timer == 0 && enemy.alive > 0) {
			if (shown == 0)
				struck.clear();
			struck.add(new float[] { enemy.getHitBox().centerX(), enemy.getHitBox().centerY() });
			shown = 10;
			strike(enemy, s);
		}
	}

	/** Hits one enemy through the world's own hit rules, as a shot of the stage's vegetable would. */
	static void strike(Sprite enemy, Stage s) {
		Sprite blade = new Sprite();
		blade.reset(s.kind, (int) enemy.x, (int) enemy.y, 1);
		blade.setAnimation(3);
		blade.setHitBox(enemy.getHitBox().left, enemy.getHitBox().top, enemy.getHitBox().right, enemy.getHitBox().bottom);
		s.world.collide(s, blade);
	}

	public void draw(Canvas canvas) {
		if (shown == 0)
			return;
		paint.setColor(Color.argb(200, 255, 150, 0));
		for (float[] p : struck)
			canvas.drawCircle(p[0], p[1], 25 * ScreenMetrics.scaleX, paint);
	}

	public void release() {
	}
}
