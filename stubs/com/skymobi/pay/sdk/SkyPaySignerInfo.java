// Stand-in for the payment SDK's order description (com.skymobi.pay.sdk), which can't be had.
// Only the members PayLauncher calls; it keeps nothing.
package com.skymobi.pay.sdk;

public class SkyPaySignerInfo {
	public void setMerchantPasswd(String s) {}
	public void setMerchantId(String s) {}
	public void setAppId(String s) {}
	public void setAppName(String s) {}
	public void setAppVersion(String s) {}
	public void setPayType(String s) {}
	public void setPrice(String s) {}
	public void setOrderId(String s) {}
	public void setNotifyAddress(String s) {}
	public void setReserved1(String s, boolean b) {}
}
