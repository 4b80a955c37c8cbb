/*
 * Keeps animated sprites by list index. add appends one playing animation 0 at a point, and
 * update, draw and remove each act on one slot.
 */
package com.zenvotia.game;

import android.graphics.Canvas;

import java.util.List;
import java.util.Vector;

/**
 * Holds sprites of set 20, loaded in the constructor and freed by release.
 */
public class StunMarks {
	private List<Sprite> effects;

	public StunMarks() {
		effects=new Vector<Sprite>();
    	SpriteManager.loadSprites(20);
	}

	public void add(int x,int y) {
		Sprite effect = new Sprite();
		effect.reset(20,x,y, 1);
		effect.setAnimation(0);
		effects.add(effect);
	}

	public void release() {
    	SpriteManager.freeSprites(20);
	}
	public void update(int slot) {
		// Slots at or beyond the list size are ignored; negative slots are not checked.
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
			// Later sprites move down one index after a removal, which changes their slot numbers.
			effects.remove(slot);
		}
	}

}
