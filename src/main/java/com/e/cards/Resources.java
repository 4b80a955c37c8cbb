package com.e.cards;

/** Paths of the digit strips and the banner that the farm and heart shop load themselves. */
public class Resources {
	// 11-frame strips: farm timer digits, seed counts and the 40-gem exchange count
	public static String farmCrop = "farm/num_time";
	public static String bagCrop = "farm/num_count";
	public static String bagExchange = "farm/num_exchange";
	// heart shop
	public static String bannerImagePath = "shop/shop_banner";
	public static String heartDigitsPath = "shop/num_heart";
	public static String priceDigitsPath = "shop/num_gem";
}
