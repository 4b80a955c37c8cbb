package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.e.cards.GameData;
import com.mirorix.supertomato.R;

/**
 * The frenzy swipe (deck item of kind 3; text 96/154: swipe the screen to beat the monsters).
 * Once called up from the HUD it takes every touch for 100 frames plus 50 per card level, and an
 * enemy under the moving finger is hit.
 */
public class Movement {
	private int level;
	private int timer;
	private Sprite blade;
	private float fingerX, fingerY;
	private Paint paint = new Paint();

	public Movement(int level) {
		this.level = level;
	}

	public void start() {
		timer = 100 + 50 * level;
		if (!GameData.isSoundOff())
			SoundManager.playSound(R.raw.goldfingers, 0);
	}

	public boolean isActive() {
		return timer > 0;
	}

	public void update() {
		if (timer > 0)
			timer--;
	}

	public boolean onTouch(MotionEvent event, Stage s) {
		if (timer <= 0)
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			blade = null;
		} else {
			// each touch event is a fresh cut, which hits one enemy under the finger
			fingerX = event.getX();
			fingerY = event.getY();
			float r = 30 * ScreenMetrics.scaleX;
			blade = new Sprite();
			blade.reset(s.kind, (int) fingerX, (int) fingerY, 1);
			blade.setAnimation(3);
			blade.setHitBox(fingerX - r, fingerY - r, fingerX + r, fingerY + r);
		}
		return true;
	}

	public void hit(Sprite enemy, Stage s) {
		if (timer > 0 && blade != null && enemy.alive > 0 && Collision.intersects(blade.getHitBox(), enemy.getHitBox()))
			s.world.collide(s, blade);
	}

	public void draw(Canvas canvas) {
		if (timer > 0 && blade != null) {
			paint.setColor(Color.argb(160, 255, 255, 255));
			canvas.drawCircle(fingerX, fingerY, 30 * ScreenMetrics.scaleX, paint);
		}
	}

	public void release() {
	}
}
