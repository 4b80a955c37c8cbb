package com.e.cards;

import java.util.List;

/**
 * Reading side of the stage record that Stage writes with GameData.save(List). Index meanings:
 * 0 score, 2-4 mission results, 7 cards won, 8 gold, 9 gems, 14-25 missions, 26 triple count,
 * 27.. (card id, gained, used) triples.
 */
public class LevelData {
	private static List<Integer> values;

	public static void load() {
		values = GameData.getValues();
	}

	public static List<Integer> getValues() {
		return values;
	}
}
