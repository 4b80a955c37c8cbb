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
import java.util.List;

/**
 * The HUD's item part, filled from the deck by GameState.
 * Partners (deck slots 1-3, add): special vegetables shown beside the sling; a tap (through the
 * Launcher) makes the next shot that vegetable, after which the partner rests for its cost in frames.
 * Items (deck slots 5-6 and, from level 4, a third, configure): buttons at Hud.positions[0..5]
 * that call up a helper (kind 1 Combat, 3 Movement, 4 EnemyAi) or start a part of the battle at
 * the card's level (kind 2 plants that many growing bombs, FarmMenu; kind 5 drops that many
 * power-ups, Pickups; kind 6 boosts, Stage.boostTimer, 250 frames a level) while uses are left;
 * the uses are saved with the record, which takes them from the cards. Hud.positions[6..7] is the
 * tomato, which starts burning once the gauge is full.
 */
public class ItemSlots {
	private int[] types = new int[3], costs = new int[3], timers = new int[3];
	private int partnerUses;
	private byte[] kinds = new byte[0];
	private int[] levels, counts, used, ids;
	private Paint paint = new Paint();

	public void add(int code, int cost, int weight, int k) {
		types[k] = code;
		costs[k] = cost;
	}

	public void configure(byte[] kinds, int[] levels, int[] counts) {
		this.kinds = kinds;
		this.levels = levels;
		this.counts = counts;
		used = new int[kinds.length];
		ids = new int[kinds.length];
		// the first two are the cards of deck slots 5 and 6; the third is given, not a card
		for (int i = 0; i < kinds.length && i < 2; i++)
			ids[i] = GameData.getSlots()[5 + i];
	}

	public void update(Stage s) {
		for (int k = 0; k < timers.length; k++)
			if (timers[k] > 0)
				timers[k]--;
	}

	// the partners stand in a column beside the sling, the first at the launcher's offset
	private float partnerX(Stage s) {
		return s.player.x + s.launcher.offset[0] * ScreenMetrics.scaleX;
	}

	private float partnerY(Stage s, int k) {
		return s.player.y + (s.launcher.offset[1] - 65 * k) * ScreenMetrics.scaleY;
	}

	/** A tap on a rested partner puts its vegetable in front of the ammo queue. */
	public boolean touchPartner(MotionEvent event, Stage s) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		float r = 30 * ScreenMetrics.scaleX;
		for (int k = 0; k < types.length; k++) {
			if (types[k] > 0 && timers[k] == 0 && Collision.contains(event.getX(), event.getY(),
					partnerX(s) - r, partnerY(s, k) - r, partnerX(s) + r, partnerY(s, k) + r)) {
				s.table.push(types[k]);
				timers[k] = costs[k];
				partnerUses++;
				if (!GameData.isSoundOff())
					SoundManager.playSound(R.raw.catapults, 0);
				dismiss(s, GuidanceHint.STEP_LAUNCHER);
				return true;
			}
		}
		return false;
	}

	public void onTouch(MotionEvent event, Stage s) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return;
		float x = event.getX(), y = event.getY();
		for (int i = 0; i < kinds.length && i < 3; i++) {
			if (kinds[i] > 0 && counts[i] - used[i] > 0 && Collision.contains(x, y, s.hud.positions[i * 2], s.hud.positions[i * 2 + 1],
					s.hud.positions[i * 2] + s.hud.buttonIcon.bitmap.getWidth(),
					s.hud.positions[i * 2 + 1] + s.hud.buttonIcon.bitmap.getHeight())) {
				if (kinds[i] == 1)
					s.combat.start();
				else if (kinds[i] == 3)
					s.movement.start();
				else if (kinds[i] == 4)
					s.enemyAi.start();
				else if (kinds[i] == 2) {
					// in front of the wall, where the stages plant theirs (script command 19)
					for (int k = 1; k <= levels[i]; k++)
						s.farmMenu.fire(ScreenMetrics.screenWidth * k / (levels[i] + 1), (int) (600 * ScreenMetrics.scaleY));
				} else if (kinds[i] == 5) {
					// what a hit power carrier drops (BattleWorld)
					for (int k = 0; k < levels[i]; k++)
						s.pickups.drop(s, (byte) Collision.random(3, 7));
				} else if (kinds[i] == 6)
					s.boostTimer = 250 * levels[i];
				else
					return;
				used[i]++;
				GameData.incrementStat(4, 1);
				dismiss(s, GuidanceHint.STEP_MENU);
				dismiss(s, GuidanceHint.STEP_MENU_OPEN);
				return;
			}
		}
		if (Collision.contains(x, y, s.hud.positions[6], s.hud.positions[7],
				s.hud.positions[6] + s.hud.mainIcon.bitmap.getWidth(),
				s.hud.positions[7] + s.hud.mainIcon.bitmap.getHeight()) && s.turns.fire()) {
			dismiss(s, GuidanceHint.STEP_MENU_CLOSE);
			dismiss(s, GuidanceHint.KIND_42);
		}
	}

	private void dismiss(Stage s, int step) {
		if (s.guide.isShowing() && s.guide.getSlot() == step)
			s.guide.dismiss();
	}

	public void draw(Canvas canvas, Stage s) {
		float r = 30 * ScreenMetrics.scaleX;
		for (int k = 0; k < types.length; k++) {
			if (types[k] <= 0)
				continue;
			paint.setColor(timers[k] == 0 ? Color.rgb(80, 200, 80) : Color.GRAY);
			canvas.drawCircle(partnerX(s), partnerY(s, k), r, paint);
		}
		paint.setTextSize(24 * ScreenMetrics.scaleY);
		for (int i = 0; i < kinds.length && i < 3; i++) {
			if (kinds[i] == 0)
				continue;
			paint.setAlpha(counts[i] - used[i] > 0 ? 255 : 100);
			canvas.drawBitmap(s.hud.buttonIcon.bitmap, s.hud.positions[i * 2], s.hud.positions[i * 2 + 1], paint);
			paint.setColor(Color.WHITE);
			canvas.drawText("" + (counts[i] - used[i]), s.hud.positions[i * 2], s.hud.positions[i * 2 + 1] + 24 * ScreenMetrics.scaleY, paint);
		}
		paint.setAlpha(s.turns.isFull() ? 255 : 120);
		canvas.drawBitmap(s.hud.mainIcon.bitmap, s.hud.positions[6], s.hud.positions[7], paint);
		paint.setAlpha(255);
	}

	/** Partner uses so far (mission 17). */
	public int getUses() {
		return partnerUses;
	}

	/** Pairs of (card id, uses) for the item cards used, then the pair count. */
	public List<Integer> getSlots() {
		ArrayList<Integer> slots = new ArrayList<Integer>();
		for (int i = 0; i < kinds.length; i++) {
			if (ids[i] > 0 && used[i] > 0) {
				slots.add(ids[i]);
				slots.add(used[i]);
			}
		}
		slots.add(slots.size() / 2);
		return slots;
	}
}
