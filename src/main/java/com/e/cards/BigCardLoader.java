/*
 * Fills DeckScreen.cardImages with a Sprite for each id in DeckScreen.cardIds, starting at
 * owner.loadIndex, which it shares with the owning GameScreen. It moves forward only while the
 * popup list exists and is empty. Otherwise the loop spins without sleeping until the popups
 * close.
 */
package com.e.cards;

import com.ZenriZa.GameManager;
import com.ZenriZa.ResourceLoader;
import com.zenvotia.game.Sprite;

class BigCardLoader implements Runnable {
	final GameScreen owner;

  BigCardLoader(GameScreen mainscreen) {
    owner = mainscreen;
  }

  @Override
  public void run() {
    // 只在没有弹窗时加载，否则一直等待
    for (; owner.loadIndex < DeckScreen.cardIds.size(); ) {
      if (GameManager.getpop_up() != null && GameManager.getpop_up().size() == 0) {

        // Ids below 10 get a zero-padded file name: id 7 loads bigcard/pic_07, while id 12 loads
        // bigcard/pic_12.
        if (DeckScreen.cardIds.get(owner.loadIndex) < 10) {
          if (!DeckScreen.cardImages.containsKey(DeckScreen.cardIds.get(owner.loadIndex))) {
            DeckScreen.cardImages.put(DeckScreen.cardIds.get(owner.loadIndex) , new Sprite(ResourceLoader.loadBitmap("bigcard/pic_0" + String.valueOf(DeckScreen.cardIds.get(owner.loadIndex)))));
          }
        } else {
          if (!DeckScreen.cardImages.containsKey(DeckScreen.cardIds.get(owner.loadIndex)))
            DeckScreen.cardImages.put(DeckScreen.cardIds.get(owner.loadIndex) ,
                    new Sprite(ResourceLoader.loadBitmap("bigcard/pic_" + String.valueOf(DeckScreen.cardIds.get(owner.loadIndex)))));
        }
        // The index advances even when the id was already cached, so duplicate ids cost no second
        // load.
        owner.loadIndex++;
        System.out.println("<><> 正在异步加载图片");
      }
    }
  }
}
