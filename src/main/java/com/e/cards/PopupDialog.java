/*
 * Draws and drives a modal popup panel in one of six layouts picked by a byte mode, and turns
 * touches on it into a byte result code. A constructor stores the body text, title, optional count
 * sprites and the locked flag; setup(mode, assetName) must run next, because it fixes the panel
 * rectangle, loads the shared frame sprites and then the per-mode sprites that render and onTouch
 * read. Each frame, render draws the optional dimming, the frame and close button and then the
 * mode's own content, while isDone advances the reward tick slide and reports the shared finished
 * flag. onTouch marks buttons pressed on ACTION_DOWN and, on ACTION_UP, either closes, returns a
 * code or clears every press; recycle frees the bitmaps once the popup is no longer shown.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;

import java.util.Calendar;

/**
 * All six layouts live in this one class and are chosen by the mode byte passed to setup; the
 * shown code declares no abstract method.
 */
public abstract class PopupDialog
{
	/**
	 * Layout selector set in setup: 0 ribbon layout with two buttons, 1 and 4 icon-and-text
	 * message with one button, 2 two-price layout, 3 five-card daily reward, 5 screen-centred
	 * message with one button.
	 */
	byte mode;
	private Sprite frameTop;
	private Sprite frameBottom;
	private Sprite closeButton;
	/**
	 * For modes 0 to 4 these are the panel's top-left corner in design units, multiplied by
	 * ScreenMetrics scale at draw time; mode 5 stores the screen centre in pixels instead, so its
	 * draw and hit code subtract half the scaled size rather than scaling the position.
	 */
	int centerX, centerY;
	/**
	 * Panel size in design units before scaling; each mode branch of setup assigns both.
	 */
	int width, height;
	/**
	 * Inset of the inner frame pieces: [0] and [1] move their left and top in, [2] and [3] shrink
	 * their width and height; with 17, 17, 34, 34 the frame sits 17 units inside every edge of the
	 * background.
	 */
	private int[] offsets;
	private Sprite background;
	/**
	 * Mode-0 button corners relative to the panel corner, stored as [0] x values and [1] y values
	 * so column i belongs to button i: button 0 at 53,340 and button 1 at 253,340.
	 */
	private int[][] slotPositions = {{53,253},{340,340}};
	/**
	 * Mode-2 button corners, same [0] x row and [1] y row layout; drawPurchase and both touch
	 * phases read it, so moving a button means changing only this table.
	 */
	private int[][] buttonPositions = {{66,276},{298,298}};
	/**
	 * Mode-2 corners for the label icon drawn over each button, indexed like buttonPositions.
	 */
	private int[][] badgePositions = {{90,299},{311,313}};
	/**
	 * Mode-2 corners of the two panel backs, one behind each priced button.
	 */
	private int[][] panelPositions = {{43,253},{100,100}};
	/**
	 * Mode-2 corners where each price from prices is printed with coinFrames.
	 */
	int[][] coinPositions = {{140,350},{316,318}};
	/**
	 * Mode-0 corners for the label icon drawn over each of the two buttons.
	 */
	private int[][] labelPositions = {{98,298},{350,350}};

	/**
	 * Card corners for mode 3, one per reward day; setup subtracts centerX and centerY from each
	 * entry and drawRewards adds them back, so after setup these hold offsets from the panel
	 * corner.
	 */
	int[] rewardXs = {58,207,356,107,305};
	int[] rewardYs = {250,250,250,430,430};
	/**
	 * Mode-3 card layers as drawRewards uses them: [0] claimed face, [1] base card, [2] highlight
	 * for the next unclaimed card, [3] tick drawn on claimed cards and revealed by slideX.
	 */
	public Sprite[] cardImages;
	/**
	 * One icon per reward day, indexed like rewardXs and drawn sitting on top of its card.
	 */
	public Sprite[] rewardIcons;
	/**
	 * Reveal offset of the tick on the card just claimed in mode 3: setupRewards starts it at
	 * minus the tick width so the clip in drawRewards hides the whole tick, and isDone raises it
	 * by 10 scaled units per call until it reaches 10 scaled units.
	 */
	public int slideX = 0;
	/**
	 * Day claimed during this showing of mode 3, or -1 before any claim; it starts the slide in
	 * isDone and blocks a second claim in onTouch.
	 */
	int selectedIndex = -1;
	/**
	 * Ten digit frames for the mode-3 reward amounts, drawn through ScreenMetrics.digitMap.
	 */
	public Sprite[] digitFrames;
	/**
	 * Gems granted per day slot; the claimed slot's value goes to GameData.addGems.
	 */
	int[] rewardAmounts = {2,4,6,8,10};
	/**
	 * Per-day claimed flags, filled from GameData.rewardDay in setupRewards and set for the
	 * claimed slot in onTouch; its length 5 must match rewardXs, rewardYs, rewardAmounts and
	 * rewardIcons.
	 */
	boolean[] claimed = new boolean[5];

	/**
	 * Text paint used by drawContent for the title beside the mode-4 button; setup also sets its
	 * size for modes 3 and 5, and setupRewards makes it white.
	 */
	Paint paint = new Paint();
	/**
	 * Mode-2 label built in setup from string-table entry 61 with the price inserted; only
	 * drawPurchase draws it.
	 */
	private TextLabel titleText;
	/**
	 * Body text from the constructor, or null when that text was null or empty, and every draw
	 * path checks for null; modes 1, 4 and 5 re-centre it in a box 40 units narrower than the
	 * panel.
	 */
	private TextLabel priceText;
	/**
	 * Number drawn after the icon in mode 4; it is stored only when the constructor got a
	 * non-empty icon path, otherwise it stays 0.
	 */
	int amount = 0;
	/**
	 * Holds the constructor's tip argument, which setupWithText loads as the sprite path of the
	 * mode-4 button label.
	 */
	String buttonText;
	/**
	 * [0] is the normal button frame and [1] the pressed frame; draw and hit code centre [1] on
	 * [0] by adding half the difference of their sizes.
	 */
	private Sprite[] buttonImages;
	/**
	 * Eleven frames loaded from the constructor's icon path; drawContent uses them to print amount
	 * after the icon.
	 */
	public Sprite[] countFrames;
	/**
	 * Main picture loaded from assetName only while still null, so a second setup keeps the first
	 * picture; setupShop always replaces it with its own gem sprite.
	 */
	private Sprite icon;
	private Sprite tickIcon;
	/**
	 * Mode-2 star picture drawn above the first price panel.
	 */
	private Sprite star;

	// shop
	private Sprite ribbon;
	/**
	 * Mode-0 badge drawn over the ribbon; ribbon itself serves modes 0 and 2 with a different
	 * bitmap each.
	 */
	private Sprite badge;
	/**
	 * Title image for mode 3, drawn above the panel top edge.
	 */
	private Sprite header;
	/**
	 * Panel back used by mode 0 as a nine-slice box and by mode 2 as a plain image behind each
	 * button.
	 */
	private Sprite panelBack;
	/**
	 * Mode-0 strip below the panel that holds the body text.
	 */
	private Sprite footerBack;
	/**
	 * Mode-0 glow drawn before the panel back so it sits behind it.
	 */
	private Sprite shine;
	/**
	 * Label sprites drawn over the buttons, indexed like pressed; entry i grows by 1.2 while
	 * pressed[i] is true.
	 */
	private Sprite[] buttonIcons;
	/**
	 * Twelve frames used by drawPurchase to print the prices.
	 */
	public Sprite[] coinFrames;

	/**
	 * One flag per button, sized by the per-mode setup: two for modes 0 and 2, one for modes 1, 3,
	 * 4 and 5; its length decides how many buttons are drawn and hit-tested, and onTouch ignores
	 * all input while it is null.
	 */
	boolean [] pressed;
	/**
	 * Set when ACTION_DOWN lands on the close button; it draws that button 1.2 times larger and is
	 * required on ACTION_UP for the close to count.
	 */
	boolean hovered;
	/**
	 * Returned by isDone once set; a close, a released button (unless locked), or the end of the
	 * mode-3 tick slide sets it.
	 */
	boolean finished;
	/**
	 * Prices printed under the two mode-2 buttons; prices[1] also fills titleText.
	 */
	public static final int []prices = {90, 60};
	String title;
	/**
	 * When true, the single button of modes 1, 4 and 5 still returns 2 but leaves the dialog open
	 * and clears its press.
	 */
	boolean locked = false;
	
	/**
	 * Text-only form: builds priceText left-aligned at 22 scaled units in a 180-unit-wide box
	 * whose height comes from its measured size; null or empty text leaves priceText null, and
	 * title, amount and locked keep their defaults.
	 */
	public PopupDialog(String text)
	{
		if (text != null && !text.equals(""))
		{
			priceText = new TextLabel();
			priceText.setAlign(TextLabel.alignLeft);
			priceText.setText(text);
			priceText.setTextSize((int) (22 * ScreenMetrics.scale));
			priceText.setColor(0xFFBD6D18);
			priceText.setSize((int) (180 * ScreenMetrics.scaleX), (int) priceText.measure());
		}
	}
	
	/**
	 * The tip becomes buttonText, the mode-4 label sprite path, and the third argument becomes the
	 * body priceText built exactly as in the other constructor; an empty icon path skips
	 * countFrames and leaves amount at 0.
	 */
	public PopupDialog(String tip, String title, String buttonText, String icon,int amount, boolean locked)
	{
		this.title = title;
		this.buttonText = tip;
		if (buttonText != null && !buttonText.equals(""))
		{
			priceText = new TextLabel();
			priceText.setAlign(TextLabel.alignLeft);
			priceText.setText(buttonText);
			priceText.setTextSize((int) (22 * ScreenMetrics.scale));
			priceText.setColor(0xFFBD6D18);
			priceText.setSize((int) (180 * ScreenMetrics.scaleX), (int) priceText.measure());
		}

		if (icon != null && !icon.equals(""))
		{
			this.countFrames = ResourceLoader.loadSprites(icon, 11, 1, (byte) 0);
			this.amount = amount;
		}
		this.locked = locked;
	}
	
	/**
	 * Must run after construction and before render or onTouch: it sets mode, the panel rectangle
	 * and frame insets, loads the shared frame sprites, then calls the per-mode setup that sizes
	 * pressed and loads the buttons.
	 */
	public void setup(byte mode, String assetName)
	{
		this.mode = mode;

		// Each listed mode fills this with the same 17, 17, 34, 34 inset.
		this.offsets = new int[4];
		// Mode 0 uses a 476 by 429 panel whose corner is at 28,148 design units.
		if (this.mode == 0)
		{
			this.centerX = 28;
			this.centerY = 148;					
			this.width = 476;
			this.height = 429;
			int[] tmps = {17, 17, 34, 34};
			for (int i = 0; i < offsets.length; i++)
			{
				offsets[i] = tmps[i];
			}
		}
		else if (this.mode == 1 || this.mode == 4)
		{
			// Modes 1 and 4 use a shorter panel starting lower, 316 tall at y 216, so the body
			// text is re-centred in a 436-unit box, the panel width minus 40.
			this.centerX = 28;
			this.centerY = 216;					
			this.width = 476;
			this.height = 316;
			int[] tmps = {17, 17, 34, 34};
			for (int i = 0; i < offsets.length; i++)
			{
				offsets[i] = tmps[i];
			}
			// Alignment and width change here, so the text measured in the constructor is re-laid
			// out for the wider box.
			if (priceText != null)
			{
				priceText.setAlign(TextLabel.alignCenter);
				priceText.setSize((int) ((width - 40) * ScreenMetrics.scaleX), (int) priceText.measure());
			}
		}
		else if (this.mode == 2)
		{
			this.centerX = 28;
			this.centerY = 148;
			this.width = 476;
			this.height = 429;
			int[] tmps = {17, 17, 34, 34};
			for (int i = 0; i < offsets.length; i++)
			{
				offsets[i] = tmps[i];
			}
			// The letter X in the string-table text is replaced by prices[1], so with a price of
			// 60 the label shows that number in place of X.
			String str = StringTable.getText(61).replace("X", "" + prices[1]);
			titleText = new TextLabel();
			titleText.setAlign(TextLabel.alignLeft);
			titleText.setText(str);
			titleText.setTextSize((int) (22 * ScreenMetrics.scale));
			titleText.setColor(0xFFBD6D18);
			titleText.setSize((int) (160 * ScreenMetrics.scaleX), (int) titleText.measure());

			if (priceText != null)
				priceText.setSize((int) (160 * ScreenMetrics.scaleX), (int) priceText.measure());
		}
		else if (this.mode == 3)
		{
			// Mode 3 loads its own font file for paint and sets a 20-unit text size.
			paint.setTypeface(Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF"));
			paint.setTextSize(20 * ScreenMetrics.scaleX);
			this.centerX = 28;
			this.centerY = 148;
			this.width = 476;
			this.height = 478;
			int[] tmps = {17, 17, 34, 34};
			for (int i = 0; i < offsets.length; i++)
			{
				offsets[i] = tmps[i];
			}
			// Turns absolute card corners into offsets from the panel corner; day 0 goes from
			// 58,250 to 30,102, and drawRewards adds 28 and 148 back.
			for(int i = 0; i < rewardXs.length; i++)
			{
				rewardXs[i] -= centerX;
				rewardYs[i] -= centerY;
			}
			// Reset so no slide runs until a claim happens in this showing.
			selectedIndex = -1;
		}
		else if (this.mode == 5)
		{
			// Mode 5 centres on the screen in pixels: centerX is half the screen width, and render
			// subtracts half the scaled 400 by 250 size.
			this.centerX = ScreenMetrics.screenWidth / 2;
			this.centerY = ScreenMetrics.screenHeight / 2;					
			this.width = 400;
			this.height = 250;
			int[] tmps = {17, 17, 34, 34};
			for (int i = 0; i < offsets.length; i++)
			{
				offsets[i] = tmps[i];
			}
			if (priceText != null)
			{
				priceText.setAlign(TextLabel.alignCenter);
				priceText.setSize((int) ((width - 40) * ScreenMetrics.scaleX), (int) priceText.measure());
			}
			// Larger text size for mode 5; the body label itself is resized in drawDialog.
			paint.setTextSize(40 * ScreenMetrics.scaleX);
		}

		// Sprite created without a bitmap; render only uses it to fill a coloured rectangle over
		// the screen.
		this.overlay = new Sprite();
		// The else branch runs for mode 3 and also whenever background is already set, so only a
		// first setup in a mode other than 3 loads the shared back.
		if (this.background == null && mode != 3)
			this.background = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
		else
			this.background = new Sprite(ResourceLoader.loadBitmap("Interface/reward_back"));
		// Mode 3 skips the frame pieces and close button, leaving them null; render and onTouch
		// test the mode before using closeButton.
		if (this.frameTop == null && mode != 3)
			this.frameTop = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
		if (this.frameBottom == null && mode != 3)
			this.frameBottom = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
		if (this.closeButton == null && mode != 3)
			this.closeButton = new Sprite(ResourceLoader.loadBitmap("share/ui_close"));
		// Modes 1 and 5 share setupSimple; mode 4 differs only in taking its button label from
		// buttonText.
		if (this.mode == 0)
		{
			setupRibbon(assetName);
		}
		else if (this.mode == 1)
		{
			setupSimple(assetName);
		}
		else if (this.mode == 2)
		{
			setupShop();
		}
		else if (this.mode == 3)
		{
			setupRewards();
		}
		else if (this.mode == 4)
		{
			setupWithText(assetName);
		}
		else if (this.mode == 5)
		{
			setupSimple(assetName);
		}
	}

	/**
	 * Draws back to front: optional full-screen black fill when flag is true, background, the two
	 * inset frame pieces, the close button unless mode 3, then the mode's own content.
	 */
	public void render(Canvas g, boolean flag)
	{
		if(flag)
		{
			overlay.drawColorRect(g, new Paint(),Color.BLACK,100, 0, 0, ScreenMetrics.screenWidth,ScreenMetrics.screenHeight);
		}
		
		// Mode 5 positions from the centre: left = centerX - width/2*scaleX; the inset is applied
		// by integer halving, so (400 - 34) / 2 = 183 units left of centre and (250 - 34) / 2 =
		// 108 units up.
		if (mode == 5)
		{
			if (this.background != null)
				this.background.drawNineSlice(g, null, (int) (centerX - width / 2 * ScreenMetrics.scaleX), (int) (centerY - this.height / 2 * ScreenMetrics.scaleY), (int) (width * ScreenMetrics.scaleX), (int) (this.height * ScreenMetrics.scaleY), -1);
			if (this.frameTop != null)
				this.frameTop.drawNineSlice(g, null, (int) (centerX - (width - this.offsets[2]) / 2 * ScreenMetrics.scaleX), (int) (centerY - (this.height - this.offsets[3]) / 2 * ScreenMetrics.scaleY), (int) ((width - this.offsets[2]) * ScreenMetrics.scaleX), (int) ((this.height - this.offsets[3]) * ScreenMetrics.scaleY), -1);
			if (this.frameBottom != null)
				this.frameBottom.drawNineSlice(g, null, (int) (centerX - (width - this.offsets[2]) / 2 * ScreenMetrics.scaleX), (int) (centerY - (this.height - this.offsets[3]) / 2 * ScreenMetrics.scaleY), (int) ((width - this.offsets[2]) * ScreenMetrics.scaleX), (int) ((this.height - this.offsets[3]) * ScreenMetrics.scaleY), -1);
		}
		else
		{
			// Other modes treat centerX and centerY as the corner; for mode 0 the inner frame
			// spans 45..487 by 165..560 design units, 17 in from each edge.
			if (this.background != null)
				this.background.drawNineSlice(g, null, (int) (centerX * ScreenMetrics.scaleX), (int) (centerY * ScreenMetrics.scaleY), (int) (width * ScreenMetrics.scaleX), (int) (this.height * ScreenMetrics.scaleY), -1);
			if (this.frameTop != null)
				this.frameTop.drawNineSlice(g, null, (int) ((centerX + this.offsets[0]) * ScreenMetrics.scaleX), (int) ((centerY + this.offsets[1]) * ScreenMetrics.scaleY), (int) ((width - this.offsets[2]) * ScreenMetrics.scaleX), (int) ((this.height - this.offsets[3]) * ScreenMetrics.scaleY), -1);
			if (this.frameBottom != null)
				this.frameBottom.drawNineSlice(g, null, (int) ((centerX + this.offsets[0]) * ScreenMetrics.scaleX), (int) ((centerY + this.offsets[1]) * ScreenMetrics.scaleY), (int) ((width - this.offsets[2]) * ScreenMetrics.scaleX), (int) ((this.height - this.offsets[3]) * ScreenMetrics.scaleY), -1);
		}
		// When hovered the close button scales by 1.2 and moves back by 0.2 times half its bitmap
		// size, which is one tenth of its size, so the growth spreads evenly on both sides.
		if(mode == 5)
			this.closeButton.drawTile(g,(centerX + 150 * ScreenMetrics.scaleX) - (hovered ? 0.2f : 0.0f) * (this.closeButton.bitmap.getWidth() / 2), (centerY - 125 * ScreenMetrics.scaleY) - (hovered ? 0.2f : 0.0f) * (this.closeButton.bitmap.getHeight() / 2), hovered ? 1.2f : 1f, hovered ? 1.2f : 1f, 0xFF, 0, 0, 0);
		else if (mode != 3)
			this.closeButton.drawTile(g, (width - centerX) * ScreenMetrics.scaleX - (hovered? 0.2f : 0.0f) * (this.closeButton.bitmap.getWidth() / 2), (centerY - 9) * ScreenMetrics.scaleY - (hovered? 0.2f : 0.0f) * (this.closeButton.bitmap.getHeight() / 2), hovered? 1.2f : 1f, hovered? 1.2f : 1f, 0xFF, 0, 0, 0);

		// The content drawer must match the setup called for the same mode, since each reads only
		// the sprites its setup loaded.
		if (mode == 0)
		{
			drawShop(g);
		}
		else if (this.mode == 1)
		{
			drawPanel(g);
		}
		else if (this.mode == 2)
		{
			drawPurchase(g);
		}
		else if (mode == 3)
		{
			drawRewards(g);
		}
		else if (mode == 4)
		{
			drawContent(g);
		}
		else if (mode == 5)
		{
			drawDialog(g);
		}
		
	}
	
	private Sprite overlay;

	/**
	 * Loads the mode-3 sprites, hides the tick via slideX and rebuilds claimed from
	 * GameData.rewardDay.
	 */
	private void setupRewards()
	{
		if(badge == null)
			header = new Sprite(ResourceLoader.loadBitmap(Assets.rewardTitle));
		cardImages = new Sprite[4];
		this.cardImages[0] = new Sprite(ResourceLoader.loadBitmap("Interface/reward_card_01"));
		this.cardImages[1] = new Sprite(ResourceLoader.loadBitmap("Interface/reward_card_02"));
		this.cardImages[2] = new Sprite(ResourceLoader.loadBitmap("Interface/reward_card_03"));
		this.cardImages[3] = new Sprite(ResourceLoader.loadBitmap("Interface/ui_tick"));

		this.rewardIcons = new Sprite[5];
		this.rewardIcons[0] = new Sprite(ResourceLoader.loadBitmap(Assets.rewardIcon1));
		this.rewardIcons[1] = new Sprite(ResourceLoader.loadBitmap(Assets.rewardIcon2));
		this.rewardIcons[2] = new Sprite(ResourceLoader.loadBitmap(Assets.rewardIcon3));
		this.rewardIcons[3] = new Sprite(ResourceLoader.loadBitmap(Assets.rewardIcon4));
		this.rewardIcons[4] = new Sprite(ResourceLoader.loadBitmap(Assets.rewardIcon5));
		
		// Starting at minus the tick width makes the clip in drawRewards zero pixels wide.
		this.slideX = - cardImages[3].bitmap.getWidth();
		this.digitFrames = ResourceLoader.loadSprites(Assets.rewardDigits, 10, 1, (byte) 0);
		// One claim button; both frames use the same bitmap, so a press only enlarges it.
		this.pressed = new boolean[1];
		this.buttonImages = new Sprite[2];
		this.buttonImages[0] = new Sprite(ResourceLoader.loadBitmap("Interface/reward_button"));
		this.buttonImages[1] = new Sprite(ResourceLoader.loadBitmap("Interface/reward_button"));
		buttonIcons = new Sprite[1];
		buttonIcons[0] = new Sprite(ResourceLoader.loadBitmap(Assets.claimLabel));
		paint.setColor(Color.WHITE);
		// Days below rewardDay count as claimed; with rewardDay 2, days 0 and 1 are claimed and
		// day 2 is the next to claim.
		for(int i = 0; i < 5; i++)
		{
			if(GameData.rewardDay > i)
				claimed[i] = true;
			else
				claimed[i] = false;
		}
	}

	/**
	 * For each day draws the icon, base card, the highlight on the first unclaimed day, and for
	 * claimed days the claimed face and tick; amounts print only on unclaimed cards, and the claim
	 * button is drawn last.
	 */
	private void drawRewards(Canvas g)
	{
		header.drawImage(g, header.bitmap, (int) ((this.centerX + 40) * ScreenMetrics.scaleX), (int) ((this.centerY - 34) * ScreenMetrics.scaleY), null);
		// index becomes the first unclaimed day, found inside the same loop; because it is set
		// before the highlight test, only that card gets cardImages[2].
		int index = -1;
		for(int i = 0; i < rewardXs.length; i++)
		{
			// The icon is centred across the card width and its bottom edge rests on the card top.
			rewardIcons[i].drawImage(g, rewardIcons[i].bitmap, (int) ((this.centerX + rewardXs[i]) * ScreenMetrics.scaleX) + (cardImages[0].bitmap.getWidth() - rewardIcons[i].bitmap.getWidth()) / 2, (int) ((rewardYs[i] + this.centerY) * ScreenMetrics.scaleY) - rewardIcons[i].bitmap.getHeight(), null);
			if(index == -1 && claimed[i] == false)
				index = i;

			// The base card is drawn first so the highlight and claimed face layer over it.
			cardImages[1].drawImage(g, cardImages[1].bitmap, (int) ((this.centerX + rewardXs[i]) * ScreenMetrics.scaleX), (int) ((rewardYs[i] + this.centerY) * ScreenMetrics.scaleY), null);
			if(index == i)
			{
				cardImages[2].drawImage(g, cardImages[2].bitmap, (int) ((this.centerX + rewardXs[i]) * ScreenMetrics.scaleX), (int) ((rewardYs[i] + this.centerY) * ScreenMetrics.scaleY), null);
			}
			if(claimed[i])
			{
				cardImages[0].drawImage(g, cardImages[0].bitmap, (int) ((this.centerX + rewardXs[i]) * ScreenMetrics.scaleX), (int) ((rewardYs[i] + this.centerY) * ScreenMetrics.scaleY), null);

				// The tick is centred across the card and its bottom sits 5 scaled units above the
				// card bottom.
				int x = (int) ((this.centerX + rewardXs[i]) * ScreenMetrics.scaleX) + (cardImages[0].bitmap.getWidth() - cardImages[3].bitmap.getWidth()) / 2;
				int y = (int) ((rewardYs[i] + this.centerY) * ScreenMetrics.scaleY) + (cardImages[0].bitmap.getHeight() - cardImages[3].bitmap.getHeight()) - (int)(5 * ScreenMetrics.scaleY);
				// While the just-claimed card's slide runs, the tick is clipped to its leftmost
				// tickWidth + slideX pixels, so it appears from left to right; once slideX reaches
				// 0 the whole tick draws unclipped.
				if(selectedIndex == i && slideX < 0)
				{
					g.save();
					g.clipRect(x, y, x + cardImages[3].bitmap.getWidth() + slideX, y + cardImages[3].bitmap.getHeight());
					cardImages[3].drawImage(g, cardImages[3].bitmap, x, y, null);
					g.restore();
				}
				else
				{
					cardImages[3].drawImage(g, cardImages[3].bitmap, x, y, null);
				}
			}
			if(!claimed[i])
			{
				// Centres the number in a 79-unit box starting 20 units into the card: the width
				// counts each digit frame plus length - 1 extra pixels, so "10" spans two frames
				// plus 1.
				String s = "" + rewardAmounts[i];
				int w = digitFrames[0].bitmap.getWidth() * s.length();
				int offsetX = s.length() - 1;
				this.digitFrames[0].drawString(g, this.digitFrames, (int) ((this.centerX + rewardXs[i] + 20) * ScreenMetrics.scaleX) + (int)((79 * ScreenMetrics.scaleX - (w +offsetX)) / 2f), (int) ((rewardYs[i] + 87 + this.centerY) * ScreenMetrics.scaleY), ScreenMetrics.digitMap, s, null, -2, 1.0f);
			}
		}
		// The button is centred across the panel and its centre sits 18 units above the panel
		// bottom, so it straddles the bottom edge.
		int startX = (int) (this.centerX * ScreenMetrics.scaleX + (this.width * ScreenMetrics.scaleX - this.buttonImages[0].bitmap.getWidth()) / 2.0f);
		int startY = (int) (this.centerY * ScreenMetrics.scaleY + (this.height * ScreenMetrics.scaleY) - this.buttonImages[0].bitmap.getHeight() / 2 - 18 * ScreenMetrics.scaleY);
		// 绘制高亮button
		if (this.buttonImages[1] != null)
		{
			// Pressed grows the button 1.2 times and shifts it back by a tenth of its size to keep
			// it centred.
			this.buttonImages[1].drawTile(g, startX - (pressed[0] ? 0.2f : 0.0f) * (this.buttonImages[0].bitmap.getWidth() / 2), startY - (pressed[0] ? 0.2f : 0.0f) * (this.buttonImages[0].bitmap.getHeight() / 2), pressed[0] ? 1.2f : 1f, pressed[0] ? 1.2f : 1f, 0xFF, 0, 0, 0);
		}
		if (buttonIcons != null && buttonIcons[0] != null)
		{
			buttonIcons[0].drawTile(g, startX + (buttonImages[0].bitmap.getWidth()-buttonIcons[0].bitmap.getWidth())/2 - (pressed[0]?0.2f:0.0f)*(buttonIcons[0].bitmap.getWidth()/2), startY+(buttonImages[0].bitmap.getHeight()-buttonIcons[0].bitmap.getHeight())/2 - (pressed[0]?0.2f:0.0f)*(buttonIcons[0].bitmap.getHeight()/2), pressed[0]?1.2f:1f, pressed[0]?1.2f:1f, 0xFF, 0, 0, 0);
			
		}
	}

	/**
	 * Mode-0 setup: two buttons, and every single sprite is loaded only while still null, so
	 * repeated setups reuse the loaded bitmaps.
	 */
	private void setupRibbon(String text)
	{
		this.pressed = new boolean[2];
		if(this.ribbon == null)
		ribbon = new Sprite(ResourceLoader.loadBitmap("Interface/ui_ribbon_01"));
		if(this.badge == null)
		badge = new Sprite(ResourceLoader.loadBitmap(Assets.badgeImage));
		if(this.panelBack == null)
		panelBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_03"));
		if(this.footerBack == null)
		footerBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_06"));
		if(this.shine == null)
		shine = new Sprite(ResourceLoader.loadBitmap("Interface/ui_shine"));
		// The icon is loaded from the assetName given to setup, and only when that path is
		// non-empty.
		if(this.icon == null && text != null && !text.equals(""))
			this.icon = new Sprite(ResourceLoader.loadBitmap(text));
		if(tickIcon == null)
			tickIcon = new Sprite(ResourceLoader.loadBitmap(Assets.claimLabel));
		// Button frames and labels are rebuilt on every call, replacing any arrays from an earlier
		// setup.
		this.buttonImages = new Sprite[2];
		buttonImages[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
		buttonImages[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
		buttonIcons = new Sprite[2];
		buttonIcons[0] = new Sprite(ResourceLoader.loadBitmap(Assets.firstOptionLabel));
		buttonIcons[1] = new Sprite(ResourceLoader.loadBitmap(Assets.secondOptionLabel));
	}
	
	/**
	 * Used by modes 1 and 5: one confirm button and an optional icon from assetName.
	 */
	private void setupSimple(String text)
	{
		pressed = new boolean[1];
		if(this.icon == null && text != null && !text.equals(""))
			this.icon = new Sprite(ResourceLoader.loadBitmap(text));
		this.buttonImages = new Sprite[2];
		buttonImages[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
		buttonImages[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
		buttonIcons = new Sprite[1];
		buttonIcons[0] = new Sprite(ResourceLoader.loadBitmap(Assets.confirmLabel));
	}
	
	/**
	 * Mode-4 setup: the label sprite path comes from buttonText, which the second constructor
	 * fills from its tip argument.
	 */
	private void setupWithText(String text)
	{
		pressed = new boolean[1];
		if(this.icon == null && text != null && !text.equals(""))
			this.icon = new Sprite(ResourceLoader.loadBitmap(text));
		this.buttonImages = new Sprite[2];
		buttonImages[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
		buttonImages[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
		buttonIcons = new Sprite[1];
		buttonIcons[0] = new Sprite(ResourceLoader.loadBitmap(buttonText));
	}

	/**
	 * Mode-2 setup: two priced buttons with star and gem labels, and 12 frames for the price
	 * digits.
	 */
	private void setupShop()
	{
		pressed = new boolean[2];
		if(ribbon == null)
			ribbon = new Sprite(ResourceLoader.loadBitmap(Assets.shopRibbon));
		if(panelBack == null)
			panelBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_03"));
		buttonImages = new Sprite[2];
		buttonImages[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
		buttonImages[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
		buttonIcons = new Sprite[2];
		buttonIcons[0] = new Sprite(ResourceLoader.loadBitmap("shop/shop_star_2"));
		buttonIcons[1] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gem_12"));
		star = new Sprite(ResourceLoader.loadBitmap("shop/shop_star_1"));
		icon = new Sprite(ResourceLoader.loadBitmap("shop/shop_gem_11"));
		// Twelve frames here against ten in setupRewards; both are indexed through
		// ScreenMetrics.digitMap.
		coinFrames = ResourceLoader.loadSprites(Assets.shopDigits, 12, 1, (byte) 0);
	}
	
	/**
	 * Mode-0 content: ribbon, badge and shine, a 172 by 215 panel with a 151 by 37 footer, the
	 * icon, the body text in the footer, then the two buttons with their labels.
	 */
	private void drawShop(Canvas g)
	{
		// 绘制ribbon
		ribbon.drawImage(g, ribbon.bitmap, (int) ((this.centerX + 40) * ScreenMetrics.scaleX), (int) ((this.centerY - 35) * ScreenMetrics.scaleY), null);
		badge.drawImage(g, badge.bitmap, (int) ((this.centerX + 144) * ScreenMetrics.scaleX), (int) ((this.centerY + 10) * ScreenMetrics.scaleY), null);

		// 绘制panel background
		shine.drawImage(g, shine.bitmap, (int) ((this.centerX + 127) * ScreenMetrics.scaleX), (int) ((this.centerY + 9) * ScreenMetrics.scaleY), null);
		panelBack.drawNineSlice(g, null, (int) ((this.centerX + 156) * ScreenMetrics.scaleX), (int) ((this.centerY + 88) * ScreenMetrics.scaleY), (int) (172 * ScreenMetrics.scaleX), (int) (215 * ScreenMetrics.scaleY), -1);
		footerBack.drawNineSlice(g, null, (int) ((this.centerX + 167) * ScreenMetrics.scaleX), (int) ((this.centerY + 237) * ScreenMetrics.scaleY), (int) (151 * ScreenMetrics.scaleX), (int) (37 * ScreenMetrics.scaleY), -1);
		
		if (icon != null)
		{
			// The icon is centred across the panel, e.g. a 200-pixel icon in a 476-pixel panel
			// starts (476 - 200) >> 1 = 138 pixels in, and centred vertically between the panel
			// top at y+88 and the footer at y+237.
			this.icon.drawImage(g, icon.bitmap, (int) (centerX * ScreenMetrics.scaleX) + ((((int) (width * ScreenMetrics.scaleX)) - icon.bitmap.getWidth()) >> 1), (int) ((centerY + 88) * ScreenMetrics.scaleY) + 
					((((int) ((centerY + 237) * ScreenMetrics.scaleY) - (int)((centerY + 88) * ScreenMetrics.scaleY)) - icon.bitmap.getHeight()) >> 1), null);
		}
		if (this.priceText != null)
		{
			// Text starts 177 units in and 250 down, inside the footer strip drawn above.
			priceText.draw(g, (int) ((this.centerX + 177) * ScreenMetrics.scaleX), (int) ((this.centerY + 250)* ScreenMetrics.scaleY));
		}
		// 绘制slot
		for(int i = 0; i < this.pressed.length; i++)
		{
			if (this.pressed[i])
			{
				// A pressed button draws the [1] frame 1.2 times wider, centred on where the
				// normal frame would be.
				buttonImages[1].drawFrame(g, null, (int) ((centerX + slotPositions[0][i]) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + slotPositions[1][i]) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (170 * ScreenMetrics.scaleX * 1.2f), -1);
			}
			else
			{
				buttonImages[0].drawFrame(g, null, (int) ((centerX + slotPositions[0][i]) * ScreenMetrics.scaleX), (int) ((centerY + slotPositions[1][i]) * ScreenMetrics.scaleY), (int) (170 * ScreenMetrics.scaleX), -1);
			}
			// 绘制图标
			if(buttonIcons[i] != null)
			{
				// Each label grows 1.2 times when pressed and shifts back a tenth of its size to
				// stay centred.
				buttonIcons[i].drawTile(g, (int) ((centerX + labelPositions[0][i]) * ScreenMetrics.scaleX) - (this.pressed[i] ? 0.2f : 0.0f)*(buttonIcons[i].bitmap.getWidth()/2), (int) ((centerY + labelPositions[1][i]) * ScreenMetrics.scaleY) - (this.pressed[i] ? 0.2f : 0.0f)*(buttonIcons[i].bitmap.getHeight()/2), pressed[i] ? 1.2f : 1f, pressed[i] ? 1.2f : 1f, 0xFF, 0, 0, 0);
			}
		}

	}
	
	/**
	 * Mode-1 content: icon near the top, body text centred vertically in the space above the
	 * button, and one button at 138,222 from the panel corner.
	 */
	private void drawPanel(Canvas g)
	{
		if(icon != null)
		{
			icon.drawImage(g, icon.bitmap, (int) (centerX * ScreenMetrics.scaleX) + ((((int) (width * ScreenMetrics.scaleX)) - icon.bitmap.getWidth()) >> 1), (int) ((centerY + 41) * ScreenMetrics.scaleY), null);
		}
		// Text is centred between the panel top and the button top at 222 units down.
		int startY = (int) ((centerY) * ScreenMetrics.scaleY);
		int endY = (int) ((centerY + 222)* ScreenMetrics.scaleY);
		if (priceText != null)
		{
			int offsetY = (int) priceText.measure();
			if(icon == null)
			{
				// (width - (width - 40)) / 2 is always 20, so the text starts 20 units in,
				// matching the width - 40 box set in setup; without an icon it is centred over the
				// whole span.
				priceText.draw(g, (int) ((centerX + (width - (width - 40)) / 2) * ScreenMetrics.scaleX), (endY - startY - offsetY) / 2 + startY);
			}
			else
			{
				// With an icon the text is centred in the gap between the icon's bottom and endY:
				// top = iconBottom + (endY - iconBottom - textHeight) / 2.
				priceText.draw(g, (int) ((centerX + (width - (width - 40)) / 2) * ScreenMetrics.scaleX), (int) ((centerY + 41)* ScreenMetrics.scaleY) + icon.bitmap.getHeight() + (endY - ((int)((centerY + 41)* ScreenMetrics.scaleY) + icon.bitmap.getHeight()) - offsetY) / 2);
			}
		}
		// 绘制slot
		for(int i = 0; i < this.pressed.length; i++)
		{
			// 绘制背景
			if (this.pressed[i])
			{
				if (this.buttonImages[1] != null)
				{
					buttonImages[1].drawFrame(g, null, (int) ((centerX + 138) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY+222) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (200 * ScreenMetrics.scaleX * 1.2f), -1);
				}
			}
			else
			{
				if (buttonImages != null && buttonImages[0] != null)
				buttonImages[0].drawFrame(g, null, (int) ((centerX + 138) * ScreenMetrics.scaleX), (int) ((centerY+222) * ScreenMetrics.scaleY), (int) (200 * ScreenMetrics.scaleX), -1);
			}
			// 绘制icon图标
			if(buttonIcons != null && buttonIcons[i] != null)
			{
				buttonIcons[i].drawTile(g, (int) ((centerX + 197) * ScreenMetrics.scaleX) - (pressed[i]?0.2f:0.0f)*(buttonIcons[i].bitmap.getWidth()/2), (int) ((centerY + 230)* ScreenMetrics.scaleY) - (pressed[i]?0.2f:0.0f)*(buttonIcons[i].bitmap.getHeight()/2), pressed[i] ? 1.2f : 1f, pressed[i] ? 1.2f : 1f, 0xFF, 0, 0, 0);
			}
		}
	}

	/**
	 * Mode-4 content: like drawPanel, but the icon may carry a count and the title is written
	 * beside the button label.
	 */
	public void drawContent(Canvas g)
	{
		if(icon != null)
		{
			int offsetX = (int) (centerX * ScreenMetrics.scaleX) + 
						 ((((int) (width * ScreenMetrics.scaleX)) - icon.bitmap.getWidth()) >> 1);
			int offsetY = (int) ((centerY + 41) * ScreenMetrics.scaleY);
			// With count frames the icon and number are centred as one group: w is the scaled
			// panel width minus the icon, the digit frames and one scaled unit per gap, and half
			// of w is the left margin; amount 25 means two frames and one gap.
			if(this.countFrames!= null)
			{
				String str = "" + amount;
				// The extra (length - 1) scaled units match the one-unit gaps counted for the
				// digit string.
				int w = ((int) (width * ScreenMetrics.scaleX)) - (int) ((icon.bitmap.getWidth() + str.length() * this.countFrames[0].bitmap.getWidth() + (str.length() - 1) * ScreenMetrics.scaleX));
				offsetX = (int) (centerX * ScreenMetrics.scaleX) + (w >> 1);
				icon.drawImage(g, icon.bitmap, offsetX, offsetY, null);
				offsetX += icon.bitmap.getWidth();
				// Digits start right after the icon, vertically centred on it and then moved 10
				// scaled units down.
				offsetY += ((icon.bitmap.getHeight() - this.countFrames[0].bitmap.getHeight()) >> 1) + (int) (10 * ScreenMetrics.scaleY);
				this.countFrames[0].drawString(g, countFrames, offsetX, offsetY, ScreenMetrics.digitMap, str, null, 0, 1.0f);
			}
			else
				icon.drawImage(g, icon.bitmap, offsetX, offsetY, null);
		}
		int startY = (int) ((centerY) * ScreenMetrics.scaleY);
		int endY = (int) ((centerY + 222)* ScreenMetrics.scaleY);
		if (priceText != null)
		{
			int offsetY = (int) priceText.measure();
			if(icon == null)
			{
				priceText.draw(g, (int) ((centerX + (width - (width - 40)) / 2) * ScreenMetrics.scaleX), (endY - startY - offsetY) / 2 + startY);
			}
			else
			{
				priceText.draw(g, (int) ((centerX + (width - (width - 40)) / 2) * ScreenMetrics.scaleX), (int) ((centerY + 41)* ScreenMetrics.scaleY) + icon.bitmap.getHeight() + (endY - ((int)((centerY + 41)* ScreenMetrics.scaleY) + icon.bitmap.getHeight()) - offsetY) / 2);
			}
		}
		// 绘制slot
		for(int i = 0; i < this.pressed.length; i++)
		{
			// 绘制背景
			if (this.pressed[i])
			{
				if (this.buttonImages[1] != null)
				{
					buttonImages[1].drawFrame(g, null, (int) ((centerX + 138) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY+222) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (200 * ScreenMetrics.scaleX * 1.2f), -1);
				}
			}
			else
			{
				if (buttonImages != null && buttonImages[0] != null)
				buttonImages[0].drawFrame(g, null, (int) ((centerX + 138) * ScreenMetrics.scaleX), (int) ((centerY+222) * ScreenMetrics.scaleY), (int) (200 * ScreenMetrics.scaleX), -1);
			}
			// The size is saved because the title size changes with the press state and is
			// restored after each button.
			float size = paint.getTextSize();
			// 绘制icon图标
			if(buttonIcons != null && buttonIcons[i] != null)
			{
				int x = (int) ((centerX + 200) * ScreenMetrics.scaleX - (buttonIcons[i].bitmap.getWidth()/2) * (pressed[i]?0.2f:0.0f));
				int y = (int) ((centerY + 230)* ScreenMetrics.scaleY - (buttonIcons[i].bitmap.getHeight()/2) * (pressed[i]?0.2f:0.0f));
				buttonIcons[i].drawTile(g, x, (float) y, pressed[i] ? 1.2f : 1f, pressed[i] ? 1.2f : 1f, 0xFF, 0, 0, 0);
				// Title text is 25 scaled units, or 30 when pressed, matching the 1.2 label
				// growth.
				paint.setTextSize(25 * ScreenMetrics.scaleX * (pressed[i] ? 1.2f : 1f));
				if (pressed[i])
				{
					// The title is drawn right of the label icon; when pressed it moves 5 units
					// further right and its baseline 30 units below the label top instead of 25.
					g.drawText(title, buttonIcons[i].bitmap.getWidth() + x + (int)(5 * ScreenMetrics.scaleX), (int)(30 * ScreenMetrics.scaleY) + y, paint);
				}
				else
					g.drawText(title, buttonIcons[i].bitmap.getWidth() + x , (int)(25 * ScreenMetrics.scaleY) + y, paint);
			}
			// Restoring keeps the size set in setup for any later use of paint.
			paint.setTextSize(size);
		}
	}
	/**
	 * Mode-2 content: ribbon, then for each button its panel back, frame, label and price, then
	 * the star and gem pictures and the two text labels.
	 */
	private void drawPurchase(Canvas g)
	{
		// 绘制ribbon
		ribbon.drawImage(g, ribbon.bitmap, (int) ((this.centerX + 180) * ScreenMetrics.scaleX), (int) ((this.centerY + 23) * ScreenMetrics.scaleY), null);

		// 绘制panel background
		for(int i = 0; i < this.pressed.length; i++)
		{
			// 绘制背景
			panelBack.drawImage(g, panelBack.bitmap, (int) ((this.centerX + panelPositions[0][i]) * ScreenMetrics.scaleX), (int) ((this.centerY + panelPositions[1][i]) * ScreenMetrics.scaleY), null);
			// 绘制高亮
			if (this.pressed[i])
			{
				// The pressed frame is 1.2 times the 134-unit width and centred on the normal
				// frame.
				buttonImages[1].drawFrame(g, null, (int) ((centerX + buttonPositions[0][i]) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + buttonPositions[1][i]) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (134 * ScreenMetrics.scaleX * 1.2f), -1);
			}
			else
			{
				buttonImages[0].drawFrame(g, null, (int) ((centerX + buttonPositions[0][i]) * ScreenMetrics.scaleX), (int) ((centerY + buttonPositions[1][i]) * ScreenMetrics.scaleY), (int) (134 * ScreenMetrics.scaleX), -1);
			}
			// 绘制图标
			if(buttonIcons[i] != null)
			{
				// Price digits that follow are drawn at 1.2 scale while their button is pressed.
				buttonIcons[i].drawTile(g, (int) ((centerX + badgePositions[0][i]) * ScreenMetrics.scaleX) - (this.pressed[i] ? 0.2f : 0.0f)*(buttonIcons[i].bitmap.getWidth()/2), (int) ((centerY + badgePositions[1][i]) * ScreenMetrics.scaleY) - (this.pressed[i] ? 0.2f : 0.0f)*(buttonIcons[i].bitmap.getHeight()/2), pressed[i] ? 1.2f : 1f, pressed[i] ? 1.2f : 1f, 0xFF, 0, 0, 0);
			}
			// 绘制票数

			coinFrames[0].drawString(g, coinFrames, (int) ((centerX + coinPositions[0][i]) * ScreenMetrics.scaleX), (int) ((centerY + coinPositions[1][i])* ScreenMetrics.scaleY), ScreenMetrics.digitMap, Integer.toString(prices[i]),null,0,pressed[i] ? 1.2f : 1f);
		}

		// 绘制星星图标
		star.drawImage(g, star.bitmap, (int) ((this.centerX + 68) * ScreenMetrics.scaleX), (int) ((this.centerY + 127) * ScreenMetrics.scaleY), null);
		// 绘制宝石图标
		icon.drawImage(g, icon.bitmap, (int) ((this.centerX + 291) * ScreenMetrics.scaleX), (int) ((this.centerY + 133) * ScreenMetrics.scaleY), null);
		// The body text goes under the left panel and titleText under the right one.
		if (priceText != null)
			priceText.draw(g, (int) ((this.centerX + 61)* ScreenMetrics.scaleX), (int) ((this.centerY + 242)* ScreenMetrics.scaleY));
		// titleText is built only in mode 2 setup, so this drawer relies on that setup having run.
		titleText.draw(g, (int) ((this.centerX + 267)* ScreenMetrics.scaleX), (int) ((this.centerY + 242)* ScreenMetrics.scaleY));
	}
	
	/**
	 * Mode 5 places everything as scaled pixel offsets from the screen centre: body text 175 units
	 * left and 40 up, button 95 left and 30 down.
	 */
	private void drawDialog(Canvas g)
	{
		if (priceText != null)
		{
			// The text size is reset to 30 scaled units on each draw, replacing the 22 set in the
			// constructor.
			priceText.setTextSize((int)(30 * ScreenMetrics.scaleX));
			priceText.draw(g, (int)(this.centerX  - 175 * ScreenMetrics.scaleX), (int)(this.centerY - 40 * ScreenMetrics.scaleY));
		}
		// 绘制slot
		for(int i = 0; i < this.pressed.length; i++)
		{
			// 绘制背景
			if (this.pressed[i])
			{
				if (this.buttonImages[1] != null)
				{
					buttonImages[1].drawFrame(g, null, (int)(this.centerX  - 95 * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int)(this.centerY + 30 * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (200 * ScreenMetrics.scaleX * 1.2f), -1);
				}
			}
			else
			{
				if (buttonImages != null && buttonImages[0] != null)
					buttonImages[0].drawFrame(g, null, (int) (this.centerX  - 95 * ScreenMetrics.scaleX), (int)(this.centerY+ 30 * ScreenMetrics.scaleY), (int) (200 * ScreenMetrics.scaleX), -1);
			}
			// 绘制icon图标
			if(buttonIcons != null && buttonIcons[i] != null)
			{
				// Here a pressed label moves back by 0.1 of half its size, half the shift used in
				// the other drawers, so it grows more to the right and down than to the left and
				// up.
				buttonIcons[i].drawTile(g, (int)(this.centerX  - 43 * ScreenMetrics.scaleX) - (pressed[i]?0.1f:0.0f)*(buttonIcons[i].bitmap.getWidth()/2), (int)(this.centerY+ 34 * ScreenMetrics.scaleY) - (pressed[i]?0.1f:0.0f)*(buttonIcons[i].bitmap.getHeight()/2), pressed[i] ? 1.2f : 1f, pressed[i] ? 1.2f : 1f, 0xFF, 0, 0, 0);
			}
		}
	}
	
	/**
	 * Polled each frame; returns false until finished is set. In mode 3 after a claim each call
	 * adds 10 scaled units to slideX, and the call that brings it to 10 or more sets finished, so
	 * with a 60-pixel tick at scale 1 the seventh call sets it and the eighth returns true.
	 */
	public boolean isDone()
	{
	
		if (!finished)
		{
			if (mode == 3)
			{
				if (this.selectedIndex != -1)
				{
					// slideX is an int, so the compound add truncates the scaled step each call.
					this.slideX += 10 * ScreenMetrics.scaleX;
					if (this.slideX >= 10 * ScreenMetrics.scaleX)
						finished = true;
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Returns -1 when nothing completes, 0 for close, 5 or 1 for mode-0 buttons 0 and 1, 2 for the
	 * single button of modes 1, 4 and 5, and 3 or 6 for mode-2 buttons 0 and 1; a mode-3 claim
	 * also returns -1. Only ACTION_DOWN and ACTION_UP are handled.
	 */
	public byte onTouch(MotionEvent event)
	{
		// Stays -1 unless a close is released; button releases return their code directly.
		int result = -1;
		// Before setup has sized pressed, every touch is ignored and -1 returned.
		if (pressed != null)
		{
			float x = event.getX();
			float y = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// The mode-5 close box is the unscaled bitmap at the same spot render draws it.
				if (mode == 5 && Collision.contains(x, y, centerX + 150 * ScreenMetrics.scaleX, centerY - 125 * ScreenMetrics.scaleY, centerX + 150 * ScreenMetrics.scaleX + closeButton.bitmap.getWidth(), centerY - 125 * ScreenMetrics.scaleY + closeButton.bitmap.getHeight()))
				{
					hovered = true;
				}
				else if (mode != 5 && mode != 3 && Collision.contains(x, y, (width - centerX) * ScreenMetrics.scaleX - (closeButton.bitmap.getWidth()/2) * 0.2f, (centerY - 9) * ScreenMetrics.scaleY - (closeButton.bitmap.getHeight()/2) * 0.2f, (width - centerX + 53) * ScreenMetrics.scaleX + closeButton.bitmap.getWidth() * 1.2f, (centerY - 9 + 53) * ScreenMetrics.scaleY + closeButton.bitmap.getHeight() * 1.2f))
				{
					hovered = true;
				}			
				// Each branch repeats the rectangle its drawer uses, so layout numbers changed in
				// a drawer must be changed here and in the ACTION_UP branch too.
				if(mode == 0)
				{
					for(int i = 0; i < this.pressed.length; i++)
					{
						// The box starts at the centred pressed frame, is 1.2 times 170 units wide
						// and as tall as the normal frame.
						if (Collision.contains(x, y, (int) ((centerX + slotPositions[0][i]) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + slotPositions[1][i]) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (170 * ScreenMetrics.scaleX * 1.2f) + (int) ((centerX + slotPositions[0][i]) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int) ((centerY + slotPositions[1][i]) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
						{
							pressed[i] = true;
						}
					}
				}
				else if(mode == 1 || mode == 4)
				{
					for(int i = 0; i < this.pressed.length; i++)
					{
						if (Collision.contains(x, y, (int) ((centerX + 138) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + 222) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (200 * ScreenMetrics.scaleX * 1.2f) + (int) ((centerX + 138) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int) ((centerY + 222) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
						{
							pressed[i] = true;
						}
					}
				}
				else if(mode == 2)
				{
					for(int i = 0; i < this.pressed.length; i++)
					{
						if (Collision.contains(x, y, (int) ((centerX + buttonPositions[0][i]) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + buttonPositions[1][i]) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (134 * ScreenMetrics.scaleX * 1.2f) + (int) ((centerX + buttonPositions[0][i]) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int) ((centerY + buttonPositions[1][i]) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
						{
							pressed[i] = true;
						}
					}
				}else if(mode == 3)
				{
					int ready = -1;
					for(int i = 0; i < rewardXs.length; i++)
					{
						ready = ready == -1 && claimed[i] == false ? i : ready;
					}
					// Same placement as the claim button in drawRewards.
					int startX = (int) (this.centerX * ScreenMetrics.scaleX + (this.width * ScreenMetrics.scaleX - this.buttonImages[0].bitmap.getWidth()) / 2.0f);
					int startY = (int) (this.centerY * ScreenMetrics.scaleY + (this.height * ScreenMetrics.scaleY) - this.buttonImages[0].bitmap.getHeight() / 2 - 18 * ScreenMetrics.scaleY);

					// A hit marks the single claim button pressed; the claim itself happens on
					// release.
					if (Collision.contains(x, y, startX + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), startY + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), startX + (int)(this.buttonImages[0].bitmap.getWidth() * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), startY + this.buttonImages[0].bitmap.getHeight() +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
					{
						pressed[0] = true;
					}
				}
				else if(mode == 5)
				{
					for(int i = 0; i < this.pressed.length; i++)
					{
						if (Collision.contains(x, y, (int)(this.centerX  - 95 * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int)(this.centerY + 30 * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int)(200 * ScreenMetrics.scaleX * 1.2f) + (int)(this.centerX  - 95 * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int)(this.centerY + 30 * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
						{
							pressed[i] = true;
						}
					}
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP )
			{
				// A close needs hovered from ACTION_DOWN and the finger still inside the box;
				// result 0 is returned even when the guidance step keeps the dialog open.
				if (mode == 5 && hovered && Collision.contains(x, y, centerX + 150 * ScreenMetrics.scaleX, centerY - 125 * ScreenMetrics.scaleY, centerX + 150 * ScreenMetrics.scaleX + closeButton.bitmap.getWidth(), centerY - 125 * ScreenMetrics.scaleY + closeButton.bitmap.getHeight()))
				{
					finished = true;
					// the dialog stays open while the guide is at this step
					if (GameManager.getGT() != null && GameManager.getGT().getSlot() == GuidanceHint.lockedStep)
						finished = false;
					result = 0;
				}
				else if (mode != 5 && hovered && Collision.contains(x, y, (width - centerX) * ScreenMetrics.scaleX - (closeButton.bitmap.getWidth()/2) * 0.2f, (centerY - 9) * ScreenMetrics.scaleY - (closeButton.bitmap.getHeight()/2) * 0.2f, (width - centerX + 53) * ScreenMetrics.scaleX + closeButton.bitmap.getWidth() * 1.2f, (centerY - 9 + 53) * ScreenMetrics.scaleY + closeButton.bitmap.getHeight() * 1.2f))
				{
					// Same close handling for every mode other than 5; in mode 3 hovered is never
					// set, so this test fails there.
					finished = true;
					if (GameManager.getGT() != null && GameManager.getGT().getSlot() == GuidanceHint.lockedStep)
						finished = false;
					result = 0;
				}
				else
				{
					// A button fires only if it was marked pressed on ACTION_DOWN and the release
					// is still inside it, so sliding off cancels.
					if(mode == 0)
					{
						for(int i = 0; i < this.pressed.length; i++)
						{
							if (pressed[i] && Collision.contains(x, y, (int) ((centerX + slotPositions[0][i]) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + slotPositions[1][i]) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (170 * ScreenMetrics.scaleX * 1.2f) + (int) ((centerX + slotPositions[0][i]) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int) ((centerY + slotPositions[1][i]) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
							{
									// Button 0 yields 5 and button 1 yields 1, and both close the
									// dialog.
									if (i == 0)
									{
										finished = true;
										return 5;
									}
									else if (i == 1)
									{
										finished = true;
										return 1;
									}
							}
						}
					}
					else if(mode == 1 || mode == 4)
					{
						for(int i = 0; i < this.pressed.length; i++)
						{
							if (pressed[i] && Collision.contains(x, y, (int) ((centerX + 138) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + 222) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (200 * ScreenMetrics.scaleX * 1.2f) + (int) ((centerX + 138) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int) ((centerY + 222) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
							{
								// Locked keeps the dialog open and clears the press, but 2 is
								// still returned so the caller sees the tap.
								if (!locked)
								finished = true;
								else
								pressed[i] = false;
								return 2;
							}
						}
					}
					else if(mode == 2)
					{
						// Mode-2 releases clear the press and close, returning 3 for button 0 and
						// 6 for button 1.
						for(int i = 0; i < this.pressed.length; i++)
						{
							if (pressed[i] && Collision.contains(x, y, (int) ((centerX + buttonPositions[0][i]) * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int) ((centerY + buttonPositions[1][i]) * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int) (134 * ScreenMetrics.scaleX * 1.2f) + (int) ((centerX + buttonPositions[0][i]) * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int) ((centerY + buttonPositions[1][i]) * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
							{
								pressed[i] = false;
								finished = true;
								if (i == 0)
								{
									return 3;
								}
								else if (i == 1)
								{
									return 6;
								}
							}
						}	
					}else if(mode == 3)
					{
						// A claim is accepted once per showing; selectedIndex stays -1 until one.
						if(selectedIndex == -1)
						{
							// ready is the first unclaimed day; since setupRewards marks days
							// below rewardDay and rewardDay wraps to 0 at 5 here, ready equals
							// rewardDay.
							int ready = -1;
							for(int i = 0; i < rewardXs.length; i++)
							{
								ready = ready == -1 && claimed[i] == false ? i : ready;
							}
							int startX = (int) (this.centerX * ScreenMetrics.scaleX + (this.width * ScreenMetrics.scaleX - this.buttonImages[0].bitmap.getWidth()) / 2.0f);
							int startY = (int) (this.centerY * ScreenMetrics.scaleY + (this.height * ScreenMetrics.scaleY) - this.buttonImages[0].bitmap.getHeight() / 2 - 18 * ScreenMetrics.scaleY);

							if (pressed[0] && Collision.contains(x, y, startX + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), startY + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), startX + (int)(this.buttonImages[0].bitmap.getWidth() * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), startY + this.buttonImages[0].bitmap.getHeight() +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
							{
								// Marks the day and remembers it so isDone starts the tick slide,
								// then grants that day's gems.
								claimed[ready] = true;
								selectedIndex = ready;
								GameData.addGems(rewardAmounts[ready]);
								// Claiming day 4 makes rewardDay 5, which wraps to 0 so the next
								// cycle starts again at day 0.
								GameData.rewardDay++;
								if(GameData.rewardDay >= 5)
									GameData.rewardDay = 0;
								// The claim time is stored in milliseconds since the epoch from
								// System.currentTimeMillis.
								GameData.lastRewardTime = System.currentTimeMillis();
								// Moves to the first of this month, one month on and one day back,
								// leaving the last day of the current month, e.g. 30 for a 30-day
								// month.
								Calendar calendar = Calendar.getInstance();
								calendar.set(Calendar.DAY_OF_MONTH, 1);
								calendar.add(Calendar.MONTH, 1);
								calendar.add(Calendar.DATE, -1);
								GameData.lastDayOfMonth = calendar.get(Calendar.DATE);
								// Saves the new state and returns -1, so the dialog closes later
								// through isDone when the slide ends.
								new GameData().save();
								return -1;
							}
						}
					}
					else if (mode == 5)
					{
						// Same button handling as modes 1 and 4, at the screen-centred position.
						for (int i = 0; i < pressed.length; i++)
						{
							if (pressed[i] && Collision.contains(x, y, (int)(this.centerX  - 95 * ScreenMetrics.scaleX) + (this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2), (int)(this.centerY + 30 * ScreenMetrics.scaleY) + (this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2), (int)(200 * ScreenMetrics.scaleX * 1.2f) + (int)(this.centerX  - 95 * ScreenMetrics.scaleX) +(this.buttonImages[0].bitmap.getWidth() / 2 - this.buttonImages[1].bitmap.getWidth() / 2) , this.buttonImages[0].bitmap.getHeight() + (int)(this.centerY + 30 * ScreenMetrics.scaleY) +(this.buttonImages[0].bitmap.getHeight() / 2 - this.buttonImages[1].bitmap.getHeight() / 2)))
							{
								if (!locked)
								finished = true;
								else
								pressed[i] = false;
								return 2;
							}
						}
					}
					// Reached when the release hit no button: clears hovered and every press so
					// nothing stays enlarged.
					this.hovered = false;
					for(int i = 0; i < pressed.length; i++)
					{
						pressed[i] = false;
					}
				}
			}
		}
		return (byte) result;
	}
	

	/**
	 * Releases only when background is set, which every setup call does; each sprite's bitmap goes
	 * to ResourceLoader.recycleBitmap and the references are nulled, so the dialog must not be
	 * drawn or touched afterwards.
	 */
	public void recycle()
	{
		// NOTE 容器类与非容器类对象分别释放资源
		if (this.background != null)
		{
			if (overlay != null)
				ResourceLoader.recycleBitmap(overlay.bitmap);
			overlay = null;
			ResourceLoader.recycleBitmap(this.background.bitmap);
			if (background.bitmap != null)
			background.bitmap = null;
			background = null;
			if (this.frameTop != null)
			{
				ResourceLoader.recycleBitmap(this.frameTop.bitmap);
				if (frameTop.bitmap != null)
				frameTop.bitmap = null;
			}
			frameTop = null;
			if (this.frameBottom != null)
			{
				ResourceLoader.recycleBitmap(this.frameBottom.bitmap);
				if (frameBottom.bitmap != null)
				frameBottom.bitmap = null;
				frameBottom = null;
			}
			if (closeButton != null)
			{
				ResourceLoader.recycleBitmap(this.closeButton.bitmap);
				if (closeButton.bitmap != null)
				closeButton.bitmap = null;
				closeButton = null;
			}
			if (this.ribbon != null)
			{
				ResourceLoader.recycleBitmap(ribbon.bitmap);
				if (ribbon.bitmap != null)
				ribbon.bitmap = null;
				ribbon = null;
			}
			// Sprite arrays from loadSprites go through releaseSprites, while single sprites go
			// through recycleBitmap.
			if (countFrames != null)
				ResourceLoader.releaseSprites(countFrames);
			countFrames = null;
			if (this.badge != null)
			{
				ResourceLoader.recycleBitmap(badge.bitmap);
				if (badge.bitmap != null)
				badge.bitmap = null;
				badge = null;
			}
			if (this.header != null)
			{
				ResourceLoader.recycleBitmap(header.bitmap);
				if (header.bitmap != null)
				header.bitmap = null;
				header = null;
			}
			if (this.panelBack != null)
			{
				ResourceLoader.recycleBitmap(panelBack.bitmap);
				if (panelBack.bitmap != null)
				panelBack.bitmap = null;
				panelBack = null;
			}
			if (this.footerBack != null)
			{
				ResourceLoader.recycleBitmap(footerBack.bitmap);
				if (footerBack.bitmap != null)
				footerBack.bitmap = null;
				footerBack = null;
			}
			if (this.shine != null)
			{
				ResourceLoader.recycleBitmap(shine.bitmap);
				if (shine.bitmap != null)
				shine.bitmap = null;
				shine = null;
			}
			
			if (this.icon != null)
			{
				ResourceLoader.recycleBitmap(icon.bitmap);
				if (icon.bitmap != null)
				icon.bitmap = null;
				icon = null;
			}
			if (tickIcon != null)
			{
				ResourceLoader.recycleBitmap(tickIcon.bitmap);
				if (tickIcon.bitmap != null)
				tickIcon.bitmap = null;
				tickIcon = null;
			}
			// Clearing paint means drawContent cannot run after recycle.
			if(this.paint != null)
			{
				paint = null;
			}
			if (this.star != null)
			{
				ResourceLoader.recycleBitmap(star.bitmap);
				if (star.bitmap != null)
				star.bitmap = null;
				star = null;
			}
			// Each array entry is released and nulled, then the array itself is dropped.
			if (buttonImages != null)
			{
				for(int i = 0; i < buttonImages.length; i++)
					{
						if (buttonImages[i] != null)
						{
							ResourceLoader.recycleBitmap(buttonImages[i].bitmap);
							if (buttonImages[i].bitmap != null)
							buttonImages[i].bitmap = null;
							buttonImages[i] = null;
						}
					}
			}
			buttonImages = null;
			if (this.coinFrames != null)
			{
				ResourceLoader.releaseSprites(coinFrames);
			}
			coinFrames = null;
			if (cardImages != null)
			{
				for(int i = 0; i < cardImages.length; i++)
					{
						if (cardImages[i] != null)
						{
							ResourceLoader.recycleBitmap(cardImages[i].bitmap);
							if (cardImages[i].bitmap != null)
							cardImages[i].bitmap = null;
							cardImages[i] = null;
						}
					}
			}
			cardImages = null;
			if (rewardIcons != null)
			{
				for(int i = 0; i < rewardIcons.length; i++)
					{
						if (rewardIcons[i] != null)
						{
							ResourceLoader.recycleBitmap(rewardIcons[i].bitmap);
							if (rewardIcons[i].bitmap != null)
							rewardIcons[i].bitmap = null;
							rewardIcons[i] = null;
						}
					}
			}
			rewardIcons = null;
			if (digitFrames != null)
			{
				for(int i = 0; i < digitFrames.length; i++)
					{
						if (digitFrames[i] != null)
						{
							ResourceLoader.recycleBitmap(digitFrames[i].bitmap);
							if (digitFrames[i].bitmap != null)
							digitFrames[i].bitmap = null;
							digitFrames[i] = null;
						}
					}
			}
			digitFrames = null;
			if (buttonIcons != null)
			{
				for(int i = 0; i < buttonIcons.length; i++)
					{
						if (buttonIcons[i] != null)
						{
							ResourceLoader.recycleBitmap(buttonIcons[i].bitmap);
							if (buttonIcons[i].bitmap != null)
							buttonIcons[i].bitmap = null;
							buttonIcons[i] = null;
						}
					}
			}
			buttonIcons = null;
			
			// Text labels free their own resources through release before being dropped.
			if (priceText != null)
			{
				priceText.release();
			}
			priceText = null;
			if (titleText != null)
			{
				titleText.release();
			}
			titleText = null;
			// The layout tables and pressed are dropped as well; onTouch then returns -1 because
			// pressed is null, but render would read the missing offsets.
			slotPositions = null;
			labelPositions = null;
			panelPositions = null;
			pressed = null;
			offsets = null;
			coinPositions = null;
		}
	}
}
