/*
 * A shop with two layouts picked by selectedTab. Tab 0 offers four items at fixed prices in costs,
 * each charged in gold or gems according to boxPaidInGold. Any other tab shows four upgrade slots,
 * with level stars and the next price from upgradePrices. isFinished loads the bitmaps, icons and
 * labels that draw, update and onTouch rely on, and advance recycles the box bitmaps. A touch
 * marks a card on down and acts on up: tab 0 charges at once through tryPurchase, while the other
 * tabs queue the slot in pendingUpgrade for buySelected on the next update. While the object
 * returned by GameManager.getGT() is showing, onTouch only marks gameCard slot 1 on tab 1, and
 * only during the UPGRADE_STEP slot.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.mirorix.recommend.AppEnv;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;

/**
 * draw, update and onTouch dereference boxes, upgradeIcons, textLabels and currencyIcons, which
 * only isFinished creates, so isFinished must run before any of them. After advance, boxes is null
 * until isFinished runs again.
 */
public class ShopScreen extends GameObject {
	
	/**
	 * Stays at -1 when idle. draw advances it only while it is above zero and swaps to
	 * MainMenuScreen.thirdScreen when it reaches 42. onTouch ignores every touch while it is above
	 * zero.
	 */
	int exitTimer;
	/**
	 * Used only to paint the translucent full-screen rectangle behind the shop.
	 */
	private Sprite dimOverlay;
	/**
	 * Four slots, but only 0 and 1 are loaded. Index 1 is drawn for gold-priced entries and index
	 * 0 for the rest.
	 */
	private Sprite[] currencyIcons;
	/**
	 * Atlas built from shop.json; frames are looked up by name plus ".png" for the star badges and
	 * the upgrade icons.
	 */
	private SpriteSheet shopSheet;
	/**
	 * Reconfigured on every tab-0 draw before the rounded outlines are stroked.
	 */
	Paint borderPaint;
	/**
	 * Four labels, filled from categoryLabels on tab 0 and from categoryHints on the other tabs.
	 * The texts are rebuilt by isFinished and by a tap on a tab.
	 */
	TextLabel[] textLabels;
	
	/**
	 * Six sprites: 0 to 3 are the tab-0 item icons, 4 is the extra tile drawn on card 1, and 5 is
	 * the frame drawn inside the two upper panels.
	 */
	private Sprite[] boxes;
	/**
	 * One press flag per card. Its length of four bounds every card loop in onTouch, so the
	 * UiLayout card tables need at least four rows.
	 */
	private boolean[] pressed;
	/**
	 * Recycled and cleared in advance when it is set.
	 */
	private Sprite banner;
	/**
	 * Tab-0 prices, indexed like boxPaidInGold. The array is public and static, so every instance
	 * and tryPurchase read the same values.
	 */
	public static int[] costs;
	/**
	 * 0 selects the item layout; any other value selects the upgrade layout. It changes through a
	 * tab tap or setTab.
	 */
	private int selectedTab;
	/**
	 * Set when a down lands on the close badge. Every up clears it after testing it, so closing
	 * needs both the down and the up on the badge.
	 */
	private boolean closePressed;
	/**
	 * Vertical pixel offset of each label inside its clip window. update lowers it by 2 per call
	 * while the label scrolls.
	 */
	private int[] labelScrollOffsets;
	/**
	 * True for each label whose measured height exceeds the 45-unit window. Only these labels
	 * scroll in update.
	 */
	private boolean[] labelScrolls;
	/**
	 * Row per slot, column per current level. For example, slot 1 at level 1 costs 500, and at
	 * level 2 it costs 1000.
	 */
	private int[][] upgradePrices;
	/**
	 * Index of the slot released on the upgrade tab, or -1. update hands it to buySelected and
	 * then resets it, so each queued tap is used at most once.
	 */
	private int pendingUpgrade;
	/**
	 * One icon per upgrade slot. getKind gives the item type from 1 to 4, and getLevel gives the
	 * level the icon was built or updated with.
	 */
	private FadeSprite[] upgradeIcons;
	/**
	 * Taken from the empty badge frame. The filled badge is drawn with the same spacing and
	 * position.
	 */
	private int starWidth;
	private int starHeight;
	public static final boolean[] boxPaidInGold;
	public static final boolean[] upgradePaidInGold;
	static {
		 // Each table is filled in a local array and then assigned once, because the static final
		 // fields can be assigned only once. Unset entries default to false, which means gems.
		 boolean[] boxPaidInGoldTemp = new boolean[4];
		 // Items 0 and 2 cost gold; items 1 and 3 cost gems.
		 boxPaidInGoldTemp[0] = true;
		 boxPaidInGoldTemp[2] = true;
		 boxPaidInGold = boxPaidInGoldTemp;
		 
		 boolean[] upgradePaidInGoldTemp = new boolean[4];
		 // Upgrade slots 0 and 1 cost gold; slots 2 and 3 cost gems.
		 upgradePaidInGoldTemp[0] = true;
		 upgradePaidInGoldTemp[1] = true;
		 upgradePaidInGold = upgradePaidInGoldTemp;
		 
		 // Paired with boxPaidInGold: 548 gold for item 0, 88 gems for item 1, 100 gold for item 2
		 // and 30 gems for item 3.
		 costs = new int[] { 548, 88, 100, 30 };
	}

	/**
	 * Type codes 1 to 4. They match the case labels in getItemName and getMaxLevel, and slot j
	 * gets code j + 1 in isFinished.
	 */
	private final byte typeOne;
	private final byte typeTwo;
	private final byte typeThree;
	private final byte typeFour;
	/**
	 * Allocates only the four-slot state and the price table. Bitmaps, icons and labels wait for
	 * isFinished.
	 */
	public ShopScreen() {
		closePressed=false;
		pressed = new boolean[4];
		labelScrollOffsets = new int[4];
		labelScrolls = new boolean[4];
		// Three prices per slot, one for each level from 0 to 2. At level 3 or higher, draw shows
		// MAX.
		upgradePrices = new int[][]{new int[]{100,300,1000}, new int[]{120,500,1000},new int[]{10,60,120},new int[]{15,75,150}};
		pendingUpgrade = -1;
		typeOne=1;
		typeTwo=2;
		typeThree=3;
		typeFour=4;
		this.exitTimer = -1;
	}
	
	
	
	/**
	 * Returns the item bitmaps to ResourceLoader and clears the guidance object through
	 * GameManager.setGT(null).
	 */
	@Override
	public void advance() {
		if (this.banner != null) {
			ResourceLoader.recycleBitmap(this.banner.bitmap);
			this.banner = null;
		}
		// boxes must be non-null here, so each advance needs a preceding isFinished.
		for (int i = 0; i < this.boxes.length; ++i) {
			if (this.boxes[i].bitmap != null) {
				ResourceLoader.recycleBitmap(this.boxes[i].bitmap);
			}
			// Each slot's bitmap reference and the slot itself are cleared, so no sprite keeps a
			// recycled bitmap.
			this.boxes[i].bitmap = null;
			this.boxes[i] = null;
		}
		this.boxes = null;
		GameManager.setGT(null);
	}

	/**
	 * Loads every resource the screen draws and builds the labels for the current tab. Returns
	 * false on every path.
	 */
	@Override
	public boolean isFinished() {
		this.dimOverlay = new Sprite();
		this.currencyIcons = new Sprite[4];
		this.currencyIcons[0] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gem_12"));
		this.currencyIcons[1] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gold_06"));
		this.shopSheet = new SpriteSheet("shop/shop.json", "shop/shop");
		(this.boxes = new Sprite[6])[0] = new Sprite(
				ResourceLoader.loadBitmap("shop/box1"));
		this.boxes[1] = new Sprite(ResourceLoader.loadBitmap("shop/box2"));
		this.boxes[2] = new Sprite(ResourceLoader.loadBitmap("shop/card1"));
		this.boxes[3] = new Sprite(ResourceLoader.loadBitmap("shop/card2"));
		this.boxes[4] = new Sprite(ResourceLoader.loadBitmap("shop/king"));
		this.boxes[5] = new Sprite(ResourceLoader.loadBitmap("shop/xing"));
		this.borderPaint = new Paint();
		// The star size comes from the first badge frame and is reused for both empty and filled
		// stars.
		this.starWidth = (int) this.shopSheet.getImageWidth(String
				.valueOf(Assets.badgeNames[0]) + ".png");
		this.starHeight = (int) this.shopSheet.getImageHeight(String
				.valueOf(Assets.badgeNames[0]) + ".png");
		// Slot j always maps to type j + 1, in the same order as the upgradePrices and
		// upgradePaidInGold rows.
		int[] itemTypes= { this.typeOne,this.typeTwo,this.typeThree,this.typeFour };
		
		// The stored levels index the name tables in getItemName, so each must lie between 0 and
		// that table's last index.
		int[] upgradeLevels = new int[] { GameData.getLevelOne(),
				GameData.getLevelTwo(), GameData.getLevelThree(),
				GameData.getLevelFour() };
		this.upgradeIcons = new FadeSprite[4];
		for (int j = 0; j < this.upgradeIcons.length; ++j) {
			final String s = this.getItemName(itemTypes[j],upgradeLevels[j]);
			this.upgradeIcons[j] = new FadeSprite(this.shopSheet, s, itemTypes[j],upgradeLevels[j]);
			final int width = (int) this.shopSheet.getImageWidth(String.valueOf(s)
					+ ".png");
			final int height = (int) this.shopSheet.getImageHeight(String.valueOf(s)
					+ ".png");
			// The icon is centred across the slot frame's width and across the vertical gap
			// between the cP and cPStars rows.
			final int slotWidth = Assets.slotFrame.bitmap.getWidth();
			// vertical space between the slot frame and its level stars
			final int slotHeight = (int) (UiLayout.cPStars[j][1] * ScreenMetrics.scaleY - UiLayout.cP[j][1]
					* ScreenMetrics.scaleY);
			// Subtraction binds tighter than the shift, so this is (slotWidth - width) / 2. For
			// example, a 140-pixel frame and a 100-pixel icon give 20 pixels added to the scaled
			// cP x.
			this.upgradeIcons[j].setPosition((slotWidth - width >> 1)
					+ (int) (UiLayout.cP[j][0] * ScreenMetrics.scaleX),
					(slotHeight - height >> 1)
							+ (int) (UiLayout.cP[j][1] * ScreenMetrics.scaleY));
		}
		this.pendingUpgrade = -1;
		// A fresh array is created here, so the null checks below never fire in this method and
		// each label is new.
		this.textLabels = new TextLabel[4];
		// Row 0 of the text tables is always used.
		int text = 0;
		if (this.selectedTab == 0) {
			if (this.textLabels == null) {
				this.textLabels = new TextLabel[4];
			}
			for (int k = 0; k < this.textLabels.length; ++k) {
				if (this.textLabels[k] == null) {
					this.textLabels[k] = new TextLabel();
				}
				this.textLabels[k].setFont(TextLabel.defaultFont);
				this.textLabels[k]
						.setText(LocalizedText.categoryLabels[text][k]);
				// The height of 1000 units lets measure lay out the full wrapped text. The label
				// is then resized to exactly the measured height.
				this.textLabels[k].setSize((int) (153.0f * ScreenMetrics.scaleX),
						(int) (1000.0f * ScreenMetrics.scaleY));
				this.textLabels[k].setTextSize((int) (28.0f * ScreenMetrics.scale));
				this.textLabels[k].setColor(Color.argb(255, 0, 0, 0));
				this.textLabels[k].measure();
				this.textLabels[k].setSize((int) (153.0f * ScreenMetrics.scaleX),
						(int) this.textLabels[k].measure());
				this.labelScrollOffsets[k] = 0;
				this.labelScrolls[k] = false;
				// For example, at scaleY 1 a text measuring 90 pixels is taller than the 45-pixel
				// window, so it scrolls.
				if (this.textLabels[k].measure() > 45.0f * ScreenMetrics.scaleY) {
					this.labelScrolls[k] = true;
				}
			}
			return false;
		}else{
			if (this.textLabels == null) {
				this.textLabels = new TextLabel[4];
			}
			for (int k = 0; k < this.textLabels.length; ++k) {
				if (this.textLabels[k] == null) {
					this.textLabels[k] = new TextLabel();
				}
				this.textLabels[k].setFont(TextLabel.defaultFont);
				this.textLabels[k]
						.setText(LocalizedText.categoryHints[text][k]);
				this.textLabels[k].setSize((int) (153.0f * ScreenMetrics.scaleX),
						(int) (1000.0f * ScreenMetrics.scaleY));
				this.textLabels[k].setTextSize((int) (20.0f * ScreenMetrics.scale));
				this.textLabels[k].setColor(Color.argb(255, 255, 255, 255));
				this.textLabels[k].measure();
				this.textLabels[k].setSize((int) (153.0f * ScreenMetrics.scaleX),
						(int) this.textLabels[k].measure());
				this.labelScrollOffsets[k] = 0;
				this.labelScrolls[k] = false;
				if (this.textLabels[k].measure() > 45.0f * ScreenMetrics.scaleY) {
					this.labelScrolls[k] = true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Returns "" for a type outside 1 to 4. A level outside the chosen table throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getItemName(int type, int level) {
		 String itemName = "";
		switch (type) {
		case 1:
			itemName = Assets.firstTypeNames[level];
			break;
		case 2:
			itemName = Assets.secondTypeNames[level];
			break;
		case 3:
			itemName = Assets.thirdTypeNames[level];
			break;
		case 4:
			itemName = Assets.fourthTypeNames[level];
			break;

		}
		return itemName;

	}

	/**
	 * The maximum level is the last index of the type's name table; four names give 3. An unknown
	 * type gives 0.
	 */
	private byte getMaxLevel(int type) {
		byte maxLevel = 0;
		switch (type) {
		case 1:
			maxLevel = (byte) (Assets.firstTypeNames.length - 1);
			break;
		case 2:
			maxLevel = (byte) (Assets.secondTypeNames.length - 1);
			break;
		case 3:
			maxLevel = (byte) (Assets.thirdTypeNames.length - 1);
			break;
		case 4:
			maxLevel = (byte) (Assets.fourthTypeNames.length - 1);
			break;

		}
		return maxLevel;

	}

	/**
	 * Draws the dimmed backdrop, panels, tabs and, for each row of UiLayout.cP, its frame, icon,
	 * currency icon and price. cP may hold at most four rows, since pressed, boxPaidInGold, upgradePaidInGold, costs and
	 * upgradeIcons all have four entries.
	 */
	@Override
	public void draw(final Canvas canvas) {
		// Covers the whole screen first, so every panel below is drawn over the dimmed backdrop.
		this.dimOverlay.drawColorRect(canvas, new Paint(), -16777216, 100, 0, 0,
				ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		// Upgrade layout: one tall inner panel holds all four slots.
		if (this.selectedTab != 0) {
			Assets.panelFrame.drawNineSlice(canvas, null,
					(int) (28.0f * ScreenMetrics.scaleX),
					(int) (84.0f * ScreenMetrics.scaleY),
					(int) (476.0f * ScreenMetrics.scaleX),
					(int) (673.0f * ScreenMetrics.scaleY), -1);
			Assets.panelInner.drawNineSlice(canvas, null,
					(int) (45.0f * ScreenMetrics.scaleX),
					(int) (170.0f * ScreenMetrics.scaleY),
					(int) (443.0f * ScreenMetrics.scaleX),
					(int) (569.0f * ScreenMetrics.scaleY), -1);
			Assets.innerPanelShadow.drawNineSlice(canvas, null,
					(int) (45.0f * ScreenMetrics.scaleX),
					(int) (170.0f * ScreenMetrics.scaleY),
					(int) (443.0f * ScreenMetrics.scaleX),
					(int) (569.0f * ScreenMetrics.scaleY), -1);
			// When pressed, the badge is drawn at 1.2 scale and moved left and up by a tenth of
			// its size so it grows about its centre. For a 100-pixel badge, the left edge moves 10
			// pixels left and the 120-pixel image keeps the same centre.
			final Sprite badgeIcon = Assets.closeButton;
			final float badgeX = 453.0f * ScreenMetrics.scaleX;
			// Integer division, so odd widths lose half a pixel before scaling.
			final int halfWidth = Assets.closeButton.bitmap.getWidth() / 2;
			float offsetX;
			if (this.closePressed) {
				offsetX = 0.2f * halfWidth;
			} else {
				offsetX = 0.0f;
			}
			badgeIcon.drawTile(canvas, badgeX - offsetX, 76.0f * ScreenMetrics.scaleY
					- Assets.closeButton.bitmap.getHeight() / 2 * (this.closePressed ? 0.2f : 0.0f), this.closePressed ? 1.2f
					: 1.0f, this.closePressed ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
		} else {
			// Item layout: two wide framed rows above two square boxes.
			Assets.panelFrame.drawNineSlice(canvas, null,
					(int) (28.0f * ScreenMetrics.scaleX),
					(int) (84.0f * ScreenMetrics.scaleY),
					(int) (476.0f * ScreenMetrics.scaleX),
					(int) (700.0f * ScreenMetrics.scaleY), -1);
			Assets.panelInner.drawNineSlice(canvas, null,
					(int) (45.0f * ScreenMetrics.scaleX),
					(int) (170.0f * ScreenMetrics.scaleY),
					(int) (442.0f * ScreenMetrics.scaleX),
					(int) (177.0f * ScreenMetrics.scaleY), -1);
			Assets.innerPanelShadow.drawNineSlice(canvas, null,
					(int) (45.0f * ScreenMetrics.scaleX),
					(int) (170.0f * ScreenMetrics.scaleY),
					(int) (442.0f * ScreenMetrics.scaleX),
					(int) (177.0f * ScreenMetrics.scaleY), -1);
			// Antialiasing, stroke width and colour are set each frame before the outlines below.
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setStrokeWidth(3.0f);
			this.borderPaint.setColor(Color.argb(255, 248, 220, 86));
			final RectF rectF = new RectF();
			rectF.left = (int) (54.0f * ScreenMetrics.scaleX);
			rectF.top = (int) (181.0f * ScreenMetrics.scaleY);
			rectF.right = (int) (479.0f * ScreenMetrics.scaleX);
			rectF.bottom = (int) (339.0f * ScreenMetrics.scaleY);
			// The rectangle is scaled to the screen, but the corner radius of 40 is in raw pixels.
			canvas.drawRoundRect(rectF, 40.0f, 40.0f, this.borderPaint);
			this.boxes[5].drawFrame(canvas, null,
					(int) (202.0f * ScreenMetrics.scaleX),
					(int) (181.0f * ScreenMetrics.scaleY),
					(int) (275.0f * ScreenMetrics.scaleX), -1);
			Assets.panelInner.drawNineSlice(canvas, null,
					(int) (45.0f * ScreenMetrics.scaleX),
					(int) (359.0f * ScreenMetrics.scaleY),
					(int) (442.0f * ScreenMetrics.scaleX),
					(int) (177.0f * ScreenMetrics.scaleY), -1);
			Assets.innerPanelShadow.drawNineSlice(canvas, null,
					(int) (45.0f * ScreenMetrics.scaleX),
					(int) (359.0f * ScreenMetrics.scaleY),
					(int) (442.0f * ScreenMetrics.scaleX),
					(int) (177.0f * ScreenMetrics.scaleY), -1);
			final RectF rectF2 = new RectF();
			rectF2.left = (int) (54.0f * ScreenMetrics.scaleX);
			rectF2.top = (int) (369.0f * ScreenMetrics.scaleY);
			rectF2.right = (int) (479.0f * ScreenMetrics.scaleX);
			rectF2.bottom = (int) (527.0f * ScreenMetrics.scaleY);
			canvas.drawRoundRect(rectF2, 40.0f, 40.0f, this.borderPaint);
			this.boxes[5].drawFrame(canvas, null,
					(int) (202.0f * ScreenMetrics.scaleX),
					(int) (369.0f * ScreenMetrics.scaleY),
					(int) (275.0f * ScreenMetrics.scaleX), -1);
			Assets.panelInner.drawNineSlice(canvas, null,
					(int) (62.0f * ScreenMetrics.scaleX),
					(int) (553.0f * ScreenMetrics.scaleY),
					(int) (195.0f * ScreenMetrics.scaleX),
					(int) (194.0f * ScreenMetrics.scaleY), -1);
			Assets.innerPanelShadow.drawNineSlice(canvas, null,
					(int) (62.0f * ScreenMetrics.scaleX),
					(int) (553.0f * ScreenMetrics.scaleY),
					(int) (195.0f * ScreenMetrics.scaleX),
					(int) (194.0f * ScreenMetrics.scaleY), -1);
			final RectF rectF3 = new RectF();
			rectF3.left = (int) (74.0f * ScreenMetrics.scaleX);
			rectF3.top = (int) (565.0f * ScreenMetrics.scaleY);
			rectF3.right = (int) (244.0f * ScreenMetrics.scaleX);
			rectF3.bottom = (int) (737.0f * ScreenMetrics.scaleY);
			canvas.drawRoundRect(rectF3, 40.0f, 40.0f, this.borderPaint);
			Assets.panelInner.drawNineSlice(canvas, null,
					(int) (273.0f * ScreenMetrics.scaleX),
					(int) (553.0f * ScreenMetrics.scaleY),
					(int) (195.0f * ScreenMetrics.scaleX),
					(int) (194.0f * ScreenMetrics.scaleY), -1);
			Assets.innerPanelShadow.drawNineSlice(canvas, null,
					(int) (273.0f * ScreenMetrics.scaleX),
					(int) (553.0f * ScreenMetrics.scaleY),
					(int) (195.0f * ScreenMetrics.scaleX),
					(int) (194.0f * ScreenMetrics.scaleY), -1);
			final RectF rectF4 = new RectF();
			rectF4.left = (int) (285.0f * ScreenMetrics.scaleX);
			rectF4.top = (int) (565.0f * ScreenMetrics.scaleY);
			rectF4.right = (int) (455.0f * ScreenMetrics.scaleX);
			rectF4.bottom = (int) (737.0f * ScreenMetrics.scaleY);
			canvas.drawRoundRect(rectF4, 40.0f, 40.0f, this.borderPaint);
			final Sprite badgeIcon2 = Assets.closeButton;
			final float badgeX2 = 453.0f * ScreenMetrics.scaleX;
			final int halfWidth2 = Assets.closeButton.bitmap.getWidth() / 2;
			float offsetX2;
			if (this.closePressed) {
				offsetX2 = 0.2f * halfWidth2;
			} else {
				offsetX2 = 0.0f;
			}
			badgeIcon2.drawTile(canvas, badgeX2 - offsetX2, 76.0f * ScreenMetrics.scaleY
					- Assets.closeButton.bitmap.getHeight() / 2 * (this.closePressed ? 0.2f : 0.0f), this.closePressed ? 1.2f
					: 1.0f, this.closePressed ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
		}
		// The selected tab gets the highlighted frame plus the marker sprite, offset 73 by 55
		// layout units. The other tabs get the plain frame.
		for (int i = 0; i < UiLayout.tab.length; ++i) {
			if (i == this.selectedTab) {
				Assets.tabImages[1].drawNineSlice(canvas, null,
						(int) (UiLayout.tab[i][0] * ScreenMetrics.scaleX),
						(int) (UiLayout.tab[i][1] * ScreenMetrics.scaleY),
						(int) (168.0f * ScreenMetrics.scaleX),
						(int) (54.0f * ScreenMetrics.scaleY), -1);
				final Sprite sprite = Assets.tabImages[2];
				final Bitmap bitmap = Assets.tabImages[2].bitmap;
				final float tabX = 73.0f + UiLayout.tab[i][0];
				final float scaledX = tabX * ScreenMetrics.scaleX;
				final float tabY = 55.0f + UiLayout.tab[i][1];
				sprite.drawImage(canvas, bitmap, scaledX, tabY * ScreenMetrics.scaleY, null);
			} else {
				Assets.tabImages[0].drawNineSlice(canvas, null,
						(int) (UiLayout.tab[i][0] * ScreenMetrics.scaleX),
						(int) (UiLayout.tab[i][1] * ScreenMetrics.scaleY),
						(int) (168.0f * ScreenMetrics.scaleX),
						(int) (54.0f * ScreenMetrics.scaleY), -1);
			}
			// The badge pair depends only on selectedTab, not on i, so it is redrawn at the same
			// spots on every pass through the tab loop.
			if (this.selectedTab == 0) {
				Assets.priceBadges[0].drawImage(canvas,
						Assets.priceBadges[0].bitmap, UiLayout.priceBadge[0][0]
								* ScreenMetrics.scaleX, UiLayout.priceBadge[0][1]
								* ScreenMetrics.scaleY, null);
				Assets.priceBadgesAlt[1].drawImage(canvas,
						Assets.priceBadgesAlt[1].bitmap,
						UiLayout.priceBadge[1][0] * ScreenMetrics.scaleX,
						UiLayout.priceBadge[1][1] * ScreenMetrics.scaleY, null);
			} else {
				Assets.priceBadges[1].drawImage(canvas,
						Assets.priceBadges[1].bitmap, UiLayout.priceBadge[0][0]
								* ScreenMetrics.scaleX, UiLayout.priceBadge[0][1]
								* ScreenMetrics.scaleY, null);
				Assets.priceBadgesAlt[0].drawImage(canvas,
						Assets.priceBadgesAlt[0].bitmap,
						UiLayout.priceBadge[1][0] * ScreenMetrics.scaleX,
						UiLayout.priceBadge[1][1] * ScreenMetrics.scaleY, null);
			}
		}
		// One pass per cP row. pressed, costs, the paid-in-gold tables and upgradeIcons all hold
		// four entries, so cP needs exactly four rows.
		for (int i = 0; i < UiLayout.cP.length; ++i) {
			int starCount = 0;
			int startX = 0;
			if (this.selectedTab != 0) {
				Assets.slotFrame.drawImage(canvas,
						Assets.slotFrame.bitmap,
						UiLayout.cP[i][0] * ScreenMetrics.scaleX, UiLayout.cP[i][1]
								* ScreenMetrics.scaleY, null);
				Assets.slotHighlight.drawImage(canvas,
						Assets.slotHighlight.bitmap, UiLayout.cPStars[i][0]
								* ScreenMetrics.scaleX, UiLayout.cPStars[i][1]
								* ScreenMetrics.scaleY, null);
			}
			// one empty star per possible level, filled up to the current level
			if (this.selectedTab != 0 && upgradeIcons.length > i) {
				// One star per reachable level above 0. For example, a type whose name table has
				// four entries gets three stars.
				starCount = getMaxLevel(upgradeIcons[i].getKind());
				final int spacing = (int) (10.0f * ScreenMetrics.scale);
				int k = 0;
				while (k < starCount) {
					// This centres the star row in the highlight. For example, a 200-pixel
					// highlight with three 30-pixel stars and 10-pixel spacing gives a 110-pixel
					// row, so startX = (200 - 110) >> 1 = 45.
					startX = (Assets.slotHighlight.bitmap.getWidth() - (this.starWidth * starCount + spacing
							* (starCount - 1)) >> 1);
						this.shopSheet
								.draw(canvas, String
										.valueOf(Assets.badgeNames[0])
										+ ".png", UiLayout.cPStars[i][0]
										* ScreenMetrics.scaleX + startX + (this.starWidth + spacing) * k,
										UiLayout.cPStars[i][1] * ScreenMetrics.scaleY
										- this.starHeight * 2 + (this.starHeight >> 1), null);
						// A filled star covers each empty star below the slot's current level.
						if (k < upgradeIcons[i].getLevel()) {
							this.shopSheet
									.draw(canvas, String
											.valueOf(Assets.badgeNames[1])
											+ ".png", UiLayout.cPStars[i][0]
											* ScreenMetrics.scaleX + startX + (this.starWidth + spacing)
											* k, UiLayout.cPStars[i][1]
											* ScreenMetrics.scaleY - this.starHeight * 2
											+ (this.starHeight >> 1), null);
					}
					++k;
				}
			}
			// On tab 0, gold-priced items use buttonSprites and gem-priced items use
			// cardFrameLocked.
			if (this.selectedTab == 0) {
				if (boxPaidInGold[i]) {
					// Pressed cards use the second sprite at 1.2 width. They are shifted by half
					// the size difference between the two sprites, the same rectangle onTouch
					// tests.
					if (this.pressed[i]) {
						Assets.buttonSprites[1]
								.drawFrame(
										canvas,
										null,
										(int) (UiLayout.playableCard[i][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
												.getWidth()
												/ 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2)),
										(int) (UiLayout.playableCard[i][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
												.getHeight()
												/ 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2)),
										(int) (134.0f * ScreenMetrics.scaleX * 1.2f), -1);
					} else {
						Assets.buttonSprites[0].drawFrame(canvas, null,
								(int) (UiLayout.playableCard[i][0] * ScreenMetrics.scaleX),
								(int) (UiLayout.playableCard[i][1] * ScreenMetrics.scaleY),
								(int) (134.0f * ScreenMetrics.scaleX), -1);
					}
				} else if (this.pressed[i]) {
					Assets.cardFrameLocked
							.drawFrame(
									canvas,
									null,
									(int) (UiLayout.playableCard[i][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
											.getWidth()
											/ 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2)),
									(int) (UiLayout.playableCard[i][1] * ScreenMetrics.scaleY + (Assets.cardFrameLocked.bitmap
											.getHeight()
											/ 2 - Assets.cardFrameLocked.bitmap
												.getHeight() / 2)),
									(int) (134.0f * ScreenMetrics.scaleX * 1.2f), -1);
				} else {
					Assets.cardFrameLocked.drawFrame(canvas, null,
							(int) (UiLayout.playableCard[i][0] * ScreenMetrics.scaleX),
							(int) (UiLayout.playableCard[i][1] * ScreenMetrics.scaleY),
							(int) (134.0f * ScreenMetrics.scaleX), -1);
				}
				// Card 1 alone gets the extra boxes[4] tile at a fixed spot, enlarged while the
				// card is pressed.
				if (i == 1) {
					boxes[4]
							.drawTile(
									canvas,
									(int) (398.0f * ScreenMetrics.scaleX)
											- this.boxes[4].bitmap.getWidth() / 2
											* ((this.pressed[i]) ? 0.2f : 0.0f),
									(int) (440.0f * ScreenMetrics.scaleY)
											- this.boxes[4].bitmap.getHeight() / 2
											* ((this.pressed[i]) ? 0.2f : 0.0f),
									(this.pressed[i]) ? 1.2f : 1.0f,
									(this.pressed[i]) ? 1.2f : 1.0f, 255, 0.0f, 0,
									0);
				}
			} else if (this.pressed[i]) {
				// Upgrade frames sit at the gameCard positions and follow the same press scaling
				// as the tab-0 gold cards.
				Assets.buttonSprites[1]
						.drawFrame(
								canvas,
								null,
								(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
										.getWidth()
										/ 2 - Assets.buttonSprites[1].bitmap
										.getWidth() / 2)),
								(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
										.getHeight()
										/ 2 - Assets.buttonSprites[1].bitmap
										.getHeight() / 2)),
								(int) (134.0f * ScreenMetrics.scaleX * 1.2f), -1);
			} else {
				Assets.buttonSprites[0].drawFrame(canvas, null,
						(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX),
						(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY),
						(int) (134.0f * ScreenMetrics.scaleX), -1);
			}
			// Tab 0 draws the loaded item bitmap; the other tabs draw the slot's fading icon.
			if (this.selectedTab == 0) {
				this.boxes[i].drawImage(
						canvas,
						this.boxes[i].bitmap,
						UiLayout.playableCardIcon[i][0] * ScreenMetrics.scaleX,
						UiLayout.playableCardIcon[i][1] * ScreenMetrics.scaleY, null);
			} else if (this.upgradeIcons.length > i) {
				upgradeIcons[i].draw(canvas);
			}
			// The coin icon follows the item's or slot's currency table and grows around its
			// centre while the card is pressed.
			if (this.selectedTab == 0) {
				final float coinX = UiLayout.cardCoinPrice[i][0] * ScreenMetrics.scaleX;
				final float coinY = UiLayout.cardCoinPrice[i][1] * ScreenMetrics.scaleY;
				if (boxPaidInGold[i]) {
					this.currencyIcons[1].drawTile(
							canvas,
							coinX
									- this.currencyIcons[1].bitmap.getWidth() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							coinY
									- this.currencyIcons[1].bitmap.getHeight() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							(this.pressed[i]) ? 1.2f : 1.0f,
							(this.pressed[i]) ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
				} else {
					this.currencyIcons[0].drawTile(
							canvas,
							coinX
									- this.currencyIcons[0].bitmap.getWidth() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							coinY
									- this.currencyIcons[0].bitmap.getHeight() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							(this.pressed[i]) ? 1.2f : 1.0f,
							(this.pressed[i]) ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
				}
			} else {
				final float coinX = UiLayout.gameCardCoinPrice[i][0] * ScreenMetrics.scaleX;
				final float coinY = UiLayout.gameCardCoinPrice[i][1] * ScreenMetrics.scaleY;
				if (upgradePaidInGold[i]) {
					this.currencyIcons[1].drawTile(
							canvas,
							coinX
									- this.currencyIcons[1].bitmap.getWidth() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							coinY
									- this.currencyIcons[1].bitmap.getHeight() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							(this.pressed[i]) ? 1.2f : 1.0f,
							(this.pressed[i]) ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
				} else {
					this.currencyIcons[0].drawTile(
							canvas,
							coinX
									- this.currencyIcons[0].bitmap.getWidth() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							coinY
									- this.currencyIcons[0].bitmap.getHeight() / 2.0f
									* (this.pressed[i] ? 0.2f : 0.0f),
							(this.pressed[i]) ? 1.2f : 1.0f,
							(this.pressed[i]) ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
				}
			}
			// The price is drawn 46 by 7 layout units from the coin position and scaled with the
			// press.
			if (this.selectedTab == 0) {
				 Assets.numberFonts[0].drawString(canvas, Assets.numberFonts,
						 (int) (UiLayout.cardCoinPrice[i][0] * ScreenMetrics.scaleX + 46.0f *
								 ScreenMetrics.scaleX), (int) (UiLayout.cardCoinPrice[i][1] * ScreenMetrics.scaleY+ 7.0f * ScreenMetrics.scaleY), ScreenMetrics.digitMap, Integer.toString(ShopScreen.costs[i]), null, 0, this.pressed[i] ? 1.2f : 1.0f);	
				
			} else {
				final float priceX = UiLayout.gameCardCoinPrice[i][0];
				final float scaledPriceX = priceX * ScreenMetrics.scaleX;
				final float scaledPriceY = UiLayout.gameCardCoinPrice[i][1] * ScreenMetrics.scaleY;
				// The slot's current level selects the column of upgradePrices.
				final int level = upgradeIcons[i].getLevel();
				// Each upgradePrices row holds three prices, so levels 0 to 2 show a price and level 3
				// or higher shows MAX.
				if(level>=upgradePrices[i].length){
					Assets.maxFonts[0].drawString(canvas, Assets.maxFonts,
							(int) (scaledPriceX +  46.0f * ScreenMetrics.scaleX),
							 (int) (scaledPriceY + 7.0f * ScreenMetrics.scaleY), ScreenMetrics.maxLetterMap,
							 "MAX", null, 0, this.pressed[i] ? 1.2f : 1.0f);
					
				}else{
					Assets.numberFonts[0].drawString(canvas, Assets.numberFonts,
							(int) (scaledPriceX + (46.0f * ScreenMetrics.scaleX)),
							(int) (scaledPriceY + 7.0f * ScreenMetrics.scaleY), ScreenMetrics.digitMap,
							Integer.toString(upgradePrices[i][level]), null, 0, this.pressed[i] ? 1.2f : 1.0f);
				}
				
			}
		}
		// Labels are drawn after the cards and prices, so text sits on top.
		drawCardSprites(canvas);
		// counts frames and leaves for the next screen at 42
		if (this.exitTimer > 0) {
			if (this.exitTimer == 42) {
				exitTimer = -1;
				// The timer is reset before the switch, so the count stops here.
				GameManager.setScreen(MainMenuScreen.thirdScreen);
			}
			++this.exitTimer;
		}
	}

	/**
	 * Each label is clipped to a 153 by 45 unit window at its layout position and shifted by its
	 * scroll offset. save and restore keep each clip from narrowing the next one.
	 */
	private void drawCardSprites(final Canvas canvas) {
		if (this.selectedTab == 0) {
			for (int i = 0; i < this.textLabels.length; ++i) {
				canvas.save();
				canvas.clipRect(UiLayout.textPos[i][0] * ScreenMetrics.scaleX,
						UiLayout.textPos[i][1] * ScreenMetrics.scaleY,
						(UiLayout.textPos[i][0] + 153) * ScreenMetrics.scaleX,
						(UiLayout.textPos[i][1] + 45) * ScreenMetrics.scaleY);
				this.textLabels[i].draw(canvas,
						(int) (UiLayout.textPos[i][0] * ScreenMetrics.scaleX),
						(int) (UiLayout.textPos[i][1] * ScreenMetrics.scaleY)
								+ this.labelScrollOffsets[i]);
				canvas.restore();
			}
			return;
		}
		// The other tabs place the same labels at the gameCardText positions.
		for (int i = 0; i < this.textLabels.length; ++i) {
			canvas.save();
			canvas.clipRect(
					UiLayout.gameCardText[i][0] * ScreenMetrics.scaleX,
					UiLayout.gameCardText[i][1] * ScreenMetrics.scaleY,
					(UiLayout.gameCardText[i][0] + 153) * ScreenMetrics.scaleX,
					(UiLayout.gameCardText[i][1] + 45) * ScreenMetrics.scaleY);
			this.textLabels[i].draw(canvas,
					(int) (UiLayout.gameCardText[i][0] * ScreenMetrics.scaleX),
					(int) (UiLayout.gameCardText[i][1] * ScreenMetrics.scaleY)
							+ this.labelScrollOffsets[i]);
			canvas.restore();
		}
	}

	@Override
	public void update() {
		// labels taller than their box scroll upwards and wrap around
		for (int i = 0; i < this.textLabels.length; ++i) {
			if (this.labelScrolls[i]) {
				// When the offset drops below minus the label height, it jumps to 55 units, just
				// under the 45-unit window, so the text re-enters from below. At scaleY 1 with a
				// 90-pixel label, it goes 0, -2, and so on down to -92, then 55.
				if (this.labelScrollOffsets[i] < -this.textLabels[i].measure()) {
					this.labelScrollOffsets[i] = (int) (55.0f * ScreenMetrics.scaleY);
				} else {
					final int[] labelScrollOffsets = this.labelScrollOffsets;
					final int index = i;
					labelScrollOffsets[index] -= 2;
				}
			}
		}
		// The queued slot is processed before the reset, so a tap queued by onTouch is handled on
		// the next update and then dropped.
		buySelected();
		this.pendingUpgrade = -1;
		// Icons advance after the purchase step, so a fade started by buySelected begins in the
		// same update.
		for (int i = 0; i < this.upgradeIcons.length; ++i) {
			upgradeIcons[i].update();
		}
	}

	/**
	 * Runs once per update on the slot queued by a touch release; -1 means nothing is queued. The
	 * upgradePrices row is indexed by the slot's current level, clamped to its last entry. A slot
	 * already at MAX skips the balance check and shows the max-level dialog.
	 */
	private void buySelected() {
		if (this.pendingUpgrade != -1) {
			final int level = upgradeIcons[this.pendingUpgrade].getLevel();
			int index = level;
			if (level >= upgradePrices[this.pendingUpgrade].length) {
				index=upgradePrices[this.pendingUpgrade].length-1;
			}
			final int price = upgradePrices[this.pendingUpgrade][index];
			// affordable is also 1 at max level, so that case reaches the max-level dialog instead
			// of a shortfall.
			byte affordable = 1;
			// upgradePaidInGold picks the currency on this tab: true checks and later spends gold, false uses
			// gems. On a shortfall the queued index is cleared and a runnable is posted, and
			// affordable stays 0, so the lines below never index with -1.
			if (level >= this.getMaxLevel(upgradeIcons[this.pendingUpgrade].getKind())) {
				affordable = 1;
			} else if (upgradePaidInGold[this.pendingUpgrade]) {
				if (GameData.getGold() >= price) {
					affordable = 1;
				} else {
					affordable = 0;
					this.pendingUpgrade = -1;
					// The shortfall notice runs later on AppEnv.handler's thread, with this screen
					// passed in.
					AppEnv.handler.post(new StageZeroRunnable(this));
				}
			} else if (GameData.getGems() >= price) {
				affordable = 1;
			} else {
				affordable = 0;
				this.pendingUpgrade = -1;
				AppEnv.handler.post(new StageOneRunnable(this));
			}
			if (affordable != 0){
				// String 106 is shown only in the max-level dialog.
				String text=StringTable.getText(106);
				// getKind() is used as the item type (1 to 4) and getLevel() as its current
				// level throughout this class. The upgrade runs only while level <
				// getMaxLevel(type), so getItemName(type, level + 1) stays inside the names table.
				if(upgradeIcons[this.pendingUpgrade].getLevel()>=this.getMaxLevel(upgradeIcons[this.pendingUpgrade].getKind())){
					// The slot is at max level, so nothing is stored or charged.
					GameManager.showDialog((byte)1, null, new LabelledItem(this,text));
				}else{
					// The new level is stored before the fade starts and before the balance
					// changes. Only types 1 and 2 also count for an achievement (the slingshot for
					// both cards that show text 3).
					switch(upgradeIcons[this.pendingUpgrade].getKind()){
					case 1:
						GameData.setLevelOne(upgradeIcons[this.pendingUpgrade].getLevel()+1);
						GameData.incrementStat(0,1);
						GameData.incrementStat(1,1);
						break;
					case 2:
						GameData.setLevelTwo(upgradeIcons[this.pendingUpgrade].getLevel()+1);
						GameData.incrementStat(2,1);
						break;
					case 3:
						GameData.setLevelThree(upgradeIcons[this.pendingUpgrade].getLevel()+1);
						break;
					case 4:
						GameData.setLevelFour(upgradeIcons[this.pendingUpgrade].getLevel()+1);
						break;	
					}
					// The icon's level is read again after GameData is updated. The next name uses
					// the icon's level plus one.
					upgradeIcons[this.pendingUpgrade].startFadeOut();
					final String nextName = getItemName(upgradeIcons[this.pendingUpgrade].getKind(),
							upgradeIcons[this.pendingUpgrade].getLevel() + 1);
					upgradeIcons[this.pendingUpgrade].setNextName(nextName);
					// The same currency table that chose the balance check decides which balance
					// is charged.
					if (upgradePaidInGold[this.pendingUpgrade]) {
						GameData.addGold(-price);
					} else {
						GameData.addGems(-price);
					}
					// The new level and balance are saved before the display refresh.
					new GameData().save();
					GameManager.getGameManager().refreshDisplay();
				}
			}
		}
	}

	/**
	 * Never consumes a key, so every key event passes on.
	 */
	@Override
	public boolean onKey(final int keyCode, final KeyEvent keyEvent) {
		return false;
	}

	/**
	 * A card acts on a down and then an up inside it. Down sets pressed; up acts only on a pressed
	 * card and always clears pressed and closePressed. Action codes are MotionEvent's 0 down, 1 up and 2
	 * move.
	 */
	@Override
	public void onTouch(final MotionEvent motionEvent) {
		float motionEventX=motionEvent.getX(); 
		float motionEventY=motionEvent.getY(); 
		// The normal path runs when the guidance object is absent or not showing.
		if (GameManager.getGT() == null || !GameManager.getGT().isShowing()) {
			if (this.exitTimer > 0) {
				return;
			}
			switch (motionEvent.getAction()) {
			case 0:
				// The close badge is tested with the same rectangle on down and on up, so closing
				// needs both inside it. closePressed also enlarges the badge in draw.
				if (Collision.contains(motionEventX, motionEventY,
						453.0f * ScreenMetrics.scaleX - Assets.closeButton.bitmap.getWidth() / 2 * 0.2f,
						76.0f * ScreenMetrics.scaleY - Assets.closeButton.bitmap.getHeight() / 2 * 0.2f,
						453.0f * ScreenMetrics.scaleX + Assets.closeButton.bitmap.getWidth() * 1.2f,
						76.0f * ScreenMetrics.scaleY + Assets.closeButton.bitmap.getHeight() * 1.2f)) {
					this.closePressed = true;
				}
				// selectedTab is already 0 here, so allowPress is always 1 and every card hit by
				// the down is marked.
				if (this.selectedTab == 0) {
					int allowPress = 0;
					if (this.selectedTab == 0) {
						allowPress = 1;
					}
					for (int j = 0; j < this.pressed.length; ++j) {
						// The hit box matches the pressed frame in draw: it starts at the
						// half-size offset, spans 134 scaled units times 1.2 across, and is as
						// tall as buttonSprites[1].
						if (Collision.contains(motionEventX, motionEventY,
								(int) (UiLayout.playableCard[j][0]
										* ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
												.getWidth() / 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2)),
								(int) (UiLayout.playableCard[j][1]
										* ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
												.getHeight() / 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2)),
								(int) (UiLayout.playableCard[j][0]
										* ScreenMetrics.scaleX
										+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2) + 134.0f
										* ScreenMetrics.scaleX * 1.2f),
								(int) (UiLayout.playableCard[j][1]
										* ScreenMetrics.scaleY
										+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2) + Assets.buttonSprites[1].bitmap
												.getHeight())) && allowPress!=0) {
							this.pressed[j] = true;
						}
					}
				} else {
					for (int i = 0; i < this.pressed.length; ++i) {
						// On this tab a card takes a press only while upgradeIcons[i].isVisible() holds. Its
						// release queues the slot in pendingUpgrade for the next update instead of
						// buying at once.
						if (Collision.contains(motionEventX, motionEventY,
								(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX
										+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2)),
								(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY
										+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2)),
								(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX
										+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2) + 134.0f
										* ScreenMetrics.scaleX * 1.2f),
								(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY
										+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2) + Assets.buttonSprites[1].bitmap
												.getHeight())) && costs.length > i && upgradeIcons[i].isVisible()) {
							this.pressed[i] = true;
						}
					}
				}
				break;
			// Moves are ignored, and pressed stays set when the finger leaves; the up repeats the
			// hit test.
			case 2:
				break;
			case 1:
				if (this.closePressed && Collision.contains(motionEventX, motionEventY,
						453.0f * ScreenMetrics.scaleX - Assets.closeButton.bitmap.getWidth() / 2 * 0.2f,
						76.0f * ScreenMetrics.scaleY - Assets.closeButton.bitmap.getHeight() / 2 * 0.2f,
						453.0f * ScreenMetrics.scaleX + Assets.closeButton.bitmap.getWidth() * 1.2f,
						76.0f * ScreenMetrics.scaleY + Assets.closeButton.bitmap.getHeight() * 1.2f)) {
					// The close badge acts only when both the down and the up land inside it.
					GameManager.closeScreen(null);
				}
				if (this.selectedTab == 0) {
					for (int i = 0; i < this.pressed.length; ++i) {
						if (this.pressed[i] && Collision.contains(motionEventX, motionEventY,
								(int) (UiLayout.playableCard[i][0]*ScreenMetrics.scaleX+ (Assets.buttonSprites[0].bitmap.getWidth() / 2-Assets.buttonSprites[1].bitmap.getWidth() / 2)),
								(int) (UiLayout.playableCard[i][1]*ScreenMetrics.scaleY+ (Assets.buttonSprites[0].bitmap.getHeight() / 2-Assets.buttonSprites[1].bitmap.getHeight() / 2)),
								(int) (UiLayout.playableCard[i][0]*ScreenMetrics.scaleX+ (Assets.buttonSprites[0].bitmap.getWidth() / 2-Assets.buttonSprites[1].bitmap.getWidth() / 2)+ 134.0f* ScreenMetrics.scaleX * 1.2f),
								(int) (UiLayout.playableCard[i][1]*ScreenMetrics.scaleY+ (Assets.buttonSprites[0].bitmap.getHeight() / 2-Assets.buttonSprites[1].bitmap.getHeight() / 2)+ Assets.buttonSprites[1].bitmap.getHeight()))) {
							
							// On a successful charge, the card index becomes thirdScreen's level
							// and that screen is pushed. On a shortfall, tryPurchase has already
							// shown the result.
							if(tryPurchase(i)){
								Log.e("TAG",""+i);
								MainMenuScreen.thirdScreen.level=i;
								GameManager.pushScreen(MainMenuScreen.thirdScreen);
							}
						}
						// Each press is cleared whether or not the up landed on its card.
						this.pressed[i] = false;
					}
				} else {
					for (int i = 0; i < this.pressed.length; ++i) {
						if (this.pressed[i] && Collision.contains(motionEventX, motionEventY,
								(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX
										+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2)),
								(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY
										+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2)),
								(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX
										+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
												.getWidth() / 2) + 134.0f
										* ScreenMetrics.scaleX * 1.2f),
								(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY
										+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
												.getHeight() / 2) + Assets.buttonSprites[1].bitmap
												.getHeight())) && costs.length > i) {
							// If several cards were pressed, the last one hit wins.
							this.pendingUpgrade = i;
						}
						this.pressed[i] = false;
					}
				}
				// Tabs switch on the up alone, with no matching down. A tap on a tab rebuilds the
				// labels for that tab.
				for (int i = 0; i < UiLayout.tab.length; ++i) {
					if (Collision.contains(motionEventX, motionEventY,
							(int) (UiLayout.tab[i][0] * ScreenMetrics.scaleX),
							(int) (UiLayout.tab[i][1] * ScreenMetrics.scaleY),
							(int) ((UiLayout.tab[i][0] + 168.0f) * ScreenMetrics.scaleX),
							(int) ((UiLayout.tab[i][1] + 54.0f) * ScreenMetrics.scaleY))) {
						this.selectedTab = i;
						if (i == 0) {
							if (this.textLabels == null) {
								this.textLabels = new TextLabel[4];
							}
							for (int k = 0; k < this.textLabels.length; ++k) {
								if (this.textLabels[k] == null) {
									this.textLabels[k] = new TextLabel();
								}
								this.textLabels[k].setFont(TextLabel.defaultFont);
								this.textLabels[k]
										.setText(LocalizedText.categoryLabels[0][k]);
								this.textLabels[k].setSize(
										(int) (153.0f * ScreenMetrics.scaleX),
										(int) (1000.0f * ScreenMetrics.scaleY));
								this.textLabels[k]
										.setTextSize((int) (28.0f * ScreenMetrics.scale));
								this.textLabels[k].setColor(Color.argb(255, 0, 0, 0));
								this.textLabels[k].measure();
								this.textLabels[k]
										.setSize(
												(int) (153.0f * ScreenMetrics.scaleX),
												(int) this.textLabels[k].measure());
								this.labelScrollOffsets[k] = 0;
								this.labelScrolls[k] = false;
								if (this.textLabels[k].measure() > 45.0f * ScreenMetrics.scaleY) {
									this.labelScrolls[k] = true;
								}
							}
						}else{
							if (this.textLabels == null) {
								this.textLabels = new TextLabel[4];
							}
							for (int k = 0; k < this.textLabels.length; ++k) {
								if (this.textLabels[k] == null) {
									this.textLabels[k] = new TextLabel();
								}
								this.textLabels[k].setFont(TextLabel.defaultFont);
								this.textLabels[k]
										.setText(LocalizedText.categoryHints[0][k]);
								this.textLabels[k].setSize(
										(int) (153.0f * ScreenMetrics.scaleX),
										(int) (1000.0f * ScreenMetrics.scaleY));
								this.textLabels[k]
										.setTextSize((int) (20.0f * ScreenMetrics.scale));
								this.textLabels[k].setColor(Color.argb(255, 255, 255, 255));
								this.textLabels[k].measure();
								this.textLabels[k]
										.setSize(
												(int) (153.0f * ScreenMetrics.scaleX),
												(int) this.textLabels[k].measure());
								this.labelScrollOffsets[k] = 0;
								this.labelScrolls[k] = false;
								if (this.textLabels[k].measure() > 45.0f * ScreenMetrics.scaleY) {
									this.labelScrolls[k] = true;
								}
							}
						}
					}
				}
				// Any release ends every press and the close state, so nothing carries over to the
				// next gesture.
				this.closePressed = false;
				for (int i = 0; i < this.pressed.length; ++i) {
					this.pressed[i] = false;
				}
				break;
			}
		} else {
			// During guidance, only a down on gameCard slot 1 with selectedTab 1 is marked, and
			// only while the guidance slot is UPGRADE_STEP. Ups are not handled here.
			if (motionEvent.getActionMasked() == 0&&this.selectedTab==1) {
				for (int i = 0; i < this.pressed.length; ++i) {
					if (Collision.contains(motionEventX, motionEventY,
							(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX
									+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
											.getWidth() / 2)),
							(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY
									+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
											.getHeight() / 2)),
							(int) (UiLayout.gameCard[i][0] * ScreenMetrics.scaleX
									+ (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap
											.getWidth() / 2) + 134.0f
									* ScreenMetrics.scaleX * 1.2f),
							(int) (UiLayout.gameCard[i][1] * ScreenMetrics.scaleY
									+ (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap
											.getHeight() / 2) + Assets.buttonSprites[1].bitmap
											.getHeight()))
											&&GameManager.getGT().getSlot()==GuidanceHint.UPGRADE_STEP&&i==1) {
						this.pressed[i] = true;
					}
				}
			}
			// The returned action is discarded.
			motionEvent.getActionMasked();
		}
	}
	

	/**
	 * Charges costs[int1] and returns true, or shows a shortfall result and returns false with the
	 * balance untouched. boxPaidInGold selects gold when true and gems otherwise; result 0 reports missing
	 * gold, 1 missing gems. int1 must be below 4, the length of boxPaidInGold and costs.
	 */
	public static boolean tryPurchase(int int1) {
		// b is always true, so the charge below runs whenever the balance check passes.
		final boolean b=true;
		if(boxPaidInGold[int1]){
			if (GameData.getGold() < costs[int1]){
				// Result 0 reports missing gold, and the balance is left untouched.
				ShopScreen3.showPurchaseResult(0);
				return false;
			}
		}else {
			if (GameData.getGems() < costs[int1]){
				ShopScreen3.showPurchaseResult(1);
				return false;
			}
		}
		if(b){
			if(boxPaidInGold[int1]){ 
				// The gold and gem balances change only after the balance check has passed.
				GameData.addGold(-costs[int1]);
			}else{
				GameData.addGems(-costs[int1]);
			}
		}
		return b;
	}

	/**
	 * Only the tab index changes. The labels keep their old texts until isFinished runs or a tab
	 * is tapped.
	 */
	public void setTab(int tab) {
		this.selectedTab = tab;
	}
}
