package com.zenvotia.game;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * The Class EffectSequence.
 */
public class EffectSequence {

	/** The delay. */
	private int delay = 0;

	/** The repeats. */
	private int repeats = 0;

	/** The sprite. */
	private Sprite sprite = new Sprite();

	/** The extra sprites. */
	private ArrayList<Sprite> extraSprites = new ArrayList<Sprite>();

	/**
	 * Start.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param delay
	 *            the delay
	 * @param repeats
	 *            the repeats
	 */
	public void start(int x, int y, int delay, int repeats) {
		sprite.reset(101, x, y, 0);
		sprite.setAnimation(0);
		this.delay = delay;
		this.repeats = repeats;
	}

	/**
	 * Loads sets 101 and 102.
	 */
	public void init() {
		SpriteManager.loadSprites(101);
		SpriteManager.loadSprites(102);
	}

	/**
	 * Frees sets 101 and 102.
	 */
	public void release() {
		SpriteManager.freeSprites(101);
		SpriteManager.freeSprites(102);
	}

	/**
	 * Draw.
	 * 
	 * @param g
	 *            the canvas
	 */
	public void draw(Canvas g) {
		sprite.draw(g, 0, 0);
	}

	/**
	 * Update.
	 */
	public void update() {
		// The countdown runs only while repeats is above 0. With delay 3 and repeats 2, the third
		// update restarts animation 0 with status 1. The fourth and fifth updates each lower
		// repeats, and the fifth switches to animation 2. A starting delay of 0 goes straight
		// below zero, so the restart branch is skipped.
		if (repeats > 0) {
			delay--;

			if (delay == 0) {
				sprite.setAnimation(0);
				sprite.setStatus((byte) 1);
			}

			else if (delay < 0) {
				repeats--;

				if (repeats == 0) {
					sprite.setAnimation(2);
				}
			}
		}

		sprite.update();

		for (int i = 0; i < extraSprites.size(); i++) {
			extraSprites.get(i).update();
		}
	}
}
