// Stand-in for the payment SDK's server (com.skymobi.pay.sdk), which can't be had.
// Only the members PayLauncher calls. No payment is ever made: every order is answered later,
// through the handler given to init(), as not paid (pay_status=101).
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

public class SkyPayServer {
	private static final SkyPayServer instance = new SkyPayServer();
	private Handler handler;

	public static SkyPayServer getInstance() {
		return instance;
	}

	public int init(Handler h) {
		handler = h;
		return 0;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		return "";
	}

	public int startActivityAndPay(Activity activity, String params) {
		handler.obtainMessage(1000, "msg_code=100&pay_status=101&pay_price=0").sendToTarget();
		return 0;
	}
}
