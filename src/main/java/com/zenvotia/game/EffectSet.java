package com.zenvotia.game;

import android.graphics.Canvas;

/**
 * The aura a sprite shows while it summons (type 79): set 106 at a position, shown while visible
 * and active.
 */
public class EffectSet {
	private Sprite aura;
	private boolean visible, active = true;

	public void setPosition(int x, int y) {
		if (aura == null) {
			SpriteManager.loadSprites(106);
			aura = new Sprite();
			aura.reset(106, x, y, 1);
			aura.setAnimation(0);
		}
		aura.setPosition(x, y);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void update() {
		if (visible && active && aura != null)
			aura.update();
	}

	public void draw(Canvas canvas) {
		if (visible && active && aura != null)
			aura.draw(canvas, 0, 0);
	}
}
