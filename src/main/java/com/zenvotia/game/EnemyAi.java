package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ZenriZa.SoundManager;
import com.e.cards.GameData;
import com.mirorix.supertomato.R;

import java.util.ArrayList;

/**
 * The freezing helper (the third HUD item, given from level 4 on). Once called up it stuns every
 * enemy on the field for 100 frames (Sprite.delay, during which they stand still and can be hit),
 * and an ice mark covers each of them while it lasts.
 */
public class EnemyAi {
	private int pending;
	private ArrayList<Sprite> frozen = new ArrayList<Sprite>();
	private Paint paint = new Paint();

	public void start() {
		pending = 2;
		frozen.clear();
		if (!GameData.isSoundOff())
			SoundManager.playSound(R.raw.ices_01, 0);
	}

	public void update() {
		if (pending > 0)
			pending--;
	}

	public void hit(Sprite enemy, Stage s) {
		if (pending == 1 && enemy.hp > 0 && enemy.delay < 100) {
			enemy.delay = 100;
			frozen.add(enemy);
		}
	}

	public void draw(Canvas canvas) {
		paint.setColor(Color.argb(130, 150, 220, 255));
		for (Sprite e : frozen)
			if (e.alive > 0 && e.delay > 0)
				canvas.drawRect(e.getHitBox(), paint);
	}

	public void release() {
	}
}
