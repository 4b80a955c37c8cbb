package com.zenvotia.game;

import android.graphics.Canvas;

import com.ZenriZa.SoundManager;
import com.e.cards.GameData;
import com.mirorix.supertomato.R;

/**
 * The freezing helper (the third HUD item, given from level 4 on). Once called up it stuns every
 * enemy on the field for 100 frames (Sprite.delay, during which they stand still and can be hit).
 */
public class EnemyAi {
	private int pending;

	public void start() {
		pending = 2;
		if (!GameData.isSoundOff())
			SoundManager.playSound(R.raw.ices_01, 0);
	}

	public void update() {
		if (pending > 0)
			pending--;
	}

	public void hit(Sprite enemy, Stage s) {
		if (pending == 1 && enemy.hp > 0 && enemy.delay < 100)
			enemy.delay = 100;
	}

	public void draw(Canvas canvas) {
	}

	public void release() {
	}
}
