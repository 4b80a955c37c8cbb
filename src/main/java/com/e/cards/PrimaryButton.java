/*
 * Popup for DetailScreen that returns the parent's touch code unchanged, except that code 2
 * becomes -1.
 */
package com.e.cards;

import android.view.MotionEvent;

class PrimaryButton extends PopupDialog {
  final DetailScreen owner;

  PrimaryButton(DetailScreen detailScreen, String s) {
    super(s);
    owner = detailScreen;
  }

  @Override
  public byte onTouch(MotionEvent event) {
    byte result = super.onTouch(event);
    if (result == 2) result = -1;
    return result;
  }
}
