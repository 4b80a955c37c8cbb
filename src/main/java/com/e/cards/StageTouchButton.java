package com.e.cards;

import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.game.text.StringTable;

class StageTouchButton extends PopupDialog {
	final MainScreen owner;
	private final int stage;

  StageTouchButton(MainScreen mainscreen, String s, int i) {
    super(s);
    owner = mainscreen;
    stage = i;
  }

  @Override
  public byte onTouch(MotionEvent event) {
    byte result = super.onTouch(event);
    if (result == 3) {
      int j = 0;
      for (int k = 0; k < GameData.getStageStars().length && GameData.getStageStars()[k] >= 0; k++)
        j += GameData.getStageStars()[k];

      if (j >= prices[0]) {
        if (stage + 1 == 31) GameData.setStageUnlocked(0, true);
        else if (stage + 1 == 151) GameData.setStageUnlocked(1, true);
      } else {
        String s2 = StringTable.getText(60);
        s2 = s2.replace("X", "" + prices[0]);
        GameManager.showPopup((byte) 1, "", new StageLockedListener(this, s2));
      }
      result = -1;
    } else if (result == 6) {
      if (GameData.getGold() >= prices[1]) {
        GameData.addGold(-prices[1]);
        if (stage + 1 == 31) GameData.setStageUnlocked(0, true);
        else if (stage + 1 == 151) GameData.setStageUnlocked(1, true);
      } else {
        byte dialogType = 1;
        ShopScreen3.showPurchaseResult(dialogType);
      }
      result = -1;
    }
    return result;
  }
}
