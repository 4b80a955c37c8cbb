package com.zenvotia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.StartGame;
import com.e.cards.GameData;
import com.e.cards.ShopScreen;
import com.e.cards.UiLayout;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The battle, played through GameManager and touches as the game does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class BattleTest {

	// the start's own frame, touch, draw and top-screen steps
	private static Object host(String name, Class<?>[] types, Object... args) {
		try {
			Method m = StartGame.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(null, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void frames(int n) {
		host("frames", new Class<?>[] { int.class }, n);
	}

	static Bitmap draw() {
		return (Bitmap) host("draw", new Class<?>[0]);
	}

	static String top() {
		return (String) host("top", new Class<?>[0]);
	}

	/** The screen on top of GameManager's stack. */
	static class GameManagerTop {
		static Object get() {
			try {
				Method m = GameManager.class.getDeclaredMethod("top");
				m.setAccessible(true);
				return m.invoke(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void touch(int action, float x, float y) {
		host("touch", new Class<?>[] { int.class, float.class, float.class }, action, x, y);
	}

	@Before
	public void launch() {
		Robolectric.buildActivity(Main.class).setup();
		frames(31);
	}

	/** The deck's start: the stage of the current level goes on top. */
	private Stage play(int level) {
		GameData.setCurrentLevel(level);
		Stage stage = new Stage();
		GameManager.pushScreen(stage);
		frames(1);
		return stage;
	}

	/** Drags back from the sling, away from (x, y), and lets go. */
	private void fling(Stage stage, float x, float y) {
		float sx = stage.player.launchX, sy = stage.player.launchY;
		double len = Math.hypot(x - sx, y - sy);
		float px = (float) (sx - (x - sx) / len * 100), py = (float) (sy - (y - sy) / len * 100);
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		touch(MotionEvent.ACTION_MOVE, px, py);
		touch(MotionEvent.ACTION_UP, px, py);
	}

	/** The first live enemy of type on the field, or null. */
	private Sprite enemy(Stage stage, int type) {
		for (Sprite s : stage.world.getSprites())
			if (s.type == type && s.hp > 0 && s.alive > 0 && s.alive != 6)
				return s;
		return null;
	}

	private Sprite waitForEnemy(Stage stage, int type) {
		for (int i = 0; i < 100 && enemy(stage, type) == null; i++)
			frames(1);
		return enemy(stage, type);
	}

	@Test
	public void theDeckStartShowsTheBattle() {
		play(0);
		frames(5);
		Bitmap shot = draw();
		// the field (ui/bg0), the farmer at the sling, the wall and the HUD's bottom bar
		assertTrue(shows(shot, 400, 400, 0xff7cae5a));
		assertTrue(shows(shot, 250, 845, 0xff3a6fb0));
		assertTrue(shows(shot, 400, 690, 0xffa0522d));
		assertEquals(0xff5b3b22, shot.getPixel(250, 952));
	}

	@Test
	public void theFirstStartOpensTheTutorialBattle() {
		GameData.flags[0] = false;
		float x = 200 * ScreenMetrics.scaleX, y = ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY + 20;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(15);
		Stage stage = (Stage) GameManagerTop.get();
		assertTrue(stage.isTutorialMode());
		// script 60: one walker in the middle first
		assertEquals(7, stage.world.getSprites().get(0).type);
		assertEquals(270f, stage.world.getSprites().get(0).x, 0);
	}

	@Test
	public void aFlingHitsAnEnemyUntilItDies() {
		GameConfig.doubleChance = -100;
		Stage stage = play(0);
		Sprite walker = waitForEnemy(stage, 7);
		frames(20);
		int shots = 0;
		while (walker.hp > 0 && shots < 8) {
			int hp = walker.hp;
			fling(stage, walker.x, walker.y - SpriteManager.getSpriteHeight(7) / 2 + 20);
			shots++;
			assertEquals(1, stage.entities.getEntities().size());
			for (int i = 0; i < 40 && walker.hp == hp; i++)
				frames(1);
			assertTrue("the shot hits", walker.hp < hp);
			frames(5);
		}
		// 18 hit points, 6 a tomato (no critical hits)
		assertEquals(3, shots);
		frames(20);
		assertFalse(stage.world.getSprites().contains(walker));
	}

	@Test
	public void theScriptSendsAWalkerThatAttacksTheWall() {
		Stage stage = play(0);
		Sprite walker = waitForEnemy(stage, 7);
		assertEquals(2f, walker.speed, 0);
		frames(30);
		float y = walker.y;
		frames(30);
		assertTrue("it walks down", walker.y > y);
		for (int i = 0; i < 900 && Stage.session.getLimit() == 0; i++)
			frames(1);
		assertEquals(1, Stage.session.getLimit());
		assertEquals(stage.player.y - Stage.session.getOffset(), (int) walker.y);
		assertEquals(Stage.session.getSettings().totalCount - 4, Stage.session.getSettings().percent);
	}

	@Test
	public void killingEveryWaveWinsAndSavesTheRecord() {
		Stage stage = play(0);
		for (int i = 0; i < 120 && top().equals("Stage"); i++) {
			Sprite target = enemy(stage, 7);
			if (target != null && !stage.player.isReady())
				fling(stage, target.x, target.y - SpriteManager.getSpriteHeight(7) / 2 + 20);
			frames(20);
		}
		// the record's card count (the cards that flew off kills) picks the card reveal
		assertEquals(stage.count > 0 ? "MemoryCardScene" : "ResultScreen", top());
		assertEquals(stage.pendingIds.size(), stage.count);
	}

	@Test
	public void theHudCountsFromTheGoldAndGemsAndTheRecordCarriesWhatTheStageWon() {
		GameData.addGold(100 - GameData.getGold());
		GameData.setGems(9);
		Stage stage = play(0);
		assertEquals(100, stage.coins); // what the HUD shows
		assertEquals(9, stage.bonus);
		stage.score = 1234;
		stage.coins += 7; // a coin picked up
		stage.count = 2;
		Stage.session.getSettings().percent = 100;
		stage.saveProgress();
		List<Integer> record = GameData.getValues();
		assertEquals(1234, (int) record.get(0));
		assertEquals(7, (int) record.get(5));
		assertEquals(2, (int) record.get(7));
		assertEquals(107, (int) record.get(8));
		assertEquals(9, (int) record.get(9));
		assertEquals(100, (int) record.get(10));
		assertEquals(150, (int) record.get(11));
		// BACK saves it for the pause; quit (its first button) brings the gold to the record's, once
		stage.onKey(KeyEvent.KEYCODE_BACK, null);
		frames(2);
		float x = (UiLayout.current.buttonPos[0][0] + 30) * ScreenMetrics.scaleX, y = (UiLayout.current.buttonPos[0][1] + 20) * ScreenMetrics.scaleY;
		BattleExtrasTest.tap(x, y);
		frames(2);
		assertEquals(107, GameData.getGold());
		assertEquals(9, GameData.getGems());
	}

	/** What a kill does to each enemy (BattleWorld.collide). */
	static void killAll(Stage stage) {
		for (Sprite s : stage.world.getSprites()) {
			s.hp = 0;
			s.setStatus((byte) 0);
		}
	}

	@Test
	public void theBurnUpgradesMakeTheBurnLongerAndItsShotsStrongerNotTheEnemies() {
		GameData.setGems(300);
		ShopScreen shop = new ShopScreen();
		shop.setTab(1);
		GameManager.pushScreen(shop);
		frames(2);
		for (int i = 0; i < 2; i++) {
			BattleExtrasTest.tap(380, 540); // burning time
			frames(30);
			BattleExtrasTest.tap(380, 680); // burning power
			frames(30);
		}
		assertEquals(2, GameData.getLevelFour());
		Stage stage = play(0);
		assertEquals(18, waitForEnemy(stage, 7).hp); // a walker's hit points, as without them
		stage.turns.charge(TurnController.FULL);
		BattleExtrasTest.tap(stage.hud.positions[6] + 10, stage.hud.positions[7] + 10); // the tomato: burn
		frames(10);
		assertEquals(9, stage.entities.getEntities().get(0).getAnimRow()); // the burn's second shot row
		frames(180); // (6 + 2) * 25 frames, 150 without the upgrade
		assertTrue(stage.turns.isLocked());
		frames(15);
		assertFalse(stage.turns.isLocked());
		GameData.setLevelThree(0);
		GameData.setLevelFour(0);
	}

	@Test
	public void theItemHintComesWhereItemsFirstDoThenTheThirdItemsHint() {
		GuidanceHint.slotFree[GuidanceHint.KIND_11] = false; // kept as seen on a new save
		GameData.setSlot(5, 37);
		GameData.addCount(37, 2);
		Stage stage = play(4);
		frames(20);
		assertEquals(GuidanceHint.KIND_11, stage.guide.getSlot());
		BattleExtrasTest.tap(stage.hud.positions[0] + 10, stage.hud.positions[1] + 10); // the item
		assertFalse(stage.guide.isShowing());
		assertTrue(GuidanceHint.slotFree[GuidanceHint.KIND_11]);
		for (int i = 0; i < 300 && !stage.guide.isShowing(); i++) {
			killAll(stage);
			frames(1);
		}
		assertEquals(GuidanceHint.KIND_13, stage.guide.getSlot());
		GameData.setSlot(5, -1);
	}

	@Test
	public void stageThreeHasCratesThenBubblesAndAnEffect() {
		Stage stage = play(2);
		frames(5);
		Bitmap shot = draw();
		assertTrue(shows(shot, 80, 450, 0xff966432)); // a crate at each side
		assertTrue(shows(shot, 460, 450, 0xff966432));
		assertFalse(shows(shot, 270, 292, 0xffa0522d));
		// the first wave beaten, the second comes with bubbles and, 25 frames on, an effect
		for (int i = 0; i < 100 && countType(stage, 11) == 0; i++) {
			killAll(stage);
			frames(1);
		}
		frames(30);
		shot = draw();
		assertTrue(shows(shot, 270, 292, 0xffa0522d));
		int[] pixels = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		assertTrue(java.util.Arrays.stream(pixels).anyMatch(c -> c == 0xff9fd8ff)); // a bubble
	}

	/** The colour shows near x, y (a falling leaf may cover a part of it). */
	static boolean shows(Bitmap shot, int x, int y, int colour) {
		for (int i = -20; i <= 20; i++)
			for (int j = -20; j <= 20; j++)
				if (shot.getPixel(x + i, y + j) == colour)
					return true;
		return false;
	}

	@Test
	public void aWallWithNoStrengthLeftLosesTheStage() {
		Stage stage = play(0);
		waitForEnemy(stage, 7);
		Stage.session.getSettings().percent = 4;
		for (int i = 0; i < 900 && (top().equals("Stage") || top().equals("LoadingScreen")); i++)
			frames(1);
		assertEquals("GameScreen", top());
		assertEquals(0, (int) GameData.getValues().get(10));
		assertTrue(Stage.session.isFinished());
	}

	@Test
	public void onlyFinishedShotsAreCleared() {
		EntityPool pool = new EntityPool();
		pool.spawnProjectile(100, 800, 0, 10, 3, 0, 0, 0, 0, -1);
		pool.spawnProjectile(200, 800, 0, 10, 3, 0, 0, 0, 0, -1);
		pool.getEntities().get(0).setStatus((byte) 0);
		pool.clearEntities();
		assertEquals(1, pool.getEntities().size());
		assertEquals(200f, pool.getEntities().get(0).x, 0);
	}

	@Test
	public void aBossShotLandingOffScreenIsRemoved() {
		Stage stage = play(0);
		SpriteManager.loadSprites(47);
		// aimed at 255 degrees from the left edge: it comes down outside the screen
		stage.world.addSprite(47, 5, 300, 1, stage.player.y - Stage.session.getOffset(), 8, 0, 2);
		for (int i = 0; i < 300 && countType(stage, 47) > 0; i++)
			frames(1);
		assertEquals(0, countType(stage, 47));
		assertEquals(0, Stage.session.getLimit());
	}

	@Test
	public void aCoinCritterRunsAcrossTheScreen() {
		Stage stage = play(0);
		SpriteManager.loadSprites(22);
		stage.world.addSprite(22, 0, 0, 0, (int) (400 * ScreenMetrics.scaleY), 20, 0, 1);
		frames(10);
		Sprite critter = null;
		for (Sprite s : stage.world.getSprites())
			if (s.type == 22)
				critter = s;
		assertTrue(critter.x > 0 && critter.x < ScreenMetrics.screenWidth);
		float x = critter.x;
		frames(3);
		assertNotEquals(x, critter.x, 0);
		assertTrue(critter.x > 0 && critter.x < ScreenMetrics.screenWidth);
	}

	private int countType(Stage stage, int type) {
		int n = 0;
		for (Sprite s : stage.world.getSprites())
			if (s.type == type)
				n++;
		return n;
	}
}
