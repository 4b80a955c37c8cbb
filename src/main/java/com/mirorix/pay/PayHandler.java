/*
 * Turns a payment result message into a PayCallback call. The result string is split into a
 * key/value map. Then msg_code and pay_status choose a result of 0 or 1, and status 102 also
 * reports the payment through MainActivity.controller. It reads payCallback, payPoint and
 * sessionId, which PayLauncher.startPay sets, so a result is matched to the most recently started
 * payment.
 */
package com.mirorix.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ZenriZa.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class PayHandler extends Handler
{
	/**
	 * Static and replaced by each startPay call; a result arriving before any call would find it
	 * null.
	 */
	public static PayCallback payCallback;

	// Results are handled on the main thread, whichever thread starts the payment.
	public PayHandler() {
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what)
		{		
			case 1000:

				String payResult = (String) msg.obj;

				Map<String, String> resultMap = new HashMap<String, String>();
				// Splitting on both separators gives alternating keys and values, e.g.
				// "msg_code=100&pay_status=102" becomes four tokens and two map entries, so every
				// key needs a value.
				String[] tokens = payResult.split("&|=");
				for (int i = 0; i < tokens.length; i += 2) {
					resultMap.put(tokens[i], tokens[i + 1]);
				}

				// Indexed by pay point minus one; point 3 reads 600, which is sent as the third
				// reportPayment argument.
				int[] ca = {1200,1000,600,800,1000,200,400,600,1000,200,400,600,1000};
				
				if(Integer.parseInt(resultMap.get("msg_code"))==100){
					if (resultMap.get("pay_status") != null) {
						int state = Integer.parseInt(resultMap.get("pay_status"));
						Integer.parseInt(resultMap.get("pay_price"));
						if (resultMap.get("error_code") != null) {
							Integer.parseInt(resultMap.get("error_code"));
						}
						switch (state) {
							case 101:
								payCallback.onPayResult(PayLauncher.payPoint,0);
								break;
							case 102:
								payCallback.onPayResult(PayLauncher.payPoint,1);
								MainActivity.controller.reportPayment(PayLauncher.sessionId, PayLauncher.payPoint+"", ca[PayLauncher.payPoint-1]+"", "102");
								MainActivity.controller.reportCode("002");
								break;
							default:
								break;
						}
					}
					return;
				}
				
				Integer.parseInt(resultMap.get("error_code"));
				// Any msg_code other than 100 reports result 0 for the current point.
				payCallback.onPayResult(PayLauncher.payPoint,0);
				return;
	
			default:
				break;
		}
	}
	
	public static interface PayCallback
	{
		public void onPayResult(int point,int result);
	}
 
}
