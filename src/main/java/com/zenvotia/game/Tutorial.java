package com.zenvotia.game;

import android.graphics.Canvas;

/**
 * An intro overlay that would hold the stage still at any step but 1. Nothing in the game starts
 * it (the battle's teaching runs through GuidanceHint), so it stays inactive.
 */
public class Tutorial {

	public void update(Stage s) {
	}

	public boolean isActive() {
		return false;
	}

	public int getStep() {
		return 0;
	}

	public void draw(Canvas canvas) {
	}

	public void release() {
	}
}
