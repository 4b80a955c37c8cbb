/*
 * On result code 1, grants 888 gold and 88 gems and saves. Any other code schedules a
 * DelayedRewardTask on a new Timer 100 milliseconds later, which then posts a second payment whose
 * DelayedRewardCallback uses the same rewardId.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

import java.util.Timer;

class TimedRewardCallback implements PayHandler.PayCallback {
  private final int rewardId;

  TimedRewardCallback(int i) {
    rewardId = i;
  }

  @Override
  public void onPayResult(int paypointid, int Result) {
    if(Result==1){

      GameData.addGold(888);						//增加888颗bean
      GameData.addGems(88);								//增加88枚钻石
      new GameData().save();			//保存最新数据
      GameManager.getGameManager().refreshDisplay();			//更新界面显示信息

    }else{

      DelayedRewardCallback callback = new DelayedRewardCallback(this, rewardId);
      new Timer().schedule(new DelayedRewardTask(this, rewardId, callback), 100);
    }
  }
}
