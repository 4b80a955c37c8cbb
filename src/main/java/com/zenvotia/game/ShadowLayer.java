package com.zenvotia.game;

import android.graphics.Canvas;

import java.util.List;
import java.util.Vector;

/**
 * Holds sprites of set 100. The constructor loads the set and release frees it, so call release when
 * the layer is discarded.
 */
public class ShadowLayer {
	private List<Sprite> effects;

	public ShadowLayer() {
		effects=new Vector<Sprite>();
    	SpriteManager.loadSprites(100);
	}

	public void release() {
    	SpriteManager.freeSprites(100);
	}
	public void add(int x,int y) {
		Sprite effect = new Sprite();
		effect.reset(100,x,y, 1);
		effect.setAnimation(0);
		effects.add(effect);
	}

	public void update(int slot) {
		// Slots at or past the end are ignored. A negative slot still throws.
		if (slot<effects.size()) {
			effects.get(slot).update();
		}
	}
	
	public void draw(Canvas canvas, int slot,int x,int y) {
		if (slot<effects.size()) {
			effects.get(slot).setPosition(x, y);
			effects.get(slot).draw(canvas, 0, 0);
		}
	}

	public void remove(int slot) {
		if (slot<effects.size()) {
			// Removing a slot shifts every later slot down by one.
			effects.remove(slot);
		}
	}

	/*
	 * Switches the effect in the given slot to another animation index
	 * */
	public void moveEffect(int slot, int index) {
		if (slot<effects.size()) {
			effects.get(slot).setAnimation(index);
		}
	}

	/**
	 * draw() places each effect at its sprite's position, so a map scroll has nothing to shift.
	 */
	public void setOffset(int x, int y) {
	}
}
