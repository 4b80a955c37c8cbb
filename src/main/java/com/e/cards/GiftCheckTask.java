package com.e.cards;

import android.content.SharedPreferences;

import com.mirorix.recommend.AppEnv;

import java.util.TimerTask;

class GiftCheckTask extends TimerTask {
	final MainScreen owner;
	private final SharedPreferences prefs;

  GiftCheckTask(MainScreen mainscreen, SharedPreferences sharedpreferences) {
    owner = mainscreen;
    prefs = sharedpreferences;
  }

  @Override
  public void run() {
    AppEnv.handler.post(new GiftCheckRunnable(this, prefs));
  }
}
