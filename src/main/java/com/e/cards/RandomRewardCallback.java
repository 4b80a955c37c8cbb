/*
 * On result code 1, grants the gold and gems in row rewardId of owner.vipRewards, sets VIP when
 * rewardId is 2, saves and refreshes. It then pushes a MemoryCardScene of random card ids.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;

import java.util.Random;

class RandomRewardCallback implements PayHandler.PayCallback {
    final ShopScreen3 owner;
    private final int rewardId;

    RandomRewardCallback(ShopScreen3 shopScreen, int i) {
        owner = shopScreen;
        rewardId = i;
    }

    @Override
    public void onPayResult(int paypointid, int Result) {
        if (Result == 1) {
            GameData.addGold(owner.vipRewards[rewardId][0]);	//增加bean
            GameData.addGems(owner.vipRewards[rewardId][1]);	//增加 钻石 数量

            if (rewardId == 2) {
                GameData.setVip(true);
            }
            new GameData().save();	//保存最新数据
            GameManager.getGameManager().refreshDisplay();//更新界面显示信息

            Random rand = new Random();
            // The row's third entry sets how many cards are drawn; nextInt(flagMask) + 1 gives ids
            // from 1 to flagMask, for example 1 to 30 when flagMask is 30, and repeats are
            // possible.
            int[] cardIdList = new int[owner.vipRewards[rewardId][2]];

            for (int i = 0; i < cardIdList.length; i++) {
                cardIdList[i] = rand.nextInt(owner.flagMask) + 1;
            }

            MemoryCardScene gs = new MemoryCardScene(cardIdList, true);
            GameManager.pushScreen(gs);

        }
    }
}
