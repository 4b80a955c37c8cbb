package com.e.cards;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import com.ZenriZa.SaveManager;
import com.ZenriZa.StateSerializer;
import com.lanvotro.GameConfig;
import com.zenvotia.game.GuidanceHint;

/**
 * The saved game. All state is static; save() writes it, with the tutorial hints
 * (GuidanceHint.slotFree) and the farm (com.lanvotro.GameConfig), through SaveManager.
 */
public class GameData implements StateSerializer {
	private static final String FILE = "gamedata";
	private static final int LEVELS = 60;
	/** Key of the farm counters kept in DesCipher form (com.lanvotro.GameConfig). */
	public static final String cipherKey = "com.mirorix.supertomato";

	private static int gold, gems, hearts = 30;
	private static int levelOne, levelTwo, levelThree, levelFour;
	private static int currentLevel;
	private static boolean musicMuted, soundOff, vip, rewardNotice;
	public static long lastRefill, lastClaim, lastRewardTime;
	public static int rewardDay, lastDayOfMonth;
	/** [0] first run done, [1] stage 31 open, [2] stage 151 open. */
	public static boolean[] flags = new boolean[3];
	/** Copies of card id at [id-1]: -1 never obtained, 0 used up. Card 1 is the base ammo. */
	private static int[] counts = new int[63];
	/** Deck slots: -1 locked, 0 empty, else a card id. */
	private static int[] slots = { 1, -1, -1, -1, -1, -1, -1, -1 };
	/** Cards marked new, as id-1. */
	private static Vector<Integer> newCards = new Vector<Integer>();
	/** Stars per level, -1 = locked. */
	private static int[] levelStars = new int[LEVELS];
	private static int[][] starCounts = new int[LEVELS][3];
	private static int[] levelScores = new int[LEVELS];
	/**
	 * Achievements: progress up to goal; state 1 = claimable, 0 = claimed. Goal i is StringTable text
	 * i+2 (RewardListScreen's labels; 0 repeats 3): 0, 1 slingshot upgrade, 2 fence upgrade, 3 boss,
	 * 4 item used, 5 stars won, 6 three-star card, 7 three-star stage, 8 burn, 9 three-star kind.
	 */
	private static int[] progress = new int[10];
	private static final int[] goals = { 1, 1, 3, 1, 100, 100, 1, 60, 100, 10 };
	private static int[] unlockStates = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/** The last stage's record (Stage.saveProgress), read through LevelData. */
	private static ArrayList<Integer> values = new ArrayList<Integer>();

	static {
		Arrays.fill(counts, -1);
		counts[0] = 1;
		Arrays.fill(levelStars, -1);
		levelStars[0] = 0;
	}

	public static void load() {
		SaveManager.load(FILE, new GameData());
	}

	public static void save() {
		SaveManager.save(FILE, new GameData());
	}

	public static void save(List<Integer> record) {
		values = new ArrayList<Integer>(record);
		save();
	}

	public static List<Integer> getValues() {
		return values;
	}

	public void writeState(ObjectOutputStream out) throws IOException {
		out.writeObject(new Object[] {
				new int[] { gold, gems, hearts, levelOne, levelTwo, levelThree, levelFour, currentLevel, rewardDay, lastDayOfMonth },
				new long[] { lastRefill, lastClaim, lastRewardTime },
				new boolean[] { musicMuted, soundOff, vip, rewardNotice, GameConfig.frozen },
				flags, counts, slots, newCards, levelStars, starCounts, levelScores, progress, unlockStates, values,
				GuidanceHint.slotFree, GameConfig.slotBytesA, GameConfig.slotBytesB, GameConfig.slotLongsA, GameConfig.slotLongsB,
				GameConfig.score, GameConfig.gold });
	}

	@SuppressWarnings("unchecked")
	public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
		Object[] o = (Object[]) in.readObject();
		int[] i = (int[]) o[0];
		gold = i[0]; gems = i[1]; hearts = i[2];
		levelOne = i[3]; levelTwo = i[4]; levelThree = i[5]; levelFour = i[6];
		currentLevel = i[7]; rewardDay = i[8]; lastDayOfMonth = i[9];
		long[] l = (long[]) o[1];
		lastRefill = l[0]; lastClaim = l[1]; lastRewardTime = l[2];
		boolean[] b = (boolean[]) o[2];
		musicMuted = b[0]; soundOff = b[1]; vip = b[2]; rewardNotice = b[3]; GameConfig.frozen = b[4];
		flags = (boolean[]) o[3];
		counts = (int[]) o[4];
		slots = (int[]) o[5];
		newCards = (Vector<Integer>) o[6];
		levelStars = (int[]) o[7];
		starCounts = (int[][]) o[8];
		levelScores = (int[]) o[9];
		progress = (int[]) o[10];
		unlockStates = (int[]) o[11];
		values = (ArrayList<Integer>) o[12];
		GuidanceHint.slotFree = (boolean[]) o[13];
		GameConfig.slotBytesA = (byte[]) o[14];
		GameConfig.slotBytesB = (byte[]) o[15];
		GameConfig.slotLongsA = (long[]) o[16];
		GameConfig.slotLongsB = (long[]) o[17];
		GameConfig.score = (String) o[18];
		GameConfig.gold = (String) o[19];
	}

	// Currencies: gold (金币), gems (钻石), hearts (体力). 999 hearts is the cap.
	public static int getGold() { return gold; }
	public static void addGold(int n) { gold += n; }
	public static int getGems() { return gems; }
	public static void addGems(int n) { gems += n; }
	public static void setGems(int n) { gems = n; }
	/** Spent hearts come back one a HEART_TIME from lastRefill up to the cap; a new game's clock starts at its first count. */
	public static int getHearts() {
		long now = System.currentTimeMillis();
		if (lastRefill == 0)
			lastRefill = now;
		long n = (now - lastRefill) / HEART_TIME;
		if (hearts < 999 && n > 0) {
			hearts = (int) Math.min(999, hearts + n);
			lastRefill += n * HEART_TIME;
		} else if (hearts >= 999) {
			lastRefill = now;
		}
		return hearts;
	}
	/** Neither the code nor the texts give the pace: ten minutes a heart is this build's choice. */
	static final long HEART_TIME = 10 * 60 * 1000;
	public static void addHearts(int n) { hearts += n; }

	public static boolean isVip() { return vip; }
	public static void setVip(boolean b) { vip = b; }

	public static boolean isMusicMuted() { return musicMuted; }
	public static void setMusicMuted(boolean b) { musicMuted = b; }
	public static boolean isSoundOff() { return soundOff; }
	public static void setSoundOff(boolean b) { soundOff = b; }

	// Never set: no registration exists in this build.
	public static boolean isRegistered() { return false; }

	// Shop upgrades: 1 slingshot crit, 2 fence strength, 3 burning time, 4 burning power.
	public static int getLevelOne() { return levelOne; }
	public static void setLevelOne(int n) { levelOne = n; }
	public static int getLevelTwo() { return levelTwo; }
	public static void setLevelTwo(int n) { levelTwo = n; }
	public static int getLevelThree() { return levelThree; }
	public static void setLevelThree(int n) { levelThree = n; }
	public static int getLevelFour() { return levelFour; }
	public static void setLevelFour(int n) { levelFour = n; }

	/** Percent added to the crit (double) chance, 5 per slingshot level. */
	public static int getDoubleChanceBonus() { return levelOne * 5; }
	/** Fence strength: 150, plus 50 per fence level. */
	public static int getGoal() { return 150 + levelTwo * 50; }
	/** Burning time in units of 25 frames: 6, plus 1 per level. */
	public static float getVolume() { return 6 + levelThree; }

	public static int[] getCounts() { return counts; }
	public static int getCount(int id) { return counts[id - 1]; }
	/** Adds copies; a card never obtained counts from 0. Three-star cards (ids 3, 6, ...) count for achievements 6 and 9. */
	public static void addCount(int id, int n) {
		if (n > 0 && id % 3 == 0) {
			incrementStat(6, n);
			if (counts[id - 1] < 0)
				incrementStat(9, 1);
		}
		counts[id - 1] = Math.max(counts[id - 1], 0) + n;
	}

	public static int[] getSlots() { return slots; }
	public static void setSlot(int i, int id) { slots[i] = id; }

	public static Vector<Integer> getSelectedCards() { return newCards; }
	public static int getSlotOf(int id) { return id - 1; }
	public static void registerCard(int id) {
		if (!newCards.contains(id - 1))
			newCards.add(id - 1);
	}
	public static void removeCard(int index) { newCards.remove(Integer.valueOf(index)); }

	public static int getCurrentLevel() { return currentLevel; }
	public static void setCurrentLevel(int level) { currentLevel = level; }
	public static int[] getLevelStars() { return levelStars; }
	public static int[][] getStarCounts() { return starCounts; }
	/** Counts each mission star won on the level. */
	public static void recordStars(int level, int[] stars) {
		for (int i = 0; i < stars.length; i++)
			if (stars[i] > 0) starCounts[level][i] += stars[i];
	}
	public static int[] getLevelScores() { return levelScores; }
	public static void setLevelScore(int score) { levelScores[currentLevel] = score; }

	public static int[] getProgress() { return progress; }
	public static int[] getGoals() { return goals; }
	public static int[] getUnlockStates() { return unlockStates; }
	/** Achievement progress stops at its goal, where the reward can be claimed. */
	public static void incrementStat(int i, int n) {
		progress[i] = Math.min(progress[i] + n, goals[i]);
	}
	public static void setRewardState(int i, int state) { unlockStates[i] = state; }
	public static void setRewardNotice(boolean b) { rewardNotice = b; }
}
