package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.e.cards.GameData;
import com.mirorix.supertomato.R;

import java.util.ArrayList;

/**
 * Power-ups dropped by a hit type-31 carrier (BattleWorld: power 3 to 7; power 3 also starts
 * Stage.boostTimer). Each shows for 200 frames where the field is open; a tap collects it and its
 * power fills the burn gauge.
 */
public class Pickups {
	private static final int LIFE = 200;
	ArrayList<int[]> drops = new ArrayList<int[]>(); // x, y, power, frames left
	private Paint paint = new Paint();

	public void drop(Stage s, byte power) {
		drops.add(new int[] { (int) (Collision.random(60, 480) * ScreenMetrics.scaleX),
				(int) (Collision.random(250, 550) * ScreenMetrics.scaleY), power, LIFE });
	}

	public int size() {
		return drops.size();
	}

	public void update(Stage s) {
		for (int i = drops.size() - 1; i >= 0; i--) {
			if (--drops.get(i)[3] <= 0)
				drops.remove(i);
		}
	}

	public void draw(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(28 * ScreenMetrics.scaleY);
		float r = 30 * ScreenMetrics.scaleX;
		for (int[] d : drops) {
			// blinks in its last 50 frames
			if (d[3] < 50 && (d[3] / 5) % 2 == 0)
				continue;
			paint.setColor(Color.rgb(60, 120, 255));
			canvas.drawCircle(d[0], d[1], r, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText("+" + d[2], d[0], d[1] + r / 3, paint);
		}
	}

	public void onTouch(MotionEvent event, Stage s) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return;
		float r = 40 * ScreenMetrics.scaleX;
		for (int i = 0; i < drops.size(); i++) {
			int[] d = drops.get(i);
			if (Collision.contains(event.getX(), event.getY(), d[0] - r, d[1] - r, d[0] + r, d[1] + r)) {
				s.turns.charge(d[2]);
				drops.remove(i);
				if (!GameData.isSoundOff())
					SoundManager.playSound(R.raw.gempicks, 0);
				if (s.guide.isShowing() && s.guide.getSlot() == GuidanceHint.STEP_PICKUP)
					s.guide.dismiss();
				return;
			}
		}
	}

	public void release() {
		drops.clear();
	}
}
