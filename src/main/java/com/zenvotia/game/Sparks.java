/*
 * Orbits six orange dots around the sling while burning; update copies lock state and sling
 * position from the stage and advances the tick.
 */
package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ZenriZa.ScreenMetrics;

/**
 * Sparks flying around the sling while the stage burns (TurnController locked).
 */
public class Sparks {
	private boolean burning;
	private float x, y;
	private int tick;
	private Paint paint = new Paint();

	public void update(Stage s) {
		burning = s.turns.isLocked();
		x = s.player.origin;
		y = s.player.y;
		tick++;
	}

	public void draw(Canvas canvas) {
		if (!burning)
			return;
		paint.setColor(Color.rgb(255, 140, 0));
		for (int i = 0; i < 6; i++) {
			// Dots sit 60 degrees apart and turn 7 degrees a frame; radius cycles 30 to 49 units.
			double a = (tick * 7 + i * 60) * Math.PI / 180;
			float r = (30 + (tick + i * 5) % 20) * ScreenMetrics.scaleX;
			canvas.drawCircle(x + (float) Math.cos(a) * r, y - (float) Math.sin(a) * r, 5 * ScreenMetrics.scaleX, paint);
		}
	}

	public void release() {
	}
}
