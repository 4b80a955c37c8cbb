/*
 * Handles a payment for one shop item: on result code 1 it adds the gold at
 * owner.rewardAmounts[itemIndex], reads that value when the result arrives, then saves and
 * refreshes the display.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

/**
 * 购买道具回调接口：付费成功后发送bean的数量，失败则无影响
 * implements接口重写onPayResult方法,bean+购买的数量
 */
class BuyItemCallback implements PayHandler.PayCallback {
	final ShopScreen3 owner;
	private final int itemIndex;

  BuyItemCallback(ShopScreen3 shopScreen, int i) {
    owner = shopScreen;
    itemIndex = i;
  }

  @Override
  public void onPayResult(int paypointid, int Result) {
    if(Result==1){
      GameData.addGold(owner.rewardAmounts[itemIndex]);	//增加bean
      new GameData().save();
      GameManager.getGameManager().refreshDisplay();//更新界面显示信息
    }
  }
}
