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
	/** Set by Stage while BattleWorld.timer runs; the buttons do not read it. */
	private boolean enabled;

	public void init(int x, int y) {
		enabled = false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void onTouch(MotionEvent event, Stage s) {
		s.itemSlots.touchPartner(event, s);
	}

	public void release() {
	}
}
