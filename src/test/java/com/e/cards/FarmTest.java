package com.e.cards;

import static com.e.cards.Touches.*;
import static org.junit.Assert.*;

import com.ZenriZa.GameManager;
import com.game.text.StringTable;
import com.lanvotro.GameConfig;
import com.pellatra.view.FarmPlot;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class FarmTest {
	static final long HALF_HOUR = 30 * 60 * 1000;
	FarmScene farm;

	@Before
	public void setUp() {
		start();
		// a new farm: plot 0 open and empty, plots 1-3 locked, no tools
		Arrays.fill(GameConfig.slotBytesA, (byte) 0);
		Arrays.fill(GameConfig.slotBytesB, (byte) 0);
		Arrays.fill(GameConfig.slotLongsA, 0);
		Arrays.fill(GameConfig.slotLongsB, 0);
		GameConfig.frozen = false;
		GameConfig.setGold(0);
		GameConfig.setScore(0);
		GameData.getLevelStars()[19] = -1;
		GameData.getLevelStars()[39] = -1;
		GameData.setGems(0);
	}

	/** Opens the farm as the map's bottom bar does. */
	FarmPlot[] open() {
		farm = MainMenuScreen.extraScreen;
		GameManager.pushScreen(farm);
		frames(2);
		return farm.plots;
	}

	// plots at (55|284, 289|554), soil 220x250; water and dig buttons 60x60 at its left and right, 65 down
	static void tapSoil(int plot) { tap(165 + plot % 2 * 229, 500 + plot / 2 * 265); }
	static void tapWater(int plot) { tap(85 + plot % 2 * 229, 384 + plot / 2 * 265); }
	static void tapDig(int plot) { tap(245 + plot % 2 * 229, 384 + plot / 2 * 265); }

	@After
	public void tearDown() {
		finish();
	}

	@Test
	public void plantedCropCountsDownAndRipensAlsoAfterARestart() {
		FarmPlot[] plots = open();
		long now = System.currentTimeMillis();
		tapSoil(0);
		assertEquals(1, plots[0].state);
		int type = plots[0].getType();
		assertTrue(type >= 1 && type <= 4);
		assertEquals(now + HALF_HOUR, plots[0].getTime(), 2000);
		frames(5);
		assertEquals(1, plots[0].state); // still growing

		tap(490, 920); // back to the map: the farm is kept
		frames(2);
		assertNotSame(farm, GameManager.top());
		Arrays.fill(GameConfig.slotBytesA, (byte) 9);
		GameData.load(); // the game is started again
		assertEquals(type, GameConfig.slotBytesA[0]);
		assertEquals(1, GameConfig.slotBytesB[0]);
		GameConfig.slotLongsA[0] -= HALF_HOUR; // the grow time has passed
		plots = open();
		assertEquals(type, plots[0].getType());
		assertEquals(2, plots[0].state); // ripe
	}

	@Test
	public void wateringTakesHalfAnHourAndWithoutCansOffersToBuyThem() {
		GameData.getLevelStars()[19] = 0; // plot 1 (one hour crops) is open
		FarmPlot[] plots = open();
		tapSoil(1);
		long end = plots[1].getTime();
		GameConfig.setGold(1);
		tapWater(1);
		frames(50); // the can pours, then the clock winds forward
		assertEquals(0, GameConfig.getGold());
		assertEquals(end - HALF_HOUR, plots[1].getTime());
		assertEquals(1, plots[1].state);

		tapWater(1); // no cans left: "not enough items, please buy"
		assertEquals("DisableButton", dialog().getClass().getSimpleName());
		confirm();
		assertTrue(dialog() instanceof CoinSpendButton); // 5 cans for 40 gems
		GameData.setGems(40);
		confirm();
		assertEquals(5, GameConfig.getGold());
		assertEquals(0, GameData.getGems());
	}

	@Test
	public void aShovelDigsUpTheCrop() {
		FarmPlot[] plots = open();
		tapSoil(0);
		GameConfig.setScore(1);
		frames(1);
		tapDig(0);
		assertEquals("ActivateFlagsButton", dialog().getClass().getSimpleName()); // "remove this crop?"
		confirm();
		frames(20);
		assertEquals(0, plots[0].state);
		assertEquals(0, GameConfig.getScore());
	}

	@Test
	public void ripeCropsPayByTheirKind() throws Exception {
		// a saved farm with four ripe plots: hearts, gold, cards, gift box
		GameData.getLevelStars()[19] = 0;
		GameData.getLevelStars()[39] = 0;
		GameConfig.frozen = true;
		GameConfig.slotBytesA = new byte[] { 1, 3, 2, 4 };
		Arrays.fill(GameConfig.slotBytesB, (byte) 2);
		Arrays.fill(GameConfig.slotLongsB, HALF_HOUR);
		setHearts(10);
		setGold(0);
		GameData.setGems(30);
		FarmPlot[] plots = open();
		tapSoil(0);
		tapSoil(1);
		frames(60); // the harvest flies to the counters
		assertEquals(0, plots[0].state);
		assertEquals(0, plots[1].state);
		assertTrue(GameData.getHearts() >= 10 + 5 && GameData.getHearts() <= 10 + 20);
		assertTrue(GameData.getGold() >= 20 && GameData.getGold() <= 100);

		tapSoil(2); // cards from the plot's id range
		assertEquals(0, plots[2].state);
		assertTrue(GameManager.top() instanceof MemoryCardScene);
		java.lang.reflect.Field f = MemoryCardScene.class.getDeclaredField("cardIds");
		f.setAccessible(true);
		for (int id : (int[]) f.get(GameManager.top()))
			assertTrue(id >= GameConfig.spawnRanges[2][0] && id <= GameConfig.spawnRanges[2][1]);
		GameManager.closeScreen(null);
		frames(1);

		tapSoil(3); // the gift box opens for 30 gems
		confirm();
		assertEquals(0, GameData.getGems());
		assertEquals(0, plots[3].state);
		assertTrue(GameManager.top() instanceof MemoryCardScene);
	}

	@Test
	public void plotsOpenWithLevelProgressAndPlotThreeForGems() {
		GameData.getLevelStars()[19] = 0; // level 20 reached
		FarmPlot[] plots = open();
		assertEquals(0, plots[1].getType()); // open
		assertEquals(-1, plots[2].getType()); // needs level 40
		tapSoil(2);
		confirm(); // the prompt only tells
		assertEquals(-1, plots[2].getType());

		GameData.setGems(100);
		tapSoil(3); // "open for 100 gems"
		confirm();
		assertEquals(0, GameData.getGems());
		assertTrue(GameConfig.frozen);
		tapSoil(3);
		assertEquals(1, plots[3].state); // planted
		GameData.load();
		assertTrue(GameConfig.frozen);
	}

	@Test
	public void toolsAreBoughtForGemsAndAllCropsRipenForSixty() {
		FarmPlot[] plots = open();
		tap(140, 920); // shovels, short of gems
		assertEquals(StringTable.getText(63), ShadowToast.getTextOfLatestToast());
		assertNull(dialog());
		GameData.setGems(140);
		tap(50, 920); // 5 cans for 40 gems
		confirm();
		assertTrue(dialog() instanceof CoinSpendButton); // the exchange stays open for another buy
		tap(475, 230); // its close
		assertNull(dialog());
		tap(140, 920); // 5 shovels for 40 gems
		confirm();
		assertEquals(5, GameConfig.getGold());
		assertEquals(5, GameConfig.getScore());
		assertEquals(60, GameData.getGems());

		tap(475, 230); // the shovels' exchange: its close
		tap(240, 900); // ripen all: the empty plot is planted and ripe at once
		confirm();
		frames(1);
		assertEquals(0, GameData.getGems());
		assertEquals(2, plots[0].state);
		assertEquals(-1, plots[1].getType()); // locked plots stay locked
	}

	@Test
	public void dialogsWithoutTextShowTheirIconAndButton() {
		open();
		GameManager.showDialog((byte) 1, "farm/item_4", new PopupDialog(null) {});
		frames(1);
		GameManager.showDialog((byte) 4, "farm/item_5", new PopupDialog("shop/shop_gem_12", "*40", "", null, 0, false) {});
		frames(1);
		GameManager.showDialog((byte) 5, null, new PopupDialog("") {});
		frames(1);
		GameManager.showDialog((byte) 2, null, new PopupDialog(null) {});
		frames(1);
		assertEquals(4, GameManager.getpop_up().size());
	}
}
