package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;

/**
 * A coin dropped by a killed enemy: it hops up, falls back and fades; its value goes to the
 * stage's coins when it ends.
 */
public class Popup {
	private static final int LIFE = 40;
	private static Bitmap coin;
	private int x, y, w, h, value, age;
	private Paint paint = new Paint();

	public void init(int x, int y, int w, int h, int value, int level) {
		this.x = x;
		this.y = y;
		this.w = (int) (w * ScreenMetrics.scaleX);
		this.h = (int) (h * ScreenMetrics.scaleY);
		this.value = value;
		age = 0;
		if (coin == null || coin.isRecycled())
			coin = ResourceLoader.loadBitmap("battle/coin");
	}

	public boolean isAlive() {
		return age < LIFE;
	}

	public void update(Stage stage) {
		age++;
		if (age == LIFE)
			stage.coins += value;
	}

	public void draw(Canvas canvas) {
		// up 3 px a frame for half its life, then back down
		int lift = (age < LIFE / 2 ? age : LIFE - age) * 3;
		paint.setAlpha(255 - 255 * age / LIFE);
		if (coin != null)
			canvas.drawBitmap(coin, x - w / 2, y - h - lift * ScreenMetrics.scaleY, paint);
	}
}
