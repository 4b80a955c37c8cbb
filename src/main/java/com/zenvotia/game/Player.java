package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;

/**
 * The farmer with the sling at the bottom. A drag that starts at the sling pulls the band back;
 * letting go makes the player ready, and Stage.launchProjectile then fires the current shot the
 * opposite way of the pull, faster and farther the longer the pull.
 */
public class Player {
	// design units (540 x 960)
	private static final int SLING_X = 270, SLING_Y = 800, FEET_Y = 850, GRAB = 120, MAX_PULL = 150, MIN_PULL = 20;

	public int origin, y, x, centerX, centerY, launchX, launchY;
	public int limit, multiLimit, fireTimer;
	public float speed, maxSpeed;
	private boolean ready, dragging;
	private int shots;
	private Hand hand = new Hand();
	private Sprite sprite;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** The hand that holds the next shot; dx/dy is the unit direction the shot will fly. */
	public class Hand {
		float px, py, dx = 0, dy = -1;
		boolean visible = true;

		public float getDx() {
			return dx;
		}

		public float getDy() {
			return dy;
		}

		public void setVisible(boolean v) {
			visible = v;
		}
	}

	public void load() {
		sprite = new Sprite(ResourceLoader.loadBitmap("battle/player"));
	}

	public void reset() {
		launchX = origin = x = centerX = (int) (SLING_X * ScreenMetrics.scaleX);
		launchY = y = centerY = (int) (SLING_Y * ScreenMetrics.scaleY);
		sprite.setPosition(x, (int) (FEET_Y * ScreenMetrics.scaleY));
		maxSpeed = 40 * ScreenMetrics.scaleY;
		speed = maxSpeed;
		limit = multiLimit = 0;
		fireTimer = 0;
		ready = dragging = false;
		shots = 0;
		hand.px = hand.py = 0;
		hand.visible = true;
	}

	public void update(Stage stage) {
		if (!dragging) {
			hand.px = hand.py = 0;
		}
	}

	public boolean onTouch(MotionEvent event, Stage stage) {
		float tx = event.getX() - launchX, ty = event.getY() - launchY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// only a touch on the sling grabs it, and not while a shot is still waiting to fly
			if (ready || tx * tx + ty * ty > GRAB * GRAB * ScreenMetrics.scaleX * ScreenMetrics.scaleX)
				return false;
			dragging = true;
			hand.visible = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging)
				return false;
			pull(tx, ty);
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging)
				return false;
			dragging = false;
			float len = pull(tx, ty);
			// a short pull or one that would send the shot down is let go without a shot
			if (len >= MIN_PULL * ScreenMetrics.scaleX && hand.py > 0) {
				float power = len / (MAX_PULL * ScreenMetrics.scaleX);
				hand.dx = -hand.px / len;
				hand.dy = -hand.py / len;
				speed = maxSpeed * (0.5f + power / 2);
				// a lobbed shot lands along the aim, up to the top of the field at full pull
				limit = multiLimit = (int) (y + hand.dy * power * (SLING_Y - 100) * ScreenMetrics.scaleY);
				fireTimer = 6;
				shots++;
				ready = true;
			}
			return true;
		}
		return dragging;
	}

	/** Moves the hand to the pull (tx, ty) from the sling, at most MAX_PULL long; returns the length. */
	private float pull(float tx, float ty) {
		float len = (float) Math.sqrt(tx * tx + ty * ty), max = MAX_PULL * ScreenMetrics.scaleX;
		if (len > max) {
			tx = tx * max / len;
			ty = ty * max / len;
			len = max;
		}
		hand.px = tx;
		hand.py = ty;
		return len;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
		if (!ready) {
			hand.dx = 0;
			hand.dy = -1;
		}
	}

	public Hand getHand() {
		return hand;
	}

	public Sprite getSprite() {
		return sprite;
	}

	/** Shots fired this stage. */
	public int getLeft() {
		return shots;
	}

	public int getRight() {
		return 0;
	}

	/** The farmer. */
	public void draw(Canvas canvas) {
		if (sprite.bitmap != null)
			canvas.drawBitmap(sprite.bitmap, sprite.x - sprite.bitmap.getWidth() / 2, sprite.y - sprite.bitmap.getHeight(), null);
	}

	/** The sling's band and the shot held in the hand. */
	public void draw(Canvas canvas, Stage stage) {
		if (!hand.visible)
			return;
		float hx = launchX + hand.px, hy = launchY + hand.py, half = 30 * ScreenMetrics.scaleX;
		paint.setColor(0xff5a3a1a);
		paint.setStrokeWidth(4 * ScreenMetrics.scaleX);
		canvas.drawLine(launchX - half, launchY, hx, hy, paint);
		canvas.drawLine(launchX + half, launchY, hx, hy, paint);
		int type = stage.table.getCurrent().type;
		if (!ready && SpriteManager.bitmaps != null && SpriteManager.bitmaps[type] != null)
			SpriteManager.drawSprite(canvas, type, hx, hy + SpriteManager.getSpriteHeight(type) / 2, 3, 0,
					ScreenMetrics.scale, 255, 0, 0, 0, 0, null);
	}

	public void release() {
		ResourceLoader.recycleBitmap(sprite.bitmap);
	}
}
