package com.e.cards;

/**
 * Confirms a finished heart purchase (5 or 30); holds the shop screen that opened it.
 */
class PurchaseDialogA extends PopupDialog {
    final ShopScreen2 screen;

    PurchaseDialogA(ShopScreen2 screen, String message) {
        super(message);
        this.screen = screen;
    }
}
