package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ZenriZa.ScreenMetrics;

import java.util.ArrayList;

/**
 * Crates the script puts on the field (opcode 5: x,y pairs of sprite set 18's size) stop the
 * player's shots and break after three hits, and the debris of a break or of an exploding shot's
 * hit (BattleWorld: start) flies apart and falls.
 */
public class Fragments {
	private ArrayList<RectF> crates;
	private ArrayList<Integer> hits;
	private ArrayList<float[]> pieces; // x, y, dx, dy, frames left
	private Paint paint = new Paint();

	public void init() {
		crates = new ArrayList<RectF>();
		hits = new ArrayList<Integer>();
		pieces = new ArrayList<float[]>();
	}

	/** Places crates of the given set's size, centred on each design x,y pair. */
	public void play(int[] args, int type) {
		int w = SpriteManager.getSpriteWidth(type), h = SpriteManager.getSpriteHeight(type);
		for (int i = 0; i + 1 < args.length; i += 2) {
			float x = args[i] * ScreenMetrics.scaleX, y = args[i + 1] * ScreenMetrics.scaleY;
			crates.add(new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2));
			hits.add(3);
		}
	}

	public void collide(Stage s, Sprite shot) {
		for (int i = 0; i < crates.size(); i++) {
			if (shot.alive > 0 && Collision.intersects(shot.getHitBox(), crates.get(i))) {
				shot.visible = false;
				shot.setStatus((byte) 0);
				hits.set(i, hits.get(i) - 1);
				if (hits.get(i) <= 0) {
					start(s, (int) crates.get(i).centerX(), (int) crates.get(i).centerY());
					crates.remove(i);
					hits.remove(i);
				}
				return;
			}
		}
	}

	/** Debris bursts from x, y. */
	public void start(Stage s, int x, int y) {
		for (int i = 0; i < 8; i++) {
			double a = i * Math.PI / 4;
			pieces.add(new float[] { x, y, (float) Math.cos(a) * 6 * ScreenMetrics.scaleX,
					(float) -Math.sin(a) * 6 * ScreenMetrics.scaleY, 20 });
		}
	}

	/** The debris runs out by itself. */
	public void stop() {
	}

	public void update() {
		for (int i = pieces.size() - 1; i >= 0; i--) {
			float[] p = pieces.get(i);
			p[0] += p[2];
			p[1] += p[3];
			p[3] += ScreenMetrics.scaleY; // falls
			if (--p[4] <= 0)
				pieces.remove(i);
		}
	}

	public void draw(Canvas canvas) {
		paint.setColor(Color.rgb(150, 100, 50));
		for (RectF r : crates)
			canvas.drawRect(r, paint);
		paint.setColor(Color.rgb(110, 70, 30));
		float d = 5 * ScreenMetrics.scaleX;
		for (float[] p : pieces)
			canvas.drawRect(p[0] - d, p[1] - d, p[0] + d, p[1] + d, paint);
	}

	public void release() {
		crates.clear();
		pieces.clear();
	}
}
