/*
 * Runs a rising-bubble effect: while running, update adds a bubble at the screen bottom every 50
 * calls and removes any bubble whose y has reached 0, playing a bubble sound unless sound is off.
 * Each bubble climbs by its own fixed step in draw. init must load the shared bitmap before update
 * or draw run. start clears the list and counter.
 */
package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.mirorix.supertomato.R;
import com.e.cards.GameData;
import com.ZenriZa.DrawHelper;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;

import java.util.ArrayList;

public class BubbleEffect {
	class Bubble {
		private int x;
		private int y;
		private float riseSpeed;
		private int step;

		public Bubble(Sprite bubble) {
			riseSpeed = DrawHelper.randomFloat(0.5f, 1f);
			y = ScreenMetrics.screenHeight;
			// Keeps the whole bitmap on screen, so with a 480 px screen and a 40 px bitmap, x is
			// drawn from the range 0 to 440.
			x = DrawHelper.randomInt(0, ScreenMetrics.screenWidth - bubble.bitmap.getWidth());
			step = DrawHelper.randomInt(3, 5);
		}

		public void draw(Canvas canvas, Sprite b) {
			Paint p = new Paint();
			b.drawImage(canvas, b.bitmap, x, y, p);
			
			// Movement happens here rather than in update, so bubbles only climb on frames that
			// are drawn.
			y -= step;
		}

		public int getY() {
			return y;
		}
	}

	private Sprite bubbleSprite;
	private ArrayList<Bubble> bubbles;
	private int frameCounter;
	private boolean running;

	public BubbleEffect() {
		reset();
	}

	private void reset() {
		bubbles = new ArrayList<Bubble>();
		frameCounter = 0;
		running = false;
	}

	public void init() {
		bubbleSprite = new Sprite(ResourceLoader.loadBitmap("newEffect/bubble"));
	}

	public void release() {
        ResourceLoader.recycleBitmap(bubbleSprite.bitmap);
		bubbleSprite.recycle();
	}

	public void start() {
		reset();
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void update() {
		if (running == false) {
			return;
		}

		// a new bubble every 50 frames
		if (frameCounter % 50 == 0) {
			frameCounter = 0;
			Bubble bubble = new Bubble(bubbleSprite);
			bubbles.add(bubble);
		}

		frameCounter++;

		for (int i = 0; i < bubbles.size(); ++i) {
			if (bubbles.get(i).getY() <= 0) {
				bubbles.remove(i);
				// Steps back so the element that shifted into slot i after the removal is still
				// checked.
				--i;
				
				if (GameData.isSoundOff() == false) {
					SoundManager.playSound(R.raw.bubbles, 0);
				}
			}
		}
	}

	public void draw(Canvas g) {
		if (running == false) {
			return;
		}

		for (int i = 0; i < bubbles.size(); ++i) {
			bubbles.get(i).draw(g, bubbleSprite);
		}
	}
}
