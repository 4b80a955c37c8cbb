package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;

/**
 * The battle's bars: on top the waves still to come, the coins and the gems; at the bottom the
 * item slots (buttonIcon at positions 0-5) and the tomato that starts burning (mainIcon at positions 6-7),
 * both drawn and worked by ItemSlots.
 */
public class Hud {
	// design units: bottom bar height, slot and tomato corners (x, y)
	private static final int BAR = 100;
	private static final int[] PLACES = { 20, 870, 110, 870, 200, 870, 450, 875 };

	public float[] positions = new float[8];
	public Sprite buttonIcon, mainIcon;
	private Sprite bar;
	private int total, remaining, coins, bonus, frames;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void load() {
		bar = new Sprite(ResourceLoader.loadBitmap("battle/hud_bottom"));
		buttonIcon = new Sprite(ResourceLoader.loadBitmap("battle/slot"));
		mainIcon = new Sprite(ResourceLoader.loadBitmap("battle/burn"));
		for (int i = 0; i < positions.length; i++)
			positions[i] = PLACES[i] * (i % 2 == 0 ? ScreenMetrics.scaleX : ScreenMetrics.scaleY);
		frames = 0;
	}

	public void update(Stage stage) {
		remaining = stage.script.getPending();
		coins = stage.coins;
		bonus = stage.bonus;
		frames++;
		stage.itemSlots.update(stage);
	}

	public void draw(Stage stage, Canvas canvas, int mode) {
		float sx = ScreenMetrics.scaleX, sy = ScreenMetrics.scaleY;
		// waves to come
		paint.setColor(0x80000000);
		canvas.drawRect(0, 0, ScreenMetrics.screenWidth, 60 * sy, paint);
		paint.setColor(0xffe0a020);
		canvas.drawRect(20 * sx, 20 * sy, (20 + 200f * (total - remaining) / Math.max(1, total)) * sx, 40 * sy, paint);
		paint.setColor(0xffffffff);
		paint.setTextSize(28 * sy);
		canvas.drawText("$ " + coins + "   * " + bonus, 260 * sx, 42 * sy, paint);
		canvas.drawBitmap(bar.bitmap, 0, ScreenMetrics.screenHeight - getHeight(), null);
		stage.itemSlots.draw(canvas, stage);
	}

	/** The item slots and the tomato are the HUD's items (ItemSlots). */
	public void onTouch(MotionEvent event, Stage stage) {
		stage.itemSlots.onTouch(event, stage);
	}

	/** Seconds played (25 frames each). */
	public int getCounter() {
		return frames / 25;
	}

	/** Bottom bar height in screen pixels. */
	public int getHeight() {
		return (int) (BAR * ScreenMetrics.scaleY);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	public int getRemaining() {
		return remaining;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void release() {
		ResourceLoader.recycleBitmap(bar.bitmap);
		ResourceLoader.recycleBitmap(buttonIcon.bitmap);
		ResourceLoader.recycleBitmap(mainIcon.bitmap);
	}
}
