package com.e.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ZenriZa.GameManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** After a stage, the card reveal, the result, and again / next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class ResultFlowTest {
	static final int LEVEL = 2;

	@Before
	public void player() {
		Touches.start();
		GameData.lastRewardTime = System.currentTimeMillis(); // no daily reward dialog on the map
		GameData.flags[0] = true;
		GameData.setCurrentLevel(LEVEL);
		Arrays.fill(GameData.getLevelStars(), -1);
		GameData.getLevelStars()[LEVEL] = 0;
		GameData.getLevelScores()[LEVEL] = 0;
		for (int[] stars : GameData.getStarCounts())
			Arrays.fill(stars, 0);
		DeckScreenTest.toMap();
	}

	@After
	public void done() {
		Touches.finish();
	}

	/** The record as Stage.saveProgress writes it: score, mission results, gold and gems won and the totals with them, cards won as (id,1,0). */
	static void stageWon(int score, int[] missions, int gold, int gems, int... cards) {
		List<Integer> r = new ArrayList<Integer>(Arrays.asList(score, 0, missions[0], missions[1], missions[2],
				gold, gems, cards.length, GameData.getGold() + gold, GameData.getGems() + gems, 0, 0, 1, 1));
		for (int m = 0; m < 3; m++)
			r.addAll(Arrays.asList(10, 0, 1, 1));
		r.add(cards.length);
		for (int id : cards)
			r.addAll(Arrays.asList(id, 1, 0));
		GameData.save(r);
	}

	@Test
	public void wonCardsAreRevealedThenCounted() {
		GameData.getCounts()[31 - 1] = -1;
		GameData.getCounts()[32 - 1] = 2;
		stageWon(500, new int[] { 1, 0, 0 }, 0, 0, 31, 32);
		GameManager.pushScreen(new MemoryCardScene(false));
		Touches.frames(80); // the cards fly out face down
		Touches.tap(135, 480); // two cards: at a quarter and three quarters of the width
		Touches.tap(405, 480);
		Touches.frames(10);
		Touches.tap(270, 480);
		assertTrue(GameManager.top() instanceof ResultScreen);
		assertEquals(1, GameData.getCount(31));
		assertEquals(3, GameData.getCount(32));
	}

	@Test
	public void resultAddsWinningsStarsAndBestScore() {
		Touches.setGold(50);
		int gold = GameData.getGold(), gems = GameData.getGems();
		stageWon(1200, new int[] { 1, 1, 0 }, 30, 5);
		GameManager.pushScreen(new ResultScreen(false));
		Touches.frames(60);
		assertEquals(gold + 30, GameData.getGold());
		assertEquals(gems + 5 + 2 * 2, GameData.getGems()); // the stage's gems and 2 per star
		assertEquals(2, GameData.getLevelStars()[LEVEL]);
		assertEquals(0, GameData.getLevelStars()[LEVEL + 1]); // the next stage opens
		assertEquals(LEVEL, GameData.getCurrentLevel());
		GameData.getLevelScores()[LEVEL] = 0;
		GameData.load();
		assertEquals(1200, GameData.getLevelScores()[LEVEL]);
		// a worse replay keeps the best score and the won stars
		stageWon(300, new int[] { 0, 0, 0 }, 0, 0);
		GameManager.pushScreen(new ResultScreen(false));
		assertEquals(1200, GameData.getLevelScores()[LEVEL]);
		assertEquals(2, GameData.getLevelStars()[LEVEL]);
	}

	@Test
	public void againAndNextOpenTheDeckOfTheStage() {
		stageWon(100, new int[] { 1, 0, 0 }, 0, 0);
		GameManager.pushScreen(new ResultScreen(false));
		Touches.frames(60);
		Touches.tap(170, 630); // first button: again, through the deck of the same stage
		Touches.frames(2);
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
		assertEquals(LEVEL, GameData.getCurrentLevel());
		DeckScreenTest.toMap();
		stageWon(100, new int[] { 1, 0, 0 }, 0, 0);
		GameManager.pushScreen(new ResultScreen(false));
		Touches.frames(60);
		Touches.tap(380, 630); // second button: next
		Touches.frames(10);
		assertEquals(LEVEL + 1, GameData.getCurrentLevel());
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
		// after the last stage: "coming soon"
		GameData.setCurrentLevel(GameData.getLevelStars().length - 1);
		DeckScreenTest.toMap();
		stageWon(100, new int[] { 1, 0, 0 }, 0, 0);
		GameManager.pushScreen(new ResultScreen(false));
		Touches.frames(60);
		Touches.tap(380, 630);
		assertEquals(1, GameManager.getpop_up().size());
		assertTrue(GameManager.top() instanceof ResultScreen);
	}
}
