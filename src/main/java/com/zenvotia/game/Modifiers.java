/*
 * Holds the effect of the one active modifier code in static fields that other code reads, such as
 * sizeScale in GameState.setGoal. apply() first resets every field to its neutral 0 or 1.0, so an
 * earlier code never carries over. It then sets the single field its code selects. Codes 46 to 63
 * come in groups of three rising steps, and any other code leaves all fields neutral.
 */
package com.zenvotia.game;

public class Modifiers {

	public static int duration;
	public static float reloadScale;
	public static float sizeScale;				//scales the stage goal
	public static float powerScale;
	public static float rangeScale;
	public static int extraCount;

	public static void apply(int code){
		duration=0;
		reloadScale=1.0f;
		sizeScale=1.0f;
		powerScale=1.0f;
		rangeScale=1.0f;
		extraCount=0;

		switch(code){
		case 46: duration=15; break;
		case 47: duration=30; break;
		case 48: duration=45; break;

		case 49: reloadScale=0.9f; break;
		case 50: reloadScale=0.8f; break;
		case 51: reloadScale=0.7f; break;

		case 52: sizeScale=1.25f; break;
		case 53: sizeScale=1.5f; break;
		case 54: sizeScale=1.75f; break;

		case 55: powerScale=1.05f; break;
		case 56: powerScale=1.1f; break;
		case 57: powerScale=1.2f; break;

		case 58: rangeScale=1.05f; break;
		case 59: rangeScale=1.2f; break;
		case 60: rangeScale=1.5f; break;

		case 61: extraCount=1; break;
		case 62: extraCount=2; break;
		case 63: extraCount=3; break;
		}
	}
}
