/*
 * On result code 1, grants 888 gold and 88 gems, saves and refreshes, and then sets the "gift"
 * preference to true; other codes leave everything unchanged.
 */
package com.e.cards;

import android.content.SharedPreferences;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

class GiftRewardCallback implements PayHandler.PayCallback {
	final GiftCheckRunnable owner;
	private final SharedPreferences prefs;

  GiftRewardCallback(GiftCheckRunnable giftcheckrunnable, SharedPreferences sharedpreferences) {
    owner = giftcheckrunnable;
    prefs = sharedpreferences;
  }

  @Override
  public void onPayResult(int paypointid, int Result) {
    if (Result == 1){
      GameData.addGold(888);						//增加888颗bean
      GameData.addGems(88);								//增加88枚钻石
      new GameData().save(); 		//保存最新数据
      GameManager.getGameManager().refreshDisplay();			//更新界面显示信息
      // commit writes the preference synchronously, so the flag is stored after the rewards are
      // saved.
      prefs.edit().putBoolean("gift", true).commit();

    }

  }
}
