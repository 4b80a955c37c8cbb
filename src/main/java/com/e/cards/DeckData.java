package com.e.cards;

/**
 * Card tables. Cards come in groups of three ids (1, 2 and 3 stars): 21 groups, ids 1 to 63.
 */
public class DeckData {
	/** Cards by deck category: 0 for slot 0, 1 for slots 1-3, 2 for slot 4, 3 for slots 5-6 (what zenvotia GameState reads there). */
	public static int[][] cardTable = {
		{ 1, 2, 3, 13, 14, 15, 19, 20, 21 },
		{ 4, 5, 6, 7, 8, 9, 10, 11, 12, 16, 17, 18, 22, 23, 24, 25, 26, 27, 28, 29, 30 },
		{ 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63 },
		{ 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45 } };
	/** Gem price of each deck slot; -1 = opened by progress. */
	public static int[] costs = { -1, -1, -1, 100, -1, -1, 100, -1 };
	/** The album's two pages, in rows of three. */
	public static int[][] decks = {
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 },
		{ 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63 } };
}
