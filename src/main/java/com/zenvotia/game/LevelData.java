package com.zenvotia.game;

/**
 * Per-level rules of the stage being played. Nothing in the game marks a level as a bonus level
 * (which would make every kill drop coins, SpriteManager.getSpriteDuration/getMaxCount), so every
 * level plays by the normal rules.
 */
public class LevelData {

	public void init(int kind, int x, int y, int vord) {
	}

	public void update(Stage s) {
	}

	public boolean isBonusLevel() {
		return false;
	}

	public void release(Stage s) {
	}
}
