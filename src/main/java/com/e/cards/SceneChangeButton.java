/*
 * Hands a new ShopScreen2 to GameManager.pushScreen when the base PopupDialog touch handling
 * returns 2; other results pass through.
 */
package com.e.cards;

import android.view.MotionEvent;

import com.ZenriZa.GameManager;

class SceneChangeButton extends PopupDialog {
    final com.ZenriZa.GameObject deckScreen;

    SceneChangeButton(com.ZenriZa.GameObject deckScreen, String label) {
        super(label);
        this.deckScreen = deckScreen;
    }

    @Override
    public byte onTouch(MotionEvent motionEvent) {
        byte result;
        if ((result = super.onTouch(motionEvent)) == 2) {
            // A fresh screen is built on each handled press.
            GameManager.pushScreen(new ShopScreen2());
            result = -1;
        }
        return result;
    }
}
