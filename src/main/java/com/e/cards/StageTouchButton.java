/*
 * Popup that unlocks a stage. Touch code 3 checks the total stars against prices[0] without
 * spending them. Code 6 spends prices[1] gold. Either way, stage 30 sets flags[1] and stage 150
 * sets flags[2] before saving. Both codes return -1.
 */
package com.e.cards;

import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.game.text.StringTable;

class StageTouchButton extends PopupDialog {
	final GameScreen owner;
	private final int stage;

  StageTouchButton(GameScreen mainscreen, String s, int i) {
    super(s);
    owner = mainscreen;
    stage = i;
  }

  @Override
  public byte onTouch(MotionEvent event) {
    byte result = super.onTouch(event);
    if (result == 3) {
      int j = 0;
      // Sums stars up to the first negative entry or the array end, so {3, 2, -1, 3} totals 5.
      for (int k = 0; k < GameData.getLevelStars().length && GameData.getLevelStars()[k] >= 0; k++)
        j += GameData.getLevelStars()[k];

      if (j >= prices[0]) {
        if (stage + 1 == 31) GameData.flags[1] = true;
        else if (stage + 1 == 151) GameData.flags[2] = true;
        new GameData().save();
      } else {
        // On a shortfall, text 60 is shown with every X replaced by the required star count.
        String s2 = StringTable.getText(60);
        s2 = s2.replace("X", "" + prices[0]);
        GameManager.showDialog((byte) 1, "", new OwnedText(this, s2));
      }
      result = -1;
    } else if (result == 6) {
      // Gold is deducted only when the balance covers the price; otherwise the purchase-result
      // dialog of type 1 is shown instead.
      if (GameData.getGold() >= prices[1]) {
        GameData.addGold(-prices[1]);
        if (stage + 1 == 31) GameData.flags[1] = true;
        else if (stage + 1 == 151) GameData.flags[2] = true;
        new GameData().save();
      } else {
        byte dialogType = 1;
        ShopScreen3.showPurchaseResult(dialogType);
      }
      result = -1;
    }
    return result;
  }
}
