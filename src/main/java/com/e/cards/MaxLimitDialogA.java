/*
 * Popup that shows a message and keeps the ShopScreen2 passed in.
 */
package com.e.cards;

class MaxLimitDialogA extends PopupDialog {
    final ShopScreen2 screen;

    MaxLimitDialogA(ShopScreen2 screen, String message) {
        super(message);
        this.screen = screen;
    }
}
