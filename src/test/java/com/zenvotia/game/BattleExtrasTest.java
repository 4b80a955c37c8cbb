/*
 * Enters battle stages straight from the title and drives them with taps, drags and back presses
 * through StartGame.touch and StartGame.frames. Each test then checks a part of the Stage: shot
 * types and animation rows, items, pick-ups, the burn gauge, fog, missions, hints or the pause
 * menu. enter() sets the level, puts a new Stage on screen and waits until it is on top. topIs()
 * reads GameManager's private screen list by reflection. Deck slots the tests fill are emptied
 * after each test, while the static GuidanceHint.slotFree entries are set by the tests that depend
 * on them.
 */
package com.zenvotia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.ScreenMetrics;
import com.e.cards.GameData;
import com.e.cards.MainMenuScreen2;
import com.e.cards.UiLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import static com.ZenriZa.StartGame.frames;
import static com.ZenriZa.StartGame.touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The battle's other parts, each driven from the title through the game's own calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class BattleExtrasTest {
	/**
	 * Copied from ScreenMetrics after launch; static so the static tap and drag helpers can scale
	 * design coordinates.
	 */
	private static float sx, sy;
	/**
	 * Kept for key(), which sends key events to this activity.
	 */
	private Main main;

	@Before
	public void title() {
		// the host plays no sound: every track is a short silent one
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		main = Robolectric.buildActivity(Main.class).setup().get();
		// 31 frames bring up the title, as the title tests do.
		frames(31);
		sx = ScreenMetrics.scaleX;
		sy = ScreenMetrics.scaleY;
	}

	@After
	public void deckAsBefore() {
		// Slots 1, 5 and 6 are the ones these tests fill; -1 empties a slot again, as the items
		// test also does when it clears slot 6.
		GameData.setSlot(1, -1);
		GameData.setSlot(5, -1);
		GameData.setSlot(6, -1);
	}

	private Stage enter(int level) {
		// Set before the Stage is built, since the constructor receives only a flag.
		GameData.setCurrentLevel(level);
		Stage s = new Stage(false);
		GameManager.setScreen(s);
		// Waits at most 100 frames for the Stage to be on top, then one more frame so it has run
		// once. If it never comes up, the tests fail on their own checks.
		for (int i = 0; i < 100 && !topIs("Stage"); i++)
			frames(1);
		frames(1);
		return s;
	}

	@Test
	public void aPartnerTapMakesTheNextShotItsVegetable() {
		// Slot 1 holds the partner; 4 is the carrot, whose shot is vegetable 60.
		GameData.setSlot(1, 4); // carrot partner: vegetable 60
		Stage s = enter(0);
		// The partner stands 165 by 20 design pixels off the player.
		tap(s.player.x + 165 * sx, s.player.y + 20 * sy);
		assertEquals(60, s.table.getCurrent().type);
		// A pull of 100 design pixels straight down from the launch point fires the current shot.
		drag(s.player.launchX, s.player.launchY, s.player.launchX, s.player.launchY + 100 * sy);
		frames(1);
		// Row 3 is the animation row of a shot fired by hand; after it the current shot goes back
		// to the stage's own kind.
		assertTrue(hasShot(s, 60, 3));
		assertEquals(s.kind, s.table.getCurrent().type);
		// the partner rests now: another tap changes nothing
		tap(s.player.x + 165 * sx, s.player.y + 20 * sy);
		assertEquals(s.kind, s.table.getCurrent().type);
		// One use is counted, from the first tap only.
		assertEquals(1, s.itemSlots.getUses());
	}

	@Test
	public void anItemCallsUpItsHelperAndItsUseGoesInTheRecord() {
		GameData.setSlot(5, 37); // frenzy swipe (kind 3), level 1
		GameData.addCount(37, 2);
		Stage s = enter(5);
		Sprite enemy = firstEnemy(s);
		// The first item button: positions holds an x, y pair per HUD button, and +10 lands inside
		// it.
		tap(s.hud.positions[0] + 10, s.hud.positions[1] + 10);
		int hp = enemy.hp;
		// After the item, a tap on the enemy's hit-box centre deals damage.
		touch(MotionEvent.ACTION_DOWN, enemy.getHitBox().centerX(), enemy.getHitBox().centerY());
		touch(MotionEvent.ACTION_UP, enemy.getHitBox().centerX(), enemy.getHitBox().centerY());
		assertTrue(enemy.hp < hp);
		s.saveProgress();
		List<Integer> record = GameData.getValues();
		// The item block starts at index 26, after 14 stage values and three 4-value mission
		// blocks: one entry, item 37, and 1 at index 29.
		assertEquals(1, (int) record.get(26));
		assertEquals(37, (int) record.get(27));
		assertEquals(1, (int) record.get(29));
	}

	@Test
	public void theOtherItemsPlantBombsDropPowerUpsAndBoost() throws Exception {
		GameData.setSlot(5, 33); // kind 2, level 3
		GameData.setSlot(6, 44); // kind 5, level 2
		GameData.addCount(33, 1);
		GameData.addCount(44, 1);
		Stage s = enter(0);
		tap(s.hud.positions[0] + 10, s.hud.positions[1] + 10);
		tap(s.hud.positions[2] + 10, s.hud.positions[3] + 10);
		Field f = FarmMenu.class.getDeclaredField("shots");
		f.setAccessible(true);
		// FarmMenu keeps its private "shots" list, read by reflection: three entries after both
		// items, plus two drops in pickups.
		assertEquals(3, ((List<?>) f.get(s.farmMenu)).size());
		assertEquals(2, s.pickups.drops.size());
		// With item 40 alone, the turn clock pauses at the tap, and within 4 frames a row-5 shot
		// of the stage's kind is out.
		GameData.setSlot(5, 40); // kind 6, level 1
		GameData.setSlot(6, -1);
		GameData.addCount(40, 1);
		s = enter(0);
		tap(s.hud.positions[0] + 10, s.hud.positions[1] + 10);
		assertTrue(s.turns.isPaused());
		frames(4);
		assertTrue(hasShot(s, s.kind, 5));
	}

	@Test
	public void leavesFallAndTheStrikeAndFreezeShowWhileTheyAct() {
		GameData.setSlot(5, 34); // kind 1, level 1
		GameData.addCount(34, 1);
		Stage s = enter(4); // with the third item, the freeze
		firstEnemy(s);
		// Leaves draw on the empty screen, while the enemy AI and combat parts draw nothing yet.
		assertTrue(shows(s.leaves::draw));
		assertFalse(shows(s.enemyAi::draw) || shows(s.combat::draw));
		tap(s.hud.positions[4] + 10, s.hud.positions[5] + 70); // below the sling's grab
		assertTrue(shows(s.enemyAi::draw));
		tap(s.hud.positions[0] + 10, s.hud.positions[1] + 10);
		assertTrue(shows(s.combat::draw));
	}

	@Test
	public void aHitPowerCarrierDropsAPowerUpThatATapCollects() {
		Stage s = enter(0);
		// Effect 31 adds a power carrier at design (270, 300) as the last sprite in the world.
		s.script.spawnEffect(31, s, (int) (270 * sx), (int) (300 * sy));
		Sprite carrier = s.world.getSprites().get(s.world.getSprites().size() - 1);
		frames(2);
		// what a hit and the kill do to a carrier (BattleWorld.collide)
		carrier.locked = true;
		carrier.hp = 0;
		carrier.setStatus((byte) 0);
		// One frame turns the kill into one drop, whose first two values are its x and y; a tap
		// there picks it up.
		frames(1);
		assertEquals(1, s.pickups.drops.size());
		int[] p = s.pickups.drops.get(0);
		tap(p[0], p[1]);
		assertEquals(0, s.pickups.drops.size());
		// its power (3 to 7) went into the burn gauge
		s.turns.charge(TurnController.FULL - 3);
		assertTrue(s.turns.isFull());
	}

	@Test
	public void killsFillTheGaugeAndTheTomatoBurnsWithAutoFire() {
		Stage s = enter(0);
		// Each recorded type-7 kill adds to the gauge; FULL of them fill it and raise the score.
		for (int i = 0; i < TurnController.FULL; i++) {
			s.ticker.type = 7;
			s.ticker.record(s);
		}
		assertTrue(s.turns.isFull());
		assertTrue(s.score > 0);
		// Positions 6 and 7 are the burn button; the tap locks the turns and counts one burn.
		tap(s.hud.positions[6] + 10, s.hud.positions[7] + 10);
		assertTrue(s.turns.isLocked());
		assertEquals(1, s.turns.getCount());
		// no shot by hand while burning; auto-fire shoots burning shots (row 5)
		drag(s.player.launchX, s.player.launchY, s.player.launchX, s.player.launchY + 100 * sy);
		assertFalse(hasShot(s, s.kind, 3));
		assertTrue(hasShot(s, s.kind, 5));
		// After timeLimit frames the lock has lifted.
		frames(s.timeLimit);
		assertFalse(s.turns.isLocked());
	}

	@Test
	public void fogCoversTheFieldAndASwipeWipesItAway() throws Exception {
		// Marked true here; the other fog test sets it false to watch for the hint.
		GuidanceHint.slotFree[GuidanceHint.KIND_43] = true;
		Stage s = enter(0);
		// Command 3 starts the fog; 80 frames later one puff is on the field.
		s.script.executeCommand(new short[] { 3 }, s);
		frames(80);
		assertEquals(1, puffs(s));
		// Three full-width swipes, at design y 100, 220 and 340, cross the field's rows.
		for (int row = 0; row < 3; row++)
			drag(5, (100 + row * 120) * sy, ScreenMetrics.screenWidth - 5, (100 + row * 120) * sy);
		frames(20);
		assertEquals(0, puffs(s));
	}

	@Test
	public void missionsSettleIntoTheRecordAtTheEnd() {
		Stage s = enter(31); // missions: fewer than 1 enemy on a springboard, at most 1 wall hit, clear
		assertEquals(-1, s.missions.getMissions().get(0).getResult()); // not won on its first frame
		s.script.start(s, 0); // a short script, so the stage ends soon
		s.script.activate();
		// At most 400 frames, killing every enemy each frame, until the result screen is on top.
		for (int i = 0; i < 400 && !topIs("ResultScreen"); i++) {
			BattleTest.killAll(s);
			frames(1);
		}
		assertTrue(topIs("ResultScreen"));
		s.saveProgress(); // the result screen has read the stage's record; write it again to look
		List<Integer> record = GameData.getValues();
		// Index 14 opens the first mission block and 18 the second; the values at indexes 2, 3 and
		// 4 are each 1.
		assertEquals(19, (int) record.get(14));
		assertEquals(1, (int) record.get(2));
		assertEquals(12, (int) record.get(18));
		assertEquals(1, (int) record.get(3));
		assertEquals(1, (int) record.get(4));
	}

	@Test
	public void theNoShotMissionFailsOnAnEarlyShotAndIsWonByWaiting() {
		Stage s = enter(16); // mission 0: no shot in the first 8 seconds
		// Eight seconds at 25 frames a second plus 5 makes 205 frames with no shot, which sets
		// mission 0's result to 1.
		frames(8 * 25 + 5);
		assertEquals(1, s.missions.getMissions().get(0).getResult());
		s = enter(16);
		// On a fresh entry, a shot at once sets the result to 0.
		drag(s.player.launchX, s.player.launchY, s.player.launchX, s.player.launchY + 100 * sy);
		frames(1);
		assertEquals(0, s.missions.getMissions().get(0).getResult());
	}

	@Test
	public void theAimHintGoesWithTheFirstShot() {
		GuidanceHint.slotFree[GuidanceHint.KIND_0] = false;
		Stage s = enter(0);
		// Command 13 shows a hint, here of kind 0; 16 frames let it appear.
		s.script.executeCommand(new short[] { 13, 0 }, s);
		frames(16);
		assertTrue(s.guide.isShowing());
		assertEquals(GuidanceHint.STEP_FIRST_SHOT, s.guide.getSlot());
		drag(s.player.launchX, s.player.launchY, s.player.launchX, s.player.launchY + 100 * sy);
		frames(1);
		assertFalse(s.guide.isShowing());
		// The first shot hides the hint and marks its kind free.
		assertTrue(GuidanceHint.slotFree[GuidanceHint.KIND_0]);
	}

	@Test
	public void theTutorialsKillsFillTheGaugeBeforeItsTomatoHint() {
		// the stage stands still under that hint until a full gauge lets the tomato burn
		short[][][] script = new com.raldabex.StageData().actions[60];
		int kills = 0;
		// Adds up kills step by step until the first step whose first command is 13 with KIND_18:
		// command 0 counts c[3] and command 1 counts c[4]. A script without that step runs past
		// its end.
		for (int step = 0; script[step][0][0] != 13 || script[step][0][1] != GuidanceHint.KIND_18; step++)
			for (short[] c : script[step])
				kills += c[0] == 0 ? c[3] : c[0] == 1 ? c[4] : 0;
		assertTrue(kills >= TurnController.FULL);
	}

	@Test
	public void fogWipedBeforeItsHintShowsGoesWithoutTheHint() throws Exception {
		GuidanceHint.slotFree[GuidanceHint.KIND_43] = false;
		Stage s = enter(0);
		s.script.executeCommand(new short[] { 3 }, s);
		frames(78); // the first puff (the middle one) is fading in; its hint comes once it is in
		// A swipe at design y 320 wipes the middle puff before its hint comes.
		drag(5, 320 * sy, ScreenMetrics.screenWidth - 5, 320 * sy);
		frames(20);
		assertEquals(0, puffs(s));
		assertFalse(s.guide.isShowing());
		// slotFree is static, so the entry is set back to true for the tests that follow in this
		// JVM.
		GuidanceHint.slotFree[GuidanceHint.KIND_43] = true;
	}

	@Test
	public void backPausesAndResumeQuitAndRetryEachWork() {
		Stage s = enter(0);
		// Back opens the pause menu, MainMenuScreen2; the resume spot is 5 pixels inside its
		// button.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(topIs("MainMenuScreen2"));
		tap(453 * sx + 5, 150 * sy + 5); // resume
		assertTrue(topIs("Stage"));

		// Hearts are set to exactly 5 through a delta; retry costs one, and the same Stage object
		// restarts with score 0.
		GameData.addHearts(5 - GameData.getHearts());
		s.score = 123;
		key(KeyEvent.KEYCODE_BACK);
		tapButton(1); // retry: a heart, the stage again
		frames(1);
		assertTrue(topIs("Stage"));
		assertEquals(4, GameData.getHearts());
		assertEquals(0, s.score);

		key(KeyEvent.KEYCODE_BACK);
		tapButton(0); // quit to the map
		frames(5);
		assertTrue(topIs("GameScreen"));
	}

	// helpers: the host's part, as the start command does it

	private static void tapButton(int i) {
		// buttonPos holds the current layout's button corners in design pixels; +30 and +20 land
		// inside before scaling.
		tap((UiLayout.current.buttonPos[i][0] + 30) * sx, (UiLayout.current.buttonPos[i][1] + 20) * sy);
	}

	private static boolean topIs(String name) {
		try {
			// screens is private in GameManager and read by reflection; an empty list matches no
			// name, and reflection errors are rethrown unchecked.
			Field f = GameManager.class.getDeclaredField("screens");
			f.setAccessible(true);
			List<?> screens = (List<?>) f.get(null);
			return !screens.isEmpty() && screens.get(screens.size() - 1).getClass().getSimpleName().equals(name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether the part draws anything on an empty screen. */
	private static boolean shows(java.util.function.Consumer<Canvas> part) {
		// A new ARGB_8888 bitmap starts fully transparent, every pixel 0, so any non-zero pixel
		// means the part drew something.
		Bitmap b = Bitmap.createBitmap(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, Bitmap.Config.ARGB_8888);
		part.accept(new Canvas(b));
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		for (int p : px)
			if (p != 0)
				return true;
		return false;
	}

	private static int puffs(Stage s) throws Exception {
		// puffs is private in SmokeEffect; the stage's hazards object holds the fog.
		Field f = SmokeEffect.class.getDeclaredField("puffs");
		f.setAccessible(true);
		return ((List<?>) f.get(s.hazards)).size();
	}

	/**
	 * The animation row tells shots apart: these tests expect 3 for a shot fired by hand and 5 for
	 * burning or item shots.
	 */
	private static boolean hasShot(Stage s, int type, int row) {
		for (Sprite shot : s.entities.getEntities())
			if (shot.type == type && shot.getAnimRow() == row)
				return true;
		return false;
	}

	/**
	 * Waits up to 100 frames for a sprite that is alive, has hp and has a hit box of non-zero
	 * width; otherwise the test fails.
	 */
	private static Sprite firstEnemy(Stage s) {
		for (int i = 0; i < 100; i++) {
			for (Sprite e : s.world.getSprites())
				if (e.alive > 0 && e.hp > 0 && e.getHitBox().width() > 0)
					return e;
			frames(1);
		}
		throw new AssertionError("no enemy came");
	}

	private void key(int code) {
		// Down and up, then two frames so the screen change the key causes has taken place.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Ten moves at tenths of the way, the last on the end point itself, then the lift there: from
	 * y 0 to 100 the moves fall at 10, 20, ..., 100.
	 */
	private static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}
}
