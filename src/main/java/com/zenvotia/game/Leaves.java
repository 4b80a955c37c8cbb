package com.zenvotia.game;

import android.graphics.Canvas;

import com.ZenriZa.ScreenMetrics;

import java.util.ArrayList;

/**
 * Falling-leaf decoration layer over the field: a few leaves (sprite set 8, a small prop whose
 * flutter row 1 falls back to row 0) drift down, swaying, and start again at the top once they
 * reach the bottom bar.
 */
public class Leaves {
	private ArrayList<Sprite> leaves = new ArrayList<Sprite>();

	/** Sprite set 8 is loaded here and freed by release. */
	public Leaves() {
		SpriteManager.loadSprites(8);
		for (int i = 0; i < 5; i++)
			leaves.add(fall(new Sprite(), Collision.random(0, ScreenMetrics.screenHeight / 2)));
	}

	private Sprite fall(Sprite leaf, int y) {
		leaf.reset(8, Collision.random(0, ScreenMetrics.screenWidth), y, 1);
		leaf.setAnimation(0);
		return leaf;
	}

	public void update(Stage s) {
		for (Sprite leaf : leaves) {
			leaf.update();
			leaf.y += 2 * ScreenMetrics.scaleY;
			leaf.x = leaf.startX + (float) Math.sin(leaf.y / (40 * ScreenMetrics.scaleY)) * 30 * ScreenMetrics.scaleX;
			if (leaf.y > ScreenMetrics.screenHeight - s.hud.getHeight())
				fall(leaf, 0);
		}
	}

	public void draw(Canvas canvas) {
		for (Sprite leaf : leaves)
			leaf.draw(canvas, 0, 0);
	}

	public void release() {
		SpriteManager.freeSprites(8);
	}
}
