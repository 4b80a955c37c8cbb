/*
 * TimerTask whose run posts a GiftCheckRunnable to AppEnv.handler, so the payment starts on that
 * handler's thread instead of the timer thread.
 */
package com.e.cards;

import android.content.SharedPreferences;

import com.mirorix.recommend.AppEnv;

import java.util.TimerTask;

class GiftCheckTask extends TimerTask {
	final GameScreen owner;
	private final SharedPreferences prefs;

  GiftCheckTask(GameScreen mainscreen, SharedPreferences sharedpreferences) {
    owner = mainscreen;
    prefs = sharedpreferences;
  }

  @Override
  public void run() {
    AppEnv.handler.post(new GiftCheckRunnable(this, prefs));
  }
}
