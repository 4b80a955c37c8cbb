/*
 * Tests the stage map by booting the title screen, tapping Start, and then tapping stages, gate
 * choices and bottom-bar slots at points derived from the map's stage positions and the
 * ScreenMetrics scales. After each tap it checks the top screen's name, the popup list and
 * GameData. The @Before method resets progress so that only stage 0 is open and the daily reward
 * counts as already paid. Each test then edits GameData before calling openMap. Some checks read
 * pixels from StartGame.draw() to confirm that stars or counters were redrawn.
 */
package com.e.cards;

import static com.e.cards.TitleMenuTest.settle;
import static com.e.cards.TitleMenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ZenriZa.GameManager;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.StartGame;
import com.mirorix.pay.PayHandler;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The stage map's jobs: from the title's start (after the first run) onto the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class MapScreenTest {
	/**
	 * Set by openMap; the tap helpers read stage positions and the bottom bar from it, so they
	 * only work after openMap.
	 */
	private GameScreen map;

	@Before
	public void title() {
		// Gives every media source a 1000 ms duration, so the media players the game creates can
		// be set up under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clears popups left in the shared list by an earlier test, since the tests below count
		// popups from zero.
		GameManager.getpop_up().clear();
		TitleMenuTest.start();
		// flags[0] marks the first run as done, so Start leads to the map; flags[1] is the
		// stage-31 gate, which starts closed here.
		GameData.flags[0] = true;
		GameData.flags[1] = false;
		// -1 marks a stage not reached, and 0 opens stage 0 with no stars won.
		Arrays.fill(GameData.getLevelStars(), -1);
		GameData.getLevelStars()[0] = 0;
		GameData.setCurrentLevel(0);
		// Marks the daily reward as paid now so its dialog does not cover the map;
		// theDailyRewardPaysOnceADay resets it to 0.
		GameData.lastRewardTime = System.currentTimeMillis();
	}

	private void openMap() {
		TitleMenuTest.tapStart();
		assertEquals("GameScreen", StartGame.top());
		map = MainMenuScreen.gameScreen;
	}

	private void tapStage(int i) {
		// Taps 45 scaled units right of and below the stage's position, the same offset the star
		// check uses for the stage's centre.
		tap(map.stageX(i) + 45 * ScreenMetrics.scaleX, map.stageY(i) + 45 * ScreenMetrics.scaleY);
	}

	private void tapSlot(int i) {
		// The rect is read as x, y, width, height, and the tap goes to its centre: for example,
		// {10, 900, 80, 60} taps (50, 930).
		int[] r = map.bottomBar.getSlotRect(i);
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	@Test
	public void theMapShowsItsStagesAndAnOpenStageOpensTheDeck() {
		GameData.getLevelStars()[0] = 2;
		GameData.getLevelStars()[1] = 0;
		openMap();
		// stage 1's stars: two won, one not
		Bitmap shot = StartGame.draw();
		// Samples 24 pixels on either side of the centre on the star row: with two of three stars
		// won, the left and right stars differ.
		int y = (int) (map.stageY(0) + 102 * ScreenMetrics.scaleY);
		int x = (int) (map.stageX(0) + 45 * ScreenMetrics.scaleX);
		assertNotEquals(shot.getPixel(x - 24, y), shot.getPixel(x + 24, y));

		tapStage(2); // not reached yet
		assertEquals("GameScreen", StartGame.top());
		// Stage 1 holds 0 stars, so it is open; tapping it sets the current level and opens its
		// deck.
		tapStage(1);
		assertEquals("DeckScreen", StartGame.top());
		assertEquals(1, GameData.getCurrentLevel());
	}

	@Test
	public void nextOnTheResultsOpensTheDeckOfTheNextStage() {
		GameData.getLevelStars()[1] = 0;
		openMap();
		// as ResultScreen's "next" does it
		MainMenuScreen.gameScreen.setReplay(true);
		MainMenuScreen.gameScreen.setLevel(1);
		GameManager.setScreen(MainMenuScreen.gameScreen);
		settle();
		assertEquals("DeckScreen", StartGame.top());
		assertEquals(1, GameData.getCurrentLevel());
	}

	@Test
	public void theGateOfStage31OpensWithGoldAndStaysOpen() {
		for (int i = 0; i < 30; i++)
			GameData.getLevelStars()[i] = 1;
		GameData.getLevelStars()[30] = 0;
		GameData.setCurrentLevel(30);
		// Adds the difference so gold is exactly 100 whatever the load gave; 40 is left
		// afterwards, so the gate costs 60.
		GameData.addGold(100 - GameData.getGold());
		openMap();

		tapStage(30);
		assertTrue(GameManager.getpop_up().get(0) instanceof StageTouchButton);
		tap(160 * ScreenMetrics.scaleX, 470 * ScreenMetrics.scaleY); // stars: 30 of 90
		StartGame.frames(1);
		assertTrue(GameManager.getpop_up().get(GameManager.getpop_up().size() - 1) instanceof OwnedText);
		// Closing the stars notice leaves no popup and the flag unset, so 30 stars alone do not
		// open the gate.
		tap(260 * ScreenMetrics.scaleX, 460 * ScreenMetrics.scaleY);
		StartGame.frames(2);
		assertTrue(GameManager.getpop_up().isEmpty());
		assertFalse(GameData.flags[1]);

		tapStage(30);
		tap(370 * ScreenMetrics.scaleX, 470 * ScreenMetrics.scaleY); // gold
		StartGame.frames(1);
		assertEquals(40, GameData.getGold());
		// Clearing the flag in memory and then loading shows that the opened gate was saved.
		GameData.flags[1] = false;
		GameData.load();
		assertTrue(GameData.flags[1]);
		tapStage(30);
		assertEquals("DeckScreen", StartGame.top());
	}

	@Test
	public void eachBottomBarButtonOpensItsScreenAndComesBack() {
		openMap();
		// Indexed by bottom-bar slot; null slots are skipped, and slot 0 runs last because it
		// leaves the map for the main menu.
		String[] screens = { null, "CardSelectScreen", "FarmScene", null, "ShopScreen3", "ShopScreen", "ShopScreen3" };
		for (int i = 1; i < screens.length; i++) {
			if (screens[i] == null)
				continue;
			tapSlot(i);
			settle();
			assertEquals(screens[i], StartGame.top());
			// the screens' own close: the album replaces itself by the map, the others close
			if (i == 1)
				GameManager.setScreen(MainMenuScreen.gameScreen);
			else
				GameManager.closeScreen(null);
			settle();
			assertEquals("GameScreen", StartGame.top());
		}
		tapSlot(0);
		settle();
		assertEquals("MainMenuScreen", StartGame.top());
	}

	@Test
	public void spentHeartsComeBackOneEveryTenMinutesUpToTheCap() {
		GameData.setVip(false);
		GameData.addHearts(999 - GameData.getHearts());
		openMap();
		tapStage(0);
		tap(55 + 200, 477 + 37); // the deck's START: 5 hearts, the clock starts
		assertEquals(994, GameData.getHearts());
		// Two refill periods plus a second have passed, so two hearts return: 994 + 2 = 996.
		GameData.lastRefill -= 2 * GameData.HEART_TIME + 1000; // twenty minutes on
		assertEquals(996, GameData.getHearts());
		// A hundred more periods would add 100 hearts, but the total stops at the 999 cap.
		GameData.lastRefill -= 100 * GameData.HEART_TIME;
		assertEquals(999, GameData.getHearts());
		// a game that was never full starts its clock when its hearts are first counted
		GameData.lastRefill = 0;
		GameData.addHearts(30 - 999);
		assertEquals(30, GameData.getHearts());
		// time at the cap banks nothing: hearts spent after it come back at the same pace
		GameData.addHearts(999 - 30);
		GameData.lastRefill -= 100 * GameData.HEART_TIME;
		assertEquals(999, GameData.getHearts());
		GameData.addHearts(-5);
		assertEquals(994, GameData.getHearts());
	}

	@Test
	public void theDailyRewardPaysOnceADay() {
		GameData.lastRewardTime = 0;
		GameData.rewardDay = 0;
		int gems = GameData.getGems();
		openMap();
		assertEquals(1, GameManager.getpop_up().size());
		// Taps the reward dialog's button; day 1 pays 2 gems and moves rewardDay to 1.
		tap(266 * ScreenMetrics.scaleX, 600 * ScreenMetrics.scaleY);
		StartGame.frames(10);
		assertTrue(GameManager.getpop_up().isEmpty());
		assertEquals(gems + 2, GameData.getGems());
		assertEquals(1, GameData.rewardDay);

		// Showing the map again on the same day brings no second reward dialog.
		GameManager.setScreen(MainMenuScreen.gameScreen);
		settle();
		assertTrue(GameManager.getpop_up().isEmpty());
	}

	@Test
	public void theGiftPackGrantsOnlyOnAPaidAnswerAndTheCountersShowIt() {
		openMap();
		// The gift flag lives in the "gift" shared preferences file that the task and handler both
		// use.
		SharedPreferences prefs = MainActivity.getInstance().getSharedPreferences("gift", 0);
		int gold = GameData.getGold(), gems = GameData.getGems();
		Bitmap before = StartGame.draw();

		// the map's timer fires: the payment stand-in answers unpaid
		new GiftCheckTask(map, prefs).run();
		StartGame.frames(3);
		assertEquals(gold, GameData.getGold());
		assertFalse(prefs.getBoolean("gift", false));

		// a paid answer (the test's own) grants the pack, and the counters show it
		new PayHandler().obtainMessage(1000, "msg_code=100&pay_status=102&pay_price=1200").sendToTarget();
		StartGame.frames(1);
		assertEquals(gold + 888, GameData.getGold());
		assertEquals(gems + 88, GameData.getGems());
		assertTrue(prefs.getBoolean("gift", false));
		Bitmap after = StartGame.draw();
		boolean changed = false;
		// Compares the counter area at the top left (x 60-179, y 20-59) to see that the new totals
		// were drawn.
		for (int x = 60; x < 180 && !changed; x++)
			for (int y = 20; y < 60 && !changed; y++)
				changed = before.getPixel(x, y) != after.getPixel(x, y);
		assertTrue(changed);
	}
}
