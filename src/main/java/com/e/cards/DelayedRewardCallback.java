/*
 * Last step of the retry chain that TimedRewardCallback starts. On result code 1, rewardId 1
 * grants 100 gems and any other id grants 1000 gold; the game then saves and refreshes.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

class DelayedRewardCallback implements PayHandler.PayCallback {
	final TimedRewardCallback owner;
	private final int rewardId;

  DelayedRewardCallback(TimedRewardCallback timedRewardCallback, int i) {
    owner = timedRewardCallback;
    rewardId = i;
  }

  @Override
  public void onPayResult(int paypointid, int Result) {
		if(Result == 1){
			if ( rewardId == 1 ){
				GameData.addGems(100);//加100钻石
			}else{
				GameData.addGold(1000);//加1000颗bean
			}
			new GameData().save();//保存最新数据
			GameManager.getGameManager().refreshDisplay();//更新界面显示信息
		}
	}
}
