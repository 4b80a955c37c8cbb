/*
 * Hooks a gem-for-gold trade onto the base PopupDialog touch handling, which acts only when that
 * handling returns 2.
 */
package com.e.cards;

import android.view.MotionEvent;

import com.lanvotro.GameConfig;

class CoinSpendButton extends PopupDialog {
	final FarmScene farmScene;
	
	CoinSpendButton(FarmScene farmScene, String label, String cost, String currency, String desc, int x, boolean enabled) {
		super(label, cost, currency, desc, x, enabled);
		this.farmScene = farmScene;
	}

	@Override
	public byte onTouch(MotionEvent motionEvent) {
		byte result;
		if ((result = super.onTouch(motionEvent)) == 2) {
			// Trades 40 gems for 5 gold when enough gems are available
			if (GameData.getGems() >= 40) {
				GameConfig.addGold(5);
				GameData.addGems(-40);
				new GameData().save();
			}
			// Returns -1 after a result of 2 even when gems fall short and nothing is traded.
			result = -1;
		}
		return result;
	}
}
