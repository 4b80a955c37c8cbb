package com.e.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ZenriZa.MainActivity;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Main;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	@Before
	public void start() {
		// The game's start hands in the activity and loads the saved game.
		MainActivity.init(Robolectric.buildActivity(Main.class).get(), null, 0, 480, 800);
	}

	@Test
	public void savedGameComesBackAfterReload() {
		int gold = GameData.getGold(), hearts = GameData.getHearts();
		GameData.addGold(120);
		GameData.addHearts(-5);
		GameData.getCounts()[30] = 2;
		GameData.setSlot(5, 31);
		GameData.getLevelStars()[1] = 3;
		GameData.flags[1] = true;
		GameData.setSoundOff(true);
		GuidanceHint.slotFree[0] = true;
		com.lanvotro.GameConfig.setGold(3);
		new GameData().save();

		GameData.addGold(7);
		GameData.addHearts(7);
		GameData.getCounts()[30] = -1;
		GameData.setSlot(5, -1);
		GameData.getLevelStars()[1] = -1;
		GameData.flags[1] = false;
		GameData.setSoundOff(false);
		GuidanceHint.slotFree[0] = false;
		com.lanvotro.GameConfig.setGold(0);
		GameData.load();

		assertEquals(gold + 120, GameData.getGold());
		assertEquals(hearts - 5, GameData.getHearts());
		assertEquals(2, GameData.getCount(31));
		assertEquals(31, GameData.getSlots()[5]);
		assertEquals(3, GameData.getLevelStars()[1]);
		assertTrue(GameData.flags[1]);
		assertTrue(GameData.isSoundOff());
		assertTrue(GuidanceHint.slotFree[0]);
		assertEquals(3, com.lanvotro.GameConfig.getGold());
	}

	@Test
	public void stageRecordIsReadOnceThroughLevelData() {
		ArrayList<Integer> record = new ArrayList<Integer>(Arrays.asList(500, 3, 1, 0, -1, 0, 0, 2, 40, 5));
		GameData.save(record);
		GameData.load();
		LevelData.load();
		assertEquals(record, LevelData.getValues());

		// The reader consumes it; a later save and reload must not hand it out again.
		LevelData.getValues().clear();
		new GameData().save();
		GameData.load();
		LevelData.load();
		assertTrue(LevelData.getValues().isEmpty());
	}

	@Test
	public void cardsAndAchievementsFollowTheirCallers() {
		// A card never obtained (-1) counts from 0: one pulled card is one copy.
		GameData.getCounts()[61] = -1;
		GameData.addCount(62, 1);
		assertEquals(1, GameData.getCount(62));

		// Pulled twice, marked new once; using it removes the mark (DeckScreen).
		GameData.registerCard(62);
		GameData.registerCard(62);
		assertEquals(1, Collections.frequency(GameData.getSelectedCards(), GameData.getSlotOf(62)));
		GameData.removeCard(GameData.getSlotOf(62));
		assertFalse(GameData.getSelectedCards().contains(61));

		// Boss kills stop at the goal, where RewardListScreen offers the claim (progress == goal).
		for (int i = 0; i < 5; i++)
			GameData.incrementStat(3, 1);
		assertEquals(GameData.getGoals()[3], GameData.getProgress()[3]);
	}
}
