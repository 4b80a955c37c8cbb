package com.e.cards;

/**
 * Global flags of the menus (com.zenvotia.game.GameState is the battle's deck loader).
 */
public class GameState {
	/** The title screen reloads data and sounds when set. */
	public static boolean restart = true;
	/** Set when the pause menu quits the stage. */
	public static boolean leavingLevel;
	/** ResultScreen draws its touch boxes when set. */
	public static boolean bonusUnlocked;
}
