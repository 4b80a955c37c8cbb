package com.zenvotia.game;

/**
 * The battle's factors (SpriteManager): enemy hit points, critical-hit chance in percent, a
 * bonus level's coin value and coin-drop chance.
 */
public class GameConfig {
	public static float valueFactor = 1f;
	public static int doubleChance = 5;
	public static int maxCountOverride = 0;
	public static float durationFactor = 1f;
}
