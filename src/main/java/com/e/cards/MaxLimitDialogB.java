/*
 * Popup that shows a message and keeps the ShopScreen2 passed in.
 */
package com.e.cards;

class MaxLimitDialogB extends PopupDialog {
    final ShopScreen2 screen;

    MaxLimitDialogB(ShopScreen2 screen, String message) {
        super(message);
        this.screen = screen;
    }
}
