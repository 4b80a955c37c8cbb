package com.e.cards;

/** Images of the card box result panel. */
public class AssetPaths {
	// 12-frame price digit strip
	public static String digits = "TCard/num_price";
	public static String title = "TCard/title_result";
	public static String extra = "TCard/result_extra";
	// word drawn on the buy-again button
	public static String hint = "TCard/word_buy";
}
