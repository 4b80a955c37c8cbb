/*
 * Drives the title screen from a freshly set-up Main activity with taps and key presses, then
 * checks which screen is on top and what changed in GameData. The @Before step silences media,
 * clears leftover pop-ups and calls start(). Tests call start() again to check what survives a
 * restart. Tap points are design coordinates times the ScreenMetrics scale factors, and some are
 * measured up from the screen's bottom edge. settle() waits out a loading screen before a check
 * reads StartGame.top().
 */
package com.e.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.StartGame;
import com.audio.MusicPlayer;
import com.pellatra.view.ItemHeaderCard;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The title screen's jobs, each from the start command's title through taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class TitleMenuTest {

	@Before
	public void title() {
		// Gives every media source a 1000 ms duration and no preparation delay, so the music
		// player has something to play without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The pop-up list is reached statically, so a dialog left by an earlier test would still
		// be in it and could take the taps.
		GameManager.getpop_up().clear();
		start();
	}

	static void start() {
		// setup() takes the activity through create, start and resume; the 31 frames that follow
		// let the title come up before any tap.
		Robolectric.buildActivity(Main.class).setup();
		StartGame.frames(31);
	}

	static void tap(float x, float y) {
		StartGame.touch(MotionEvent.ACTION_DOWN, x, y);
		StartGame.touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Waits until a screen switch has ended. */
	static void settle() {
		// At most 2 + 50 + 1 = 53 frames: two to let the switch begin, one per frame while
		// LoadingScreen stays on top, and a last one for the new screen. A loading screen that
		// never ends only stops the wait, and the caller's assertion fails instead.
		StartGame.frames(2);
		for (int i = 0; i < 50 && StartGame.top().equals("LoadingScreen"); i++)
			StartGame.frames(1);
		StartGame.frames(1);
	}

	static void tapStart() {
		// The start button's y is counted up from the bottom edge: for instance, with baseHeight
		// 800 and scaleY 1 on a 960-pixel screen, y = 960 - (800 - 640) = 800.
		tap(200 * ScreenMetrics.scaleX, ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 640) * ScreenMetrics.scaleY);
		settle();
	}

	private static void tapButton(Sprite button, int[] pos, float y) {
		// Aims at the button's centre: the design x is scaled, and half the bitmap's width and
		// height are added unscaled. The caller passes y because some buttons are placed from the
		// top and others from the bottom.
		tap(pos[0] * ScreenMetrics.scaleX + button.bitmap.getWidth() / 2, y + button.bitmap.getHeight() / 2);
	}

	@Test
	public void startOpensTheTutorialOnTheFirstRunThenTheMap() {
		// With flags[0] false the start button opens the tutorial stage; the second half sets it
		// true and the start leads to the map screen instead.
		GameData.flags[0] = false;
		tapStart();
		assertEquals("Stage", StartGame.top());

		GameData.flags[0] = true;
		GameData.lastRewardTime = System.currentTimeMillis();
		// Returning by setScreen, then settle and the same 31 frames as at launch, brings the
		// title back to the state start() leaves it in before the second tap.
		GameManager.setScreen(MainMenuScreen.instance);
		settle();
		StartGame.frames(31);
		tapStart();
		assertEquals("GameScreen", StartGame.top());
	}

	@Test
	public void optionsToggleMusicAndTheToggleHoldsAfterARestart() {
		// Unmuted first, so the toggle's first tap has a known direction.
		GameData.setMusicMuted(false);
		tapButton(Assets.mainButtons[1], UiLayout.menu.mainPositions[1], UiLayout.menu.mainPositions[1][1] * ScreenMetrics.scaleY);
		assertEquals("OptionsScreen", StartGame.top());
		assertTrue(OptionsScreen.optionEnabled[0]);

		// the music row's toggle: off, the music stops
		tap(400 * ScreenMetrics.scaleX, 290 * ScreenMetrics.scaleY);
		assertTrue(GameData.isMusicMuted());
		assertFalse(OptionsScreen.optionEnabled[0]);
		assertFalse(MusicPlayer.getPlayer().isPlaying());

		// Only the in-memory flag is reset here; after start() it reads muted again, so the
		// restart reloads the value the toggle stored.
		GameData.setMusicMuted(false);
		start();
		assertTrue(GameData.isMusicMuted());
		tapButton(Assets.mainButtons[1], UiLayout.menu.mainPositions[1], UiLayout.menu.mainPositions[1][1] * ScreenMetrics.scaleY);
		assertFalse(OptionsScreen.optionEnabled[0]);

		// on again: the music plays; confirm goes back to the title
		tap(400 * ScreenMetrics.scaleX, 290 * ScreenMetrics.scaleY);
		assertFalse(GameData.isMusicMuted());
		assertTrue(MusicPlayer.getPlayer().isPlaying());
		tap(240 * ScreenMetrics.scaleX, 470 * ScreenMetrics.scaleY);
		assertEquals("MainMenuScreen", StartGame.top());
	}

	@Test
	public void subMenuOpensTheAboutPanelAndItsCloseReturns() {
		tapButton(Assets.mainButtons[0], UiLayout.menu.mainPositions[0], UiLayout.menu.mainPositions[0][1] * ScreenMetrics.scaleY);
		assertEquals("DialogScreen", StartGame.top());
		// The about panel's close spot in design pixels; the test waits only one frame before
		// checking the title is back.
		tap(470 * ScreenMetrics.scaleX, 175 * ScreenMetrics.scaleY);
		StartGame.frames(1);
		assertEquals("MainMenuScreen", StartGame.top());
	}

	@Test
	public void aCompleteAchievementPaysOnce() {
		// Progress equal to its goal completes achievement 0, and reward state 1 is the state in
		// which the claim below pays.
		GameData.getProgress()[0] = GameData.getGoals()[0];
		GameData.setRewardState(0, 1);
		int gold = GameData.getGold();
		int[] pos = UiLayout.menu.bottomPositions[0];
		// The bottom row is anchored to the screen's bottom edge: its y is screenHeight minus
		// (baseHeight - pos[1] - 10) scaled.
		tapButton(Assets.bottomButtons[0], pos, ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - pos[1] - 10) * ScreenMetrics.scaleY);
		assertEquals("RewardListScreen", StartGame.top());

		// the first card's claim button, under the card at the grid's first cell
		float x = 165 * ScreenMetrics.scaleX, y = 375 * ScreenMetrics.scaleY;
		tap(x, y);
		assertEquals(gold + RewardListScreen.prices[0], GameData.getGold());
		// A second tap on the same claim must not pay again, so gold stays at gold + prices[0].
		tap(x, y);
		assertEquals(gold + RewardListScreen.prices[0], GameData.getGold());
		GameData.setRewardState(0, 1);
		// State 0 is set to 1 in memory and then load() runs; the entry reads 0 afterwards, so the
		// stored state replaces the unsaved change.
		GameData.load();
		assertEquals(0, GameData.getUnlockStates()[0]);
	}

	@Test
	public void aStageWonWithAThreeStarCardCountsItsAchievementsOnce() {
		Arrays.fill(GameData.getProgress(), 0);
		GameData.setCurrentLevel(5);
		GameData.getLevelStars()[5] = 0;
		Arrays.fill(GameData.getStarCounts()[5], 0);
		// Card numbers are 1-based, so card 63 sits at index 62; its count is -1 before the wins.
		GameData.getCounts()[63 - 1] = -1;
		// the stage won twice with its three missions and card 63, as Stage.saveProgress records it
		for (int round = 0; round < 2; round++) {
			// Record layout: 14 stage values, then three 4-value mission blocks, then one 4-value
			// card block, 30 values in all. Each round saves the record and shows a ResultScreen
			// for 10 frames.
			List<Integer> r = new ArrayList<Integer>(Arrays.asList(500, 0, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 1));
			for (int m = 0; m < 3; m++)
				r.addAll(Arrays.asList(10, 0, 1, 1));
			r.addAll(Arrays.asList(1, 63, 1, 0));
			GameData.save(r);
			GameManager.pushScreen(new ResultScreen(false));
			StartGame.frames(10);
		}
		int[] p = GameData.getProgress();
		// Three stars per win over two wins gives 6, while the once-only counters below stay at 1
		// although the stage was won twice.
		assertEquals(6, p[5]); // stars won, each time
		assertEquals(GameData.getGoals()[6], p[6]); // a three-star card
		assertEquals(1, p[7]); // a stage with three stars, once
		assertEquals(1, p[9]); // a three-star kind, once

		// its card, the seventh, is claimed once: three rows down the grid, the first cell
		GameData.setRewardState(6, 1);
		int gold = GameData.getGold();
		GameManager.pushScreen(new RewardListScreen((byte) 1));
		StartGame.frames(2);
		// Three drags of 300 pixels up move the seventh card's row into the first row's place, so
		// one tap spot hits its claim button.
		for (int i = 0; i < 3; i++)
			drag(600, 300);
		tap(165, 375);
		tap(165, 375);
		assertEquals(gold + RewardListScreen.prices[6], GameData.getGold());
	}

	@Test
	public void theRankingListsTheOpenedStagesByScoreAndScrolls() {
		// Only stages 0 to 7 are opened (stars 0, the rest -1), scored 0, 100, ..., 700, so the
		// ranking has eight rows.
		Arrays.fill(GameData.getLevelStars(), -1);
		for (int i = 0; i < 8; i++) {
			GameData.getLevelStars()[i] = 0;
			GameData.getLevelScores()[i] = 100 * i;
		}
		int[] pos = UiLayout.menu.bottomPositions[2];
		tapButton(Assets.bottomButtons[2], pos, ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - pos[1] - 10) * ScreenMetrics.scaleY);
		assertEquals("RewardListScreen", StartGame.top());
		// the first row's rank badge (x 59, y 177): 1; a drag up by more than a row shows 2 there, a drag down 1 again
		int first = 67, y = 185;
		assertEquals(ItemHeaderCard.rankIconOne.bitmap.getPixel(8, 8), StartGame.draw().getPixel(first, y));
		drag(400, 300);
		assertEquals(ItemHeaderCard.rankIconTwo.bitmap.getPixel(8, 8), StartGame.draw().getPixel(first, y));
		drag(300, 400);
		assertEquals(ItemHeaderCard.rankIconOne.bitmap.getPixel(8, 8), StartGame.draw().getPixel(first, y));
	}

	private static void drag(int from, int to) {
		StartGame.touch(MotionEvent.ACTION_DOWN, 270, from);
		// Steps of 10 toward to, stopping before to itself: drag(400, 300) moves at 400, 390, ...,
		// 310 and lifts at 300. The distance must be a multiple of 10, or y never equals to.
		for (int y = from; y != to; y += Integer.signum(to - from) * 10)
			StartGame.touch(MotionEvent.ACTION_MOVE, 270, y);
		StartGame.touch(MotionEvent.ACTION_UP, 270, to);
		// Twenty frames let the list come to rest before a pixel is read.
		StartGame.frames(20);
	}

	@Test
	public void backOnTheTitleEndsInTheExitConfirmation() {
		// Empties the "gift" preferences before the back press, so the run starts with no stored
		// gift state.
		MainActivity.getInstance().getSharedPreferences("gift", 0).edit().clear().commit();
		int gold = GameData.getGold();
		// Only the key-down is sent; settle() then waits out the screen switch.
		MainActivity.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		// the payment stand-in answers unpaid: nothing granted, the exit question shows
		assertEquals(gold, GameData.getGold());
		assertEquals("FarmMenu", StartGame.top());
		assertTrue(GameManager.getpop_up().get(0) instanceof FarmCloseButton);

		// its close leads back to the title
		tap(ScreenMetrics.screenWidth / 2 + 160 * ScreenMetrics.scaleX, ScreenMetrics.screenHeight / 2 - 115 * ScreenMetrics.scaleY);
		settle();
		assertEquals("MainMenuScreen", StartGame.top());
		assertTrue(GameManager.getpop_up().isEmpty());
	}
}
