/*
 * Keeps effect sprites of set 75 in a list indexed by slot: add appends one at a point, and
 * update, draw and remove each act on one slot, ignoring slots at or past the end.
 */
package com.zenvotia.game;

import android.graphics.Canvas;

import java.util.List;
import java.util.Vector;

/**
 * Holds sprites of set 75 (damage over time), loaded in the constructor and freed by release.
 */
public class StatusIcons {
	private List<Sprite> effects;

	public StatusIcons() {
		effects=new Vector<Sprite>();
    	SpriteManager.loadSprites(75);
	}

	public void add(int x,int y) {
		Sprite effect = new Sprite();
		effect.reset(75,x,y, 1);
		effect.setAnimation(0);
		effects.add(effect);
	}

	public void release() {
    	SpriteManager.freeSprites(75);
	}
	public void update(int slot) {
		if (slot<effects.size()) {
			effects.get(slot).update();
		}
	}
	
	/**
	 * The position is set on every draw, so the effect follows the point the caller passes each
	 * frame.
	 */
	public void draw(Canvas canvas, int slot,int x,int y) {
		if (slot<effects.size()) {
			effects.get(slot).setPosition(x, y);
			effects.get(slot).draw(canvas, 0, 0);
		}
	}

	/**
	 * Later effects shift down one index, so slot numbers above this one change.
	 */
	public void remove(int slot) {
		if (slot<effects.size()) {
			effects.remove(slot);
		}
	}

}
