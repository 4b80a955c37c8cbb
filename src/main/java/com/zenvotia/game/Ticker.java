package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.e.cards.GameData;
import com.mirorix.supertomato.R;

/**
 * The kill tracker (BattleWorld sets type and calls record on each kill): kill points into the
 * stage score (mission 13), the combo of kills in a row, and a point for the burn gauge. The combo
 * ends when no kill follows within 75 frames.
 */
public class Ticker {
	public int type;
	private Stage stage;
	private int timer;
	private Paint paint = new Paint();

	public Ticker(Stage stage) {
		this.stage = stage;
		paint.setColor(Color.YELLOW);
		paint.setTextSize(30 * ScreenMetrics.scaleY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void record(Stage s) {
		s.combo++;
		if (s.combo > s.bestCombo)
			s.bestCombo = s.combo;
		// the killed type's full health times ten, more for every kill in the combo
		s.score += SpriteManager.getItemValue(type) * 10 * s.combo;
		s.turns.charge(1);
		timer = 75;
		if (s.combo > 1 && !GameData.isSoundOff())
			SoundManager.playSound(R.raw.combos, 0);
	}

	public void update() {
		if (timer > 0) {
			timer--;
			if (timer == 0)
				stage.combo = 0;
		}
	}

	public void draw(Canvas canvas) {
		if (stage.combo > 1)
			canvas.drawText("x" + stage.combo, ScreenMetrics.screenWidth / 2, 80 * ScreenMetrics.scaleY, paint);
	}

	public void release() {
	}
}
