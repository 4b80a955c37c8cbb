/*
 * Popup that acts on the base dialog's touch result: 2 closes the app and is reported as -1, 0
 * navigates back through GameManager, and any other result passes through unchanged.
 */
package com.e.cards;

import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.MainActivity;

class FarmCloseButton extends PopupDialog {
    final FarmMenu owner;
    
    FarmCloseButton(FarmMenu farmMenu, String shop_gem_12) {
        super( shop_gem_12 );
        this.owner = farmMenu;
    }
    
    @Override
    public byte onTouch( MotionEvent e ) {
        byte result = super.onTouch( e );
        if( result == 2 ) {
            MainActivity.getInstance().exitApp();
            result = -1;
            
        } else if( result == 0 ) {
            // 返回
            GameManager.goBack( null );
        }
        return result;
    }
}
