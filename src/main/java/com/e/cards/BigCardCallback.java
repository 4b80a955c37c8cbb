/*
 * Handles a payment result: only result code 1 grants 888 gold and 88 gems, saves them through a
 * new GameData and refreshes the display; any other code changes nothing.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

class BigCardCallback implements PayHandler.PayCallback {
	final GameScreen owner;

  BigCardCallback(GameScreen mainscreen) {
    owner = mainscreen;
  }

  @Override
  public void onPayResult(int paypointid, int Result) {
    if (Result == 1){
      GameData.addGold(888);						//增加888颗bean
      GameData.addGems(88);								//增加88枚钻石
      new GameData().save(); 		//保存最新数据
      GameManager.getGameManager().refreshDisplay();			//更新界面显示信息

    }
  }
}
