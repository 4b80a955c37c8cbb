package com.e.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Stage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The deck screen (build, unlock, egg, details, start) and the card album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class DeckScreenTest {

	@Before
	public void player() {
		Touches.start();
		GameData.lastRewardTime = System.currentTimeMillis(); // no daily reward dialog on the map
		GameData.flags[0] = true;
		GameData.setVip(false);
		GameData.addHearts(30 - GameData.getHearts());
		GameData.addGold(-GameData.getGold());
		GameData.setGems(0);
		Arrays.fill(GameData.getCounts(), -1);
		GameData.getCounts()[0] = 1;
		int[] slots = { 1, -1, -1, -1, -1, -1, -1, -1 };
		for (int i = 0; i < slots.length; i++)
			GameData.setSlot(i, slots[i]);
		GameData.setCurrentLevel(0);
		Arrays.fill(GameData.getLevelStars(), -1);
		GameData.getLevelStars()[0] = 0;
	}

	@After
	public void done() {
		Touches.finish();
	}

	/** The map, as the title's start button opens it. */
	static void toMap() {
		GameManager.setScreen(MainMenuScreen.gameScreen);
		for (int i = 0; i < 100 && !(GameManager.getCanKeyDown() && GameManager.top() == MainMenuScreen.gameScreen); i++)
			Touches.frames(1);
	}

	/** The map opens the deck of its first stage. */
	private void openDeck() {
		toMap();
		MainMenuScreen.gameScreen.tapStage(0);
		Touches.frames(3);
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
	}

	private void tapSlot(int i) {
		Touches.tap(UiLayout.positions.cardPositions[i][0] + 38, UiLayout.positions.cardPositions[i][1] + 56);
	}

	/** Card i (from 1) of the row at the bottom. */
	private float rowX(int i) {
		float arrow = Assets.arrows[0].bitmap.getWidth(), card = Assets.cardFrames[0].bitmap.getWidth();
		float gap = (465 - arrow - 4 * card) / 4;
		return 28 + arrow + gap / 2 + (i - 1) * (card + gap) + card / 2;
	}

	private final float rowY = 960 - 32 - 56;

	@Test
	public void equipTakeOffAndSwitchTab() {
		GameData.getCounts()[13 - 1] = 2;
		GameData.getCounts()[4 - 1] = 1;
		GameData.getCounts()[5 - 1] = 1;
		GameData.setSlot(1, 0);
		GameData.setSlot(2, 4);
		openDeck();
		// slot 0 (selected first) takes the hero 13, the second card of tab 0's row
		Touches.tap(rowX(2), rowY);
		assertEquals(13, GameData.getSlots()[0]);
		// tapping it again takes it off: slot 0 falls back to card 1
		Touches.tap(rowX(2), rowY);
		assertEquals(1, GameData.getSlots()[0]);
		// partner slot 1, variant tab 1 shows card 5; it empties slot 2, which holds card 4 of the same group
		tapSlot(1);
		Touches.tap(UiLayout.positions.tabPositions[1][0] + 20, 960 - 253 + 17 + 20);
		Touches.tap(rowX(1), rowY);
		assertEquals(5, GameData.getSlots()[1]);
		assertEquals(0, GameData.getSlots()[2]);
	}

	@Test
	public void aDragOfTheRowEquipsNothingAndTheRowSettlesBack() {
		GameData.getCounts()[13 - 1] = 2;
		openDeck();
		DeckScreen deck = (DeckScreen) GameManager.top();
		Touches.touch(MotionEvent.ACTION_DOWN, rowX(2), rowY);
		Touches.touch(MotionEvent.ACTION_MOVE, rowX(2) - 30, rowY);
		Touches.touch(MotionEvent.ACTION_UP, rowX(2) - 30, rowY);
		assertEquals(1, GameData.getSlots()[0]);
		Touches.frames(10);
		assertEquals(0, deck.scrollX, 0);
	}

	@Test
	public void slotThreeOpensForGems() {
		GameData.setGems(150);
		openDeck();
		tapSlot(3);
		assertEquals(1, GameManager.getpop_up().size());
		Touches.confirm();
		assertEquals(150 - DeckData.costs[3], GameData.getGems());
		Touches.frames(30); // key shake, then the slot opens
		assertEquals(0, GameData.getSlots()[3]);
	}

	@Test
	public void eggDrawAddsTwoCardsAndKeepsThem() {
		GameData.addGold(150);
		openDeck();
		Touches.tap(93, 108);
		assertTrue(GameManager.top() instanceof MemoryCardScene);
		assertEquals(50, GameData.getGold());
		Touches.frames(160); // cards fly out, turn over by themselves
		Touches.tap(270, 480);
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
		int copies = 0;
		for (int id = 1; id <= 4; id++)
			copies += Math.max(GameData.getCount(id), 0);
		assertEquals(1 + 2, copies);
		int[] drawn = GameData.getCounts().clone();
		Arrays.fill(GameData.getCounts(), -1);
		GameData.load();
		assertEquals(Arrays.toString(drawn), Arrays.toString(GameData.getCounts()));
	}

	@Test
	public void holdingACardOpensItsDetails() throws Exception {
		GameData.getCounts()[13 - 1] = 2;
		openDeck();
		Touches.touch(MotionEvent.ACTION_DOWN, rowX(2), rowY);
		Thread.sleep(1100);
		Touches.frames(1);
		assertTrue(GameManager.top() instanceof DetailScreen);
		Touches.touch(MotionEvent.ACTION_UP, rowX(2), rowY);
		// its close button, at the big card's top right corner
		float close = (540 + 368) / 2;
		Touches.tap(close, 120);
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
	}

	@Test
	public void albumShowsOwnedCardsAndReturnsToTheMap() {
		toMap();
		GameManager.setScreen(new CardSelectScreen()); // the map's bottom bar card button
		Touches.frames(10);
		// card 2 is locked (-1): no details
		Touches.tap(104 + 122 + 38, 208 + 56);
		assertTrue(GameManager.top() instanceof CardSelectScreen);
		// card 1 is owned: details
		Touches.tap(104 + 38, 208 + 56);
		assertTrue(GameManager.top() instanceof DetailScreen);
		Touches.tap((540 + 368) / 2, 120);
		assertTrue(GameManager.top() instanceof CardSelectScreen);
		Touches.tap(453 + 25, 76 + 25);
		Touches.frames(10);
		assertSame(MainMenuScreen.gameScreen, GameManager.top());
	}

	@Test
	public void aCardSoldFromTheAlbumsDetails() {
		GameData.getLevelStars()[8] = 0; // stage 9 open: cards sell
		GameData.getCounts()[2 - 1] = 2;
		GuidanceHint.slotFree[GuidanceHint.KIND_47] = false; // the guide's last step: tap sell
		toMap();
		GameManager.setScreen(new CardSelectScreen());
		Touches.frames(10);
		Touches.tap(104 + 122 + 38, 208 + 56);
		assertEquals(GuidanceHint.KIND_47, GameManager.getGT().getSlot());
		Touches.tap((540 + 368) / 2, 120); // the close button waits for the sale
		assertTrue(GameManager.top() instanceof DetailScreen);
		for (int i = 0; i < 3; i++)
			Touches.tap(270, 650 + 28); // the third finds no copy left
		assertTrue(GuidanceHint.slotFree[GuidanceHint.KIND_47]);
		assertEquals(0, GameData.getCount(2));
		assertEquals(2 * ShopScreen.costs[2], GameData.getGold());
		Touches.setGold(0);
		GameData.getCounts()[2 - 1] = 2;
		GameData.load();
		assertEquals(0, GameData.getCount(2));
		assertEquals(2 * ShopScreen.costs[2], GameData.getGold());
	}

	@Test
	public void againOpensTheDeckAsTheMapDoes() {
		GameData.getLevelStars()[1] = 0; // slot 1 opens: the deck shows its (empty) partner row
		GameData.getCounts()[13 - 1] = 1;
		openDeck();
		Touches.frames(30); // key shake, then the slot opens
		Touches.tap(55 + 200, 477 + 37);
		assertTrue(GameManager.top() instanceof Stage);
		ResultFlowTest.stageWon(100, new int[] { 1, 0, 0 }, 0, 0);
		GameManager.pushScreen(new ResultScreen(false));
		Touches.frames(60);
		Touches.tap(170, 630); // AGAIN
		Touches.frames(3);
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
		Touches.tap(rowX(2), rowY); // the hero row, slot 0 selected: card 13
		assertEquals(13, GameData.getSlots()[0]);
	}

	@Test
	public void startTakesHeartsAndOneCopyOfEachCard() {
		GameData.getCounts()[31 - 1] = 2;
		GameData.setSlot(5, 31);
		openDeck();
		Touches.tap(55 + 200, 477 + 37);
		assertEquals(25, GameData.getHearts());
		assertEquals(1, GameData.getCount(31));
		assertEquals(1, GameData.getCount(1)); // the basic card in slot 0 is not used up
		assertTrue(GameManager.top() instanceof Stage);
		GameData.addHearts(5);
		GameData.load();
		assertEquals(25, GameData.getHearts());
	}

	@Test
	public void stage31StartedWhileClosedGoesThroughTheGate() {
		GameData.getLevelStars()[30] = 0;
		GameData.flags[1] = false;
		GameData.addGold(60);
		// "next" after stage 30 opens the deck of stage 31 straight away
		MainMenuScreen.gameScreen.setReplay(true);
		MainMenuScreen.gameScreen.setLevel(30);
		GameManager.setScreen(MainMenuScreen.gameScreen);
		Touches.frames(15);
		assertSame(MainMenuScreen.otherScreen, GameManager.top());
		Touches.tap(55 + 200, 477 + 37);
		assertEquals(1, GameManager.getpop_up().size()); // the map's gate: stars or gold
		Touches.tap(370, 465); // pay 60 gold
		Touches.frames(2);
		assertTrue(GameData.flags[1]);
		assertEquals(0, GameData.getGold());
		assertTrue(GameManager.top() instanceof Stage);
	}

	@Test
	public void shortOfHeartsOpensTheHeartShop() {
		GameData.addHearts(4 - GameData.getHearts());
		openDeck();
		Touches.tap(55 + 200, 477 + 37);
		assertEquals(4, GameData.getHearts());
		assertEquals(1, GameManager.getpop_up().size());
		Touches.confirm();
		assertTrue(GameManager.top() instanceof ShopScreen2);
		// a VIP starts with 3
		GameData.setVip(true);
		GameData.addHearts(-1);
		openDeck();
		Touches.tap(55 + 200, 477 + 37);
		assertEquals(0, GameData.getHearts());
		assertTrue(GameManager.top() instanceof Stage);
	}
}
