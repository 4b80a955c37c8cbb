package com.zenvotia.game;

import android.graphics.Canvas;

/**
 * Falling-leaf decoration layer. Nothing in the game starts leaves, so it draws nothing.
 */
public class Leaves {

	public void update(Stage s) {
	}

	public void draw(Canvas canvas) {
	}

	public void release() {
	}
}
