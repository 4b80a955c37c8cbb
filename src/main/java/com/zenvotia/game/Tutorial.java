package com.zenvotia.game;

import android.graphics.Canvas;

/**
 * An intro overlay that would hold the stage still at any step but 1. Nothing in the game starts
 * it (the battle's teaching runs through GuidanceHint), so it stays inactive.
 */
public class Tutorial {
	private boolean active;
	private int step;

	public void update(Stage s) {
	}

	public boolean isActive() {
		return active;
	}

	public int getStep() {
		return step;
	}

	public void draw(Canvas canvas) {
	}

	public void release() {
	}
}
