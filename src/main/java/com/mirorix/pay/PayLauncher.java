/*
 * Starts a payment for one pay point. It stores the point and a new random session id, creates a
 * fresh PayHandler and registers it with the payment server. Then it builds signed order
 * parameters and opens the payment activity. The callback, point and session id sit in static
 * fields that PayHandler reads when the result arrives, so only the latest call's values are in
 * effect.
 */
package com.mirorix.pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.mirorix.recommend.AppEnv;
import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.util.UUID;

public class PayLauncher
{

	private static PayHandler payHandler = null;
	private static SkyPayServer skyPayServer = null;
	private static String payParams = null;
	private static PackageManager pm = null;
	private static PackageInfo pi = null;
	/**
	 * Read by PayHandler to index a 13-entry table, so points from 1 to 13 fit.
	 */
	public static  int payPoint=1;
	

	public static String sessionId;
	
	public static void startPay(int pointNum,int price,PayHandler.PayCallback callback)
	{
		PayHandler.payCallback = callback;
		
		Activity activity = AppEnv.activity;
		String id = pointNum+"";
		String cid = AppEnv.getVersionCode();
		String p = price+"";
		String ii = "daiji_ao_"+AppEnv.readAssetText(activity, "channelid");
		
		payPoint = pointNum;
		
		sessionId = ""+UUID.randomUUID();
		payHandler = new PayHandler();
		skyPayServer = SkyPayServer.getInstance();
		// The new handler is registered before the order is sent, so this call's result is posted
		// to it on the main thread.
		skyPayServer.init(payHandler);

		// fill in the information
		if ("YOUR_MERCHANT_ID" != null && "YOUR_MERCHANT_PASSWORD" != null) {

			long timeMillis = SystemClock.elapsedRealtime();
			// The order id is the milliseconds since boot, written as a decimal string.
			String orderId = timeMillis + "";

			SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
			skyPaySignerInfo.setMerchantPasswd("YOUR_MERCHANT_PASSWORD");
			skyPaySignerInfo.setMerchantId("YOUR_MERCHANT_ID");
			skyPaySignerInfo.setAppId("YOUR_APP_ID");
			skyPaySignerInfo.setAppName("\u8d85\u7ea7\u756a\u8304");
			skyPaySignerInfo.setAppVersion(cid);
			skyPaySignerInfo.setPayType("1");
			skyPaySignerInfo.setPrice(p);
			skyPaySignerInfo.setOrderId(orderId);
			skyPaySignerInfo.setNotifyAddress("http://pay.example:81/BillingInterface/sikaiSingleGame.aspx");		
			// Joins channel code, pay point, device id and channel ids with 'z' separators; for
			// point 5 the text after the channel code starts "zz5z".
			skyPaySignerInfo.setReserved1(AppEnv.channelCode+"zz"+id+"z"+AppEnv.getDeviceId3()+"z"+AppEnv.readAssetText(activity, "channelid")+"z"+ii, false);
			
			// Fixed parameters come first, then the signed order string that the server builds
			// from the signer info above, so every setter must run before this.
			payParams = "payMethod=sms&systemId=300021&channelId="
					+ii
					+ "&payPointNum="+id
					+ "&gameType=0"
					+ "&orderDesc=\u6d41\u7545\u7684\u64cd\u4f5c\u4f53\u9a8c\uff0c\u52b2\u7206\u7684\u8d85\u63a7\u6027\u80fd\uff0c\u65e0\u4e0e\u4f26\u6bd4\u7684\u8d85\u7ea7\u5fc5\u6740\uff0c\u5316\u8eab\u65a9\u5996\u9664\u9b54\u7684\u82f1\u96c4\uff0c\u5f00\u542f\u4f60\u4e0d\u5e73\u51e1\u7684\u6e38\u620f\u4eba\u751f\uff01\uff01\u9700\u82b1\u8d39N.NN\u5143\u3002&useAppUI=true&"
					+ skyPayServer.getSignOrderString(skyPaySignerInfo);

			skyPayServer.startActivityAndPay(activity, payParams);
		}
	}
	
	

}
