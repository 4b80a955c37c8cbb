/*
 * A one-shot TimerTask scheduled by TimedRewardCallback. When it fires on the timer thread, it
 * posts a DelayedRewardRunnable with the same rewardId and callback to AppEnv.handler.
 */
package com.e.cards;

import com.mirorix.pay.PayHandler;
import com.mirorix.recommend.AppEnv;

import java.util.TimerTask;

class DelayedRewardTask extends TimerTask {
	final TimedRewardCallback owner;
	private final int rewardId;
	private final PayHandler.PayCallback callback;

  DelayedRewardTask(TimedRewardCallback timedRewardCallback, int i, PayHandler.PayCallback paycallback) {
    owner = timedRewardCallback;
    rewardId = i;
    callback = paycallback;
  }

  @Override
  public void run() {
    AppEnv.handler.post(new DelayedRewardRunnable(this, rewardId, callback));
  }
}
