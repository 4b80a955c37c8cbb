/*
 * Runs on AppEnv.handler and calls PayLauncher.startPay with 1 and 1200. It hands
 * GiftRewardCallback the same preferences so the result can record the gift flag.
 */
package com.e.cards;

import android.content.SharedPreferences;

import com.mirorix.pay.PayLauncher;

class GiftCheckRunnable implements Runnable {
	final GiftCheckTask owner;
	private final SharedPreferences prefs;

  GiftCheckRunnable(GiftCheckTask giftchecktask, SharedPreferences sharedpreferences) {
    owner = giftchecktask;
    prefs = sharedpreferences;
  }

  @Override
  public void run() {
    PayLauncher.startPay(1, 1200, new GiftRewardCallback(this, prefs));
  }
}
