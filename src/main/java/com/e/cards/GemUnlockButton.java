/*
 * Confirmation popup for a 40-gem purchase: when the base dialog reports 2, it checks the balance
 * again, turns 40 gems into 5 score points, saves, and returns -1 in either case.
 */
package com.e.cards;

import android.view.MotionEvent;

import com.lanvotro.GameConfig;

class GemUnlockButton extends PopupDialog {
    final FarmScene owner;
    
    GemUnlockButton( FarmScene farmScene, String spriteGem, String price, String darwText, String buttonText, int method, boolean scaleType ) {
        super( spriteGem, price, darwText,  buttonText, method, scaleType);
        this.owner = farmScene;
    }
    
    @Override
    public byte onTouch( MotionEvent e ) {
        byte result = super.onTouch( e );
        if( result == 2 ) {
            // With fewer than 40 gems, nothing is charged or saved.
            if( GameData.getGems() >= 40 ) {
                GameConfig.addScore(5);
                GameData.addGems(-40);
                GameData prefs = new GameData();
                prefs.save();
            }
            result = -1;
        }
        return result;
    }
}
