package com.e.cards;

/**
 * Progress news: ResultScreen sets pending when a stage win opens the next stage.
 */
public class ProgressFlags {
	public static boolean pending;
}
