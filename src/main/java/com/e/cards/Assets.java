/*
 * Loads and holds, in static fields, the sprites that the title, deck, pause, shop and result
 * screens draw, so each screen reads the same images without loading them again. load() works in
 * two groups: the title group is rebuilt whenever background is null, and the rest is loaded once,
 * gated by panelFrame. unload() sets the title group back to null, and that is what lets the next
 * load() bring it in again. Paths are asset names without extension, which ResourceLoader
 * completes and scales to the screen.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.zenvotia.game.Sprite;

/**
 * Shared UI images. load() fills every member that is still null; unload() frees only the title
 * screen's art, since the deck, shop, pause and result screens keep using the rest.
 */
public class Assets {

	// title screen
	public static Sprite background, overlay, titleSprite, startButton;
	/**
	 * Three sprites each, from numbered title images; unload() indexes exactly 0 to 2.
	 */
	public static Sprite[] mainButtons, bottomButtons;

	// panels and buttons shared by the dialogs
	public static Sprite panelFrame, panelInner, innerPanelShadow, closeButton, cardFrameLocked, gemButton;
	public static Sprite[] buttonSprites;

	// deck screen
	public static Sprite[] cardFrames, arrows, tabs, headerIcons, levelDigits, goldDigits;
	public static Sprite tabDivider, levelTitle, startButtonNormal, startButtonPressed, startButtonShadow, startLabel,
			lockIcon, lockKey, cardMark, countBadge, emptyCover, claimButton, helpButton;
	/**
	 * Held as a path only; load() does not read it.
	 */
	public static String eggImageId = "share/ui_egg_free";

	// pause dialog
	public static Sprite levelButton1, levelButton2, levelButton3, goldCoinIcon, coinIcon;
	public static Sprite[] musicToggles, soundToggles;

	// shop
	public static Sprite slotFrame, slotHighlight;
	/**
	 * Digit fonts, each sliced from one strip, where frame i draws the char at index i of the
	 * matching ScreenMetrics map.
	 */
	public static Sprite[] tabImages, priceBadges, priceBadgesAlt, numberFonts, maxFonts, priceFonts, countFonts;
	public static String digitSheet = "shop/num_count";
	// frame names in the shop/shop atlas, one per upgrade level
	public static String[] badgeNames = { "star_0", "star_1" };
	public static String[] firstTypeNames = { "item1_0", "item1_1", "item1_2", "item1_3" };
	public static String[] secondTypeNames = { "item2_0", "item2_1", "item2_2", "item2_3" };
	public static String[] thirdTypeNames = { "item3_0", "item3_1", "item3_2", "item3_3" };
	public static String[] fourthTypeNames = { "item4_0", "item4_1", "item4_2", "item4_3" };

	// result screen
	public static Sprite decorLeft, decorRight, toggleA, toggleB, scoreFrame, highlightLeft, highlightRight, cardRight,
			digitOn, digitOff, bottomHandle, okButton;
	public static Sprite[] starOff, starOn, numberFont, cardLeft, rewardIcons;
	public static Bitmap[] pointerFrames, pointerRingFrames;
	public static Paint textPaint;
	public static String badgePath = "gameover/badge";

	// image paths loaded by the screens themselves
	public static String rewardTitle = "Interface/reward_title", rewardIcon1 = "Interface/reward_icon_01",
			rewardIcon2 = "Interface/reward_icon_02", rewardIcon3 = "Interface/reward_icon_03",
			rewardIcon4 = "Interface/reward_icon_04", rewardIcon5 = "Interface/reward_icon_05",
			rewardDigits = "Interface/reward_num", claimLabel = "Interface/word_claim",
			badgeImage = "Interface/reward_badge", firstOptionLabel = "Interface/word_option_1",
			secondOptionLabel = "Interface/word_option_2", confirmLabel = "language/en/word/key_confirm",
			shopRibbon = "Interface/shop_ribbon", shopDigits = "Interface/shop_num",
			OPTIONS_TITLE = "Interface/word_options",
			TAB_ICON_0 = "Interface/tab_album_1", TAB_ICON_1 = "Interface/tab_album_1_2",
			TAB_ICON_ALT_0 = "Interface/tab_album_2", TAB_ICON_ALT_1 = "Interface/tab_album_2_2",
			goldTabPath = "success/tab_gold", goldTabActivePath = "success/tab_gold_2",
			gemTabPath = "success/tab_gem", gemTabActivePath = "success/tab_gem_2",
			goldLabelPath = "success/word_gold", bottomLabelPath = "success/word_bottom",
			rankOnePath = "share/rank_1", rankTwoPath = "share/rank_2", rankThreePath = "share/rank_3";

	/**
	 * Can be called on each screen entry: groups already present are kept, so a repeat call loads
	 * nothing unless unload() has cleared the title group.
	 */
	public static void load() {
		// background stands for the whole title group, since unload() nulls all of it together.
		if (background == null) {
			background = sprite("title/back");
			overlay = sprite("title/mask");
			titleSprite = sprite("title/title");
			startButton = sprite("title/start");
			mainButtons = sprites("title/button_0", "title/button_1", "title/button_2");
			bottomButtons = sprites("title/bottom_0", "title/bottom_1", "title/bottom_2");
		}
		// panelFrame stands for everything below; none of it is ever unloaded, so after the first
		// call only the title group can be reloaded.
		if (panelFrame != null) return;

		panelFrame = sprite("share/ui_back_01");
		panelInner = sprite("share/ui_back_02");
		innerPanelShadow = sprite("share/ui_back_02_2");
		closeButton = sprite("share/ui_close");
		buttonSprites = sprites("share/ui_button_01", "share/ui_button_01_2");
		cardFrameLocked = sprite("share/ui_button_02");
		gemButton = sprite("share/ui_button_gem");

		// Ten card frames named with two digits: i=0 gives smallcard1/card_s_01, i=8 gives
		// card_s_09, i=9 gives card_s_10.
		cardFrames = new Sprite[10];
		for (int i = 0; i < cardFrames.length; i++)
			cardFrames[i] = sprite("smallcard1/card_s_" + (i < 9 ? "0" : "") + (i + 1));
		arrows = sprites("share/ui_arrows_01", "share/ui_arrows_02");
		tabs = sprites("share/ui_tab_01", "share/ui_tab_02", "share/ui_tab_03");
		tabDivider = sprite("share/ui_tab_line");
		headerIcons = sprites("Interface/deck_icon_01", "Interface/deck_icon_02");
		levelTitle = sprite("Interface/deck_level");
		// Ten equal frames cut across a single row.
		levelDigits = strip("Interface/deck_num", 10);
		goldDigits = strip("Interface/gold_num", 10);
		startButtonNormal = sprite("share/ui_start");
		startButtonPressed = sprite("share/ui_start_2");
		startButtonShadow = sprite("share/ui_start_3");
		startLabel = sprite("Interface/word_start");
		lockIcon = sprite("Interface/card_lock_s");
		lockKey = sprite("Interface/card_key");
		cardMark = sprite("Interface/card_mark");
		countBadge = sprite("Interface/card_count");
		emptyCover = sprite("Interface/card_empty");
		claimButton = sprite("Interface/button_claim");
		helpButton = sprite("Interface/button_help");

		levelButton1 = sprite("Interface/pause_map");
		levelButton2 = sprite("Interface/pause_retry");
		levelButton3 = sprite("Interface/pause_resume");
		musicToggles = sprites("Interface/music_off", "Interface/music_on");
		soundToggles = sprites("Interface/sound_off", "Interface/sound_on");
		goldCoinIcon = sprite("Interface/task_done");
		coinIcon = sprite("Interface/task_todo");

		slotFrame = sprite("shop/slot_frame");
		slotHighlight = sprite("shop/slot_bar");
		tabImages = sprites("share/ui_back_04", "share/ui_back_05", "share/ui_back_05_1");
		priceBadges = sprites("shop/tab_card_1", "shop/tab_card_2");
		priceBadgesAlt = sprites("shop/tab_up_1", "shop/tab_up_2");
		numberFonts = strip("shop/num_price", 10);
		maxFonts = strip("shop/num_max", 3);
		// Eleven frames: DetailScreen draws them with dollarDigitMap, so frame 10 is the '$' after
		// the ten digits.
		priceFonts = strip("shop/num_gold", 11);
		countFonts = strip("shop/num_vip", 11);

		decorLeft = sprite("gameover/ribbon");
		decorRight = sprite("gameover/word_result");
		toggleA = sprite("gameover/icon_retry");
		toggleB = sprite("gameover/icon_next");
		// A one-frame strip still yields an array holding one scaled sprite.
		starOff = strip("gameover/star_off", 1);
		starOn = strip("gameover/star_on", 1);
		scoreFrame = sprite("gameover/score_back");
		highlightLeft = sprite("gameover/new_1");
		highlightRight = sprite("gameover/new_2");
		numberFont = strip("gameover/num_score", 11);
		cardLeft = strip("gameover/mark", 3);
		cardRight = sprite("gameover/mark_back");
		digitOn = sprite("gameover/task_on");
		digitOff = sprite("gameover/task_off");
		// Kept as raw Bitmaps, not Sprites: three frames side by side, and frame i is the i-th
		// slice from the left.
		pointerFrames = ResourceLoader.loadBitmaps("gameover/pointer", 3, 1, (byte) 0);
		pointerRingFrames = ResourceLoader.loadBitmaps("gameover/pointer_ring", 4, 1, (byte) 0);
		bottomHandle = sprite("gameover/handle");
		okButton = sprite("gameover/word_ok");
		rewardIcons = strip("farm/reward_icons", 7);
		// Created only here, so setTextStyle must not run before the first load().
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Frees the title art; isFinished of the title loads it again. */
	public static void unload() {
		// There is nothing to free once the title group is gone, and this keeps a second unload()
		// from recycling sprites that are already recycled.
		if (background == null) return;
		// Indexes 0 to 2 match the three images each array gets in load().
		for (Sprite s : new Sprite[] { background, overlay, titleSprite, startButton, mainButtons[0], mainButtons[1],
				mainButtons[2], bottomButtons[0], bottomButtons[1], bottomButtons[2] })
			s.recycle();
		// Nulling these makes the next load() rebuild this group, while the panel group stays
		// loaded.
		background = overlay = titleSprite = startButton = null;
		mainButtons = bottomButtons = null;
	}

	/**
	 * size is in design units: 20 at scale 1.5 gives 30 px text.
	 */
	public static void setTextStyle(int size, int color) {
		textPaint.setTextSize(size * ScreenMetrics.scale);
		textPaint.setColor(color);
	}

	/**
	 * A missing image passes null to Sprite, since loadBitmap returns null in that case.
	 */
	private static Sprite sprite(String path) {
		return new Sprite(ResourceLoader.loadBitmap(path));
	}

	private static Sprite[] sprites(String... paths) {
		Sprite[] s = new Sprite[paths.length];
		for (int i = 0; i < s.length; i++)
			s[i] = sprite(paths[i]);
		return s;
	}

	/**
	 * With one row, mode 0 numbers the frames left to right, so frame i is the slice starting at i
	 * times the sheet width divided by frames.
	 */
	private static Sprite[] strip(String path, int frames) {
		return ResourceLoader.loadSprites(path, frames, 1, (byte) 0);
	}
}
