/*
 * Handles a payment result for the gift offer: on success it rewards the player and records the
 * gift in preferences.
 */
package com.ZenriZa;

import android.content.SharedPreferences;

import com.mirorix.pay.PayHandler.PayCallback;
import com.e.cards.FarmMenu;
import com.e.cards.GameData;

class GiftCallback implements PayCallback {
  final GameManager manager;
  private final SharedPreferences preferences;
  
  GiftCallback(GameManager manager, SharedPreferences preferences){
    this.manager=manager;
    this.preferences=preferences;
  }
    
  /**
   * Only result 1 grants 888 gold and 88 gems, saves, and sets "giftex".
   */
  public  void onPayResult(int payId , int result){
    if(result==1){
    GameData.addGold(888);
    GameData.addGems(88);
    new GameData().save();	
    GameManager.getGameManager().refreshDisplay();
    preferences.edit().putBoolean("giftex",true).commit();
    }
    // The farm menu is shown whatever the result, so a failed or cancelled payment also leaves
    // this screen.
    GameManager.setScreen(new FarmMenu());
  }
}
