/*
 * Shows the stage map: a vertically scrolling grid of stage buttons with their stars, the
 * gold/gem/heart counters and a bottom bar of seven buttons. isFinished loads the sprites only
 * when none are held, starts a background loader for card pictures, scrolls to the current stage
 * and may open the daily reward dialog or start the gift timer. draw relies on that setup, since
 * it uses the sprites and the paint. onTouch tells a drag from a tap, using the same grid maths as
 * draw through stageX, stageY and scrollTo. advance stops the timer and frees the bitmaps, so the
 * next isFinished loads them again.
 */
package com.e.cards;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.game.text.StringTable;
import com.mirorix.pay.PayLauncher;
import com.mirorix.supertomato.R;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

/**
 * The stage map: the stages with their stars, the gates at stages 31 and 151, the bottom bar, the
 * daily reward and the gift pack timer. The title, the pause dialog, the card album and the
 * results all return here.
 */
public class GameScreen extends GameObject {
	// DeckScreen raises it when it closes over the map
	public static boolean exitRequested;
	// next entry of DeckScreen.cardIds that BigCardLoader loads
	public int loadIndex;
	/**
	 * Set by setReplay and read once by update, which clears it and opens the current stage.
	 */
	private boolean replay;

	// stage grid in design units: three columns, rows from TOP down, scrolled by dragging
	private static final int COLUMNS = 3;
	/**
	 * Height of one grid row in design units, scaled by ScreenMetrics.scaleY.
	 */
	private static final int ROW_HEIGHT = 130;
	/**
	 * Band at the top, where the counters sit, in which stages are neither drawn nor tapped.
	 */
	private static final int TOP = 100;
	/**
	 * Band kept free above the bottom bar, with the same effect as TOP.
	 */
	private static final int BOTTOM = 130;

	private Sprite background;
	private Sprite stageOpen;
	private Sprite stageLocked;
	private Sprite stageGate;
	private Sprite starFull;
	private Sprite starEmpty;
	private Sprite[] counterIcons;
	BottomBar bottomBar;
	private Paint paint;
	private Timer giftTimer;

	/**
	 * Screen-pixel offset added to every stage's y; scrollTo keeps it at or below 0.
	 */
	private float scrollY;
	/**
	 * Finger y at the last event, used for the scroll delta of each move.
	 */
	private float touchY;
	/**
	 * Finger y at the press, used only for the drag threshold.
	 */
	private float downY;
	/**
	 * Becomes true once a press moves far enough and stays true until the next press, which rules
	 * out a stage tap.
	 */
	private boolean dragged;
	/**
	 * Stage under the finger since the press, or -1; draw enlarges it to 1.2.
	 */
	private int pressedStage = -1;

	public void setLevel(int level) {
		GameData.setCurrentLevel(level);
	}

	public void setReplay(boolean replay) {
		this.replay = replay;
	}

	@Override
	public boolean isFinished() {
		// Sprites are loaded only on the first call or after advance has set background back to
		// null; the paint below is rebuilt on every call.
		if (background == null) {
			background = new Sprite(ResourceLoader.loadBitmap("s2_map/map_back"));
			stageOpen = new Sprite(ResourceLoader.loadBitmap("s2_map/stage_open"));
			stageLocked = new Sprite(ResourceLoader.loadBitmap("s2_map/stage_lock"));
			stageGate = new Sprite(ResourceLoader.loadBitmap("s2_map/stage_gate"));
			starFull = new Sprite(ResourceLoader.loadBitmap("s2_map/star_1"));
			starEmpty = new Sprite(ResourceLoader.loadBitmap("s2_map/star_0"));
			counterIcons = new Sprite[3];
			counterIcons[0] = new Sprite(ResourceLoader.loadBitmap("s2_map/top_gold"));
			counterIcons[1] = new Sprite(ResourceLoader.loadBitmap("s2_map/top_gem"));
			counterIcons[2] = new Sprite(ResourceLoader.loadBitmap("s2_map/top_heart"));
			SpriteSheet panels = new SpriteSheet("shop/shop.json", "shop/shop");
			bottomBar = new BottomBar(panels, panels);
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF"));

		// the deck's card pictures are preloaded in the background while no dialog is open
		if (DeckScreen.cardIds == null) {
			DeckScreen.cardImages = new HashMap<Integer, Sprite>();
			DeckScreen.cardIds = new ArrayList<Integer>();
			DeckScreen.buildCardIds();
		}
		// The loader moves loadIndex forward, so a thread starts only while card ids remain; as a
		// daemon it does not keep the process alive.
		if (loadIndex < DeckScreen.cardIds.size()) {
			Thread loader = new Thread(new BigCardLoader(this));
			loader.setDaemon(true);
			loader.start();
		}

		// the row of the current stage is scrolled into view
		scrollTo(-(GameData.getCurrentLevel() / COLUMNS - 1) * ROW_HEIGHT * ScreenMetrics.scaleY);

		// the daily reward is offered once a day
		Calendar last = Calendar.getInstance();
		// A day counts as new when the year or the day of the year differs from the last reward
		// time.
		last.setTimeInMillis(GameData.lastRewardTime);
		Calendar now = Calendar.getInstance();
		if (last.get(Calendar.YEAR) != now.get(Calendar.YEAR) || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR))
			GameManager.showDialog((byte) 3, null, new PopupDialog(null) {});

		// the gift pack is offered by a timer until it is bought
		SharedPreferences prefs = Main.getInstance().getSharedPreferences("gift", 0);
		// The null check stops a repeated isFinished from scheduling a second task; the task runs
		// once, 30 s later.
		if (giftTimer == null && !prefs.getBoolean("gift", false)) {
			giftTimer = new Timer(true);
			giftTimer.schedule(new GiftCheckTask(this, prefs), 30000);
		}
		return false;
	}

	@Override
	public void update() {
		// "next" (setReplay) or "again" (ScreenMetrics.pendingReturn) on the results: straight to the deck
		if (replay || ScreenMetrics.pendingReturn) {
			replay = false;
			ScreenMetrics.pendingReturn = false;
			openStage(GameData.getCurrentLevel());
		}
		if (exitRequested) {
			// the deck closed: the map takes touches again from a clean state
			exitRequested = false;
			pressedStage = -1;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		background.drawImage(canvas, background.bitmap, 0, 0, null);
		int[] stars = GameData.getLevelStars();
		paint.setTextSize(30 * ScreenMetrics.scaleX);
		for (int i = 0; i < stars.length; i++) {
			float x = stageX(i);
			float y = stageY(i);
			// Skips buttons that lie wholly above the TOP band or that start below the BOTTOM
			// band.
			if (y + stageOpen.bitmap.getHeight() < TOP * ScreenMetrics.scaleY || y > ScreenMetrics.screenHeight - BOTTOM * ScreenMetrics.scaleY)
				continue;
			// A reached stage whose gate flag is not set shows the gate sprite; a stage not yet
			// reached shows the lock sprite.
			Sprite button = isOpen(i) ? stageOpen : (stars[i] >= 0 ? stageGate : stageLocked);
			// The pressed button grows about its centre. With a width of 100 and s = 1.2 it moves
			// 10 px left and is drawn 120 px wide.
			float s = pressedStage == i ? 1.2f : 1f;
			button.drawTile(canvas, x - (s - 1) * button.bitmap.getWidth() / 2, y - (s - 1) * button.bitmap.getHeight() / 2, s, s, 255, 0f, 0, 0);
			paint.setColor(isOpen(i) ? 0xFFFFFFFF : 0xFF808080);
			String n = "" + (i + 1);
			// The label is centred horizontally; the baseline a third of the text size below the
			// middle centres it roughly on the vertical.
			canvas.drawText(n, x + (button.bitmap.getWidth() - paint.measureText(n)) / 2, y + button.bitmap.getHeight() / 2 + paint.getTextSize() / 3, paint);
			if (isOpen(i)) {
				for (int k = 0; k < 3; k++) {
					Sprite star = k < stars[i] ? starFull : starEmpty;
					// The offsets k - 1.5 give -1.5, -0.5 and 0.5 star widths, so the three stars
					// span three widths centred under the button.
					star.drawImage(canvas, star.bitmap, x + button.bitmap.getWidth() / 2 + (k - 1.5f) * star.bitmap.getWidth(), y + button.bitmap.getHeight(), null);
				}
			}
		}

		// gold, gems and hearts
		int[] counters = {GameData.getGold(), GameData.getGems(), GameData.getHearts()};
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(26 * ScreenMetrics.scaleX);
		for (int k = 0; k < 3; k++) {
			// The counters sit 170 design units apart, starting 20 units from the left.
			float x = (20 + k * 170) * ScreenMetrics.scaleX;
			float y = 20 * ScreenMetrics.scaleY;
			counterIcons[k].drawImage(canvas, counterIcons[k].bitmap, x, y, null);
			canvas.drawText("" + counters[k], x + counterIcons[k].bitmap.getWidth() + 8 * ScreenMetrics.scaleX, y + counterIcons[k].bitmap.getHeight() * 0.75f, paint);
		}

		bottomBar.draw(canvas);
	}

	@Override
	public void onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The press records the stage and the bottom-bar slot under the finger; the release acts
		// only if the finger is still on the same one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchY = y;
			downY = y;
			dragged = false;
			pressedStage = stageAt(x, y);
			bottomBar.hoverBack = inSlot(0, x, y);
			bottomBar.hoverCard = inSlot(1, x, y);
			bottomBar.hoverFarm = inSlot(2, x, y);
			bottomBar.hoverGift = inSlot(3, x, y);
			bottomBar.hoverShop = inSlot(4, x, y);
			bottomBar.hoverUpgrade = inSlot(5, x, y);
			bottomBar.hoverVip = inSlot(6, x, y);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A move of more than 10 design units from the press starts a drag. From then on each
			// move scrolls by the distance since the previous event.
			if (dragged || Math.abs(y - downY) > 10 * ScreenMetrics.scaleY) {
				dragged = true;
				pressedStage = -1;
				scrollTo(scrollY + y - touchY);
			}
			touchY = y;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A stage opens only if there was no drag and the release lands on the stage that was
			// pressed.
			if (!dragged && pressedStage >= 0 && stageAt(x, y) == pressedStage)
				tapStage(pressedStage);
			// The order follows slot indexes 0 to 6, as used by inSlot on the press.
			boolean[] hover = {bottomBar.hoverBack, bottomBar.hoverCard, bottomBar.hoverFarm, bottomBar.hoverGift, bottomBar.hoverShop, bottomBar.hoverUpgrade, bottomBar.hoverVip};
			for (int i = 0; i < hover.length; i++) {
				if (hover[i] && inSlot(i, x, y))
					openSlot(i);
			}
			pressedStage = -1;
			bottomBar.hoverBack = bottomBar.hoverCard = bottomBar.hoverFarm = bottomBar.hoverGift = false;
			bottomBar.hoverShop = bottomBar.hoverUpgrade = bottomBar.hoverVip = false;
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void advance() {
		// Cancelling the timer keeps the gift task from firing after the map has left; the null
		// lets isFinished schedule a new one.
		if (giftTimer != null) {
			giftTimer.cancel();
			giftTimer = null;
		}
		if (background != null) {
			Sprite[] sprites = {background, stageOpen, stageLocked, stageGate, starFull, starEmpty, counterIcons[0], counterIcons[1], counterIcons[2]};
			for (Sprite s : sprites)
				ResourceLoader.recycleBitmap(s.bitmap);
			// A null background makes the next isFinished load everything again.
			background = null;
			bottomBar.dispose();
			bottomBar = null;
		}
	}

	// a stage is open once reached (stars >= 0); the gate stages 31 and 151 also need their flag
	private boolean isOpen(int i) {
		// Indexes are zero-based, so 30 and 150 are stages 31 and 151.
		return GameData.getLevelStars()[i] >= 0 && (i != 30 || GameData.flags[1]) && (i != 150 || GameData.flags[2]);
	}

	public void tapStage(int i) {
		if (isOpen(i)) {
			if (!GameData.isSoundOff()) SoundManager.playSound(R.raw.clicks, 0);
			openStage(i);
		} else if (GameData.getLevelStars()[i] >= 0) {
			// A reached but gated stage offers text 60, with its X replaced by prices[0].
			GameManager.showDialog((byte) 2, null, new StageTouchButton(this, StringTable.getText(60).replace("X", "" + PopupDialog.prices[0]), i));
		}
	}

	private void openStage(int i) {
		// The level is stored before the push, so the pushed screen reads it.
		setLevel(i);
		GameManager.pushScreen(MainMenuScreen.otherScreen);
	}

	private void openSlot(int i) {
		if (!GameData.isSoundOff()) SoundManager.playSound(R.raw.clicks, 0);
		switch (i) {
			case 0: // back to the title
				GameManager.setScreen(MainMenuScreen.instance);
				break;
			case 1:
				GameManager.setScreen(new CardSelectScreen());
				break;
			case 2:
				GameManager.pushScreen(MainMenuScreen.extraScreen);
				break;
			case 3: // gift pack
				PayLauncher.startPay(1, 1200, new BigCardCallback(this));
				break;
			case 4:
				ShopScreen3 shop = new ShopScreen3();
				shop.setTabState(shop.TAB_CARD);
				GameManager.pushScreen(shop);
				break;
			case 5:
				ShopScreen upgrades = new ShopScreen();
				upgrades.setTab(1);
				GameManager.pushScreen(upgrades);
				break;
			case 6:
				ShopScreen3 vip = new ShopScreen3();
				vip.setTabState(vip.TAB_VIP);
				GameManager.pushScreen(vip);
				break;
		}
	}

	private boolean inSlot(int i, float x, float y) {
		int[] r = bottomBar.getSlotRect(i);
		// The slot rectangle is [x, y, width, height] and is turned into corners here.
		return Collision.contains(x, y, r[0], r[1], r[0] + r[2], r[1] + r[3]);
	}

	/** The stages take the first three of four columns; the fourth holds the gift, VIP and upgrade buttons. */
	float stageX(int i) {
		// Column c is centred at (2c + 1) / 8 of the width. On a 540-wide screen column 1 is
		// centred at 202.5.
		return ScreenMetrics.screenWidth * (2 * (i % COLUMNS) + 1) / 8f - stageOpen.bitmap.getWidth() / 2;
	}

	float stageY(int i) {
		// Row i / 3 lies ROW_HEIGHT per row below TOP + 20. For i = 7 this is row 2, so (120 +
		// 260) * scaleY + scrollY.
		return (TOP + 20 + i / COLUMNS * ROW_HEIGHT) * ScreenMetrics.scaleY + scrollY;
	}

	private int stageAt(float x, float y) {
		// Touches in the top or bottom band never hit a stage, even one drawn partly inside the
		// band.
		if (y < TOP * ScreenMetrics.scaleY || y > ScreenMetrics.screenHeight - BOTTOM * ScreenMetrics.scaleY)
			return -1;
		// The first stage whose rectangle holds the point wins.
		for (int i = 0; i < GameData.getLevelStars().length; i++) {
			if (Collision.contains(x, y, stageX(i), stageY(i), stageX(i) + stageOpen.bitmap.getWidth(), stageY(i) + stageOpen.bitmap.getHeight()))
				return i;
		}
		return -1;
	}

	// scrollY runs from 0 (first row at the top) up to the last row above the bottom bar
	private void scrollTo(float y) {
		// Rows are rounded up: 10 stages make 4 rows.
		int rows = (GameData.getLevelStars().length + COLUMNS - 1) / COLUMNS;
		// For 10 stages at scale 1 on a 960 screen, min = 960 - (250 + 520) = 190.
		float min = ScreenMetrics.screenHeight - (BOTTOM + TOP + 20 + rows * ROW_HEIGHT) * ScreenMetrics.scaleY;
		// A positive min, as in that example, clamps to 0, so a grid that fits does not scroll;
		// otherwise scrollY stays between min and 0.
		scrollY = Math.max(Math.min(y, 0), Math.min(min, 0));
	}
}
