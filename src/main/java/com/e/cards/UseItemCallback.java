/*
 * On result code 1, adds gems in the amount stored at itemIndex of the static
 * ShopScreen3.goldAmounts, then saves and refreshes the display.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

class UseItemCallback implements PayHandler.PayCallback {
  final ShopScreen3 owner;
  private final int itemIndex;

  UseItemCallback(ShopScreen3 shopScreen, int i) {
    owner = shopScreen;
    itemIndex = i;
  }

  /**
   * 支付成功后增加购买的金币数量
   * @param paypointid
   * @param Result
   */
  @Override
  public void onPayResult(int paypointid, int Result) {
    if(Result==1){
      GameData.addGems(ShopScreen3.goldAmounts[itemIndex]);	//增加 钻石 数量
      new GameData().save();	//保存最新数据
      GameManager.getGameManager().refreshDisplay();//更新界面显示信息
    }
  }
}
