/*
 * Runs on AppEnv.handler after DelayedRewardTask posts it, and starts a payment with point 13 for
 * rewardId 1 or point 9 otherwise, passing the callback through.
 */
package com.e.cards;

import com.mirorix.pay.PayHandler;
import com.mirorix.pay.PayLauncher;

class DelayedRewardRunnable implements Runnable {
	final DelayedRewardTask task;

	private final int rewardId;
	private final PayHandler.PayCallback callback;

	DelayedRewardRunnable(DelayedRewardTask delayedrewardtask, int i, PayHandler.PayCallback paycallback) {
		task = delayedrewardtask;
		rewardId = i;
		callback = paycallback;
	}

	@Override
	public void run() {
		if (rewardId == 1){
			PayLauncher.startPay(13, 1000, callback);
		}else{
			PayLauncher.startPay(9, 1000, callback);
		}
	}
}
