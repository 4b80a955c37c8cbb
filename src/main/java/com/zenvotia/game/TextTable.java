package com.zenvotia.game;

import java.util.ArrayList;

/**
 * The ammo queue: getCurrent() is the shot in the player's hand, next() moves on after a shot.
 * When the queue runs out it refills with the deck's base vegetable (kind).
 */
public class TextTable {
	public static class Entry {
		public int type;
		public int damage;

		Entry(int type) {
			this.type = type;
		}
	}

	private ArrayList<Entry> queue = new ArrayList<Entry>();
	private int kind;

	public void init(int kind, int x, int y, int vord) {
		this.kind = kind;
		queue.clear();
		queue.add(new Entry(kind));
		SpriteManager.loadSprites(kind);
	}

	/** The queue is not drawn, so it has nothing to follow. */
	public void update(int x, int y, int limit) {
	}

	public Entry getCurrent() {
		return queue.get(0);
	}

	/** Puts type in front of the queue: it is the next shot. */
	public void push(int type) {
		queue.add(0, new Entry(type));
		SpriteManager.loadSprites(type);
	}

	public void next() {
		queue.remove(0);
		if (queue.isEmpty())
			queue.add(new Entry(kind));
		SpriteManager.loadSprites(queue.get(0).type);
	}
}
