package com.zenvotia.game;

import android.view.MotionEvent;

/**
 * The partner buttons beside the sling (text 94: tap a partner to get a helper): a tap loads that
 * partner's vegetable as the next shot (ItemSlots). Stage hands it touches only while the stage is
 * not burning and BattleWorld.timer is out.
 */
public class Launcher {
	/** Design offset of the first partner button from the player (the partner hint points there). */
	public int[] offset = { 165, 20 };

	/** The buttons follow the player (ItemSlots), so the launch point is not kept. */
	public void init(int x, int y) {
	}

	/** Stage passes whether BattleWorld.timer runs; the buttons do not depend on it. */
	public void setEnabled(boolean enabled) {
	}

	public void onTouch(MotionEvent event, Stage s) {
		s.itemSlots.touchPartner(event, s);
	}

	public void release() {
	}
}
