/*
 * Global settings kept in static fields. The view sizes and screenBounds start unset, and
 * Main.initGame fills screenBounds from ScreenMetrics at startup.
 */
package com.e.cards;

import android.graphics.RectF;

public class GameConfig {
	public static String languagePath = "language/en";

	public static float viewWidth;
	public static float viewHeight;
	public static RectF screenBounds;



	public static boolean debugEnabled = false;

  public static float scaleFactor=0.0054999995f;

  public static boolean fullscreenMode = false;

  public static boolean vibrationOn = true;
}
