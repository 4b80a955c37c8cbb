/*
 * Runs the card box opening screen: it loads its art, draws random card ids for the current box
 * level, records them in GameData and saves, then plays a pull, open and reveal sequence before
 * showing a results panel with buy-again and close buttons. The integer codes in boxState.alive
 * and scrollState.alive are the shared state that update, draw and onTouch all branch on. A drag
 * on the crossbow arms the scroll, the scroll hands off to the box, and the box reveals the cards
 * one at a time. isFinished must run first because it builds every sprite and calls pickCards and
 * then startRound. advance releases the art again.
 */
package com.e.cards;

import static com.ZenriZa.ScreenMetrics.scaleX;
import static com.ZenriZa.ScreenMetrics.scaleY;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.supertomato.R;
import com.lantafen.CardBitmaps;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;
import com.zenvotia.game.SpriteManager;

import java.util.Random;
import java.util.Vector;

/**
 * boxState.alive goes 101 (idle) to 102 (set by the idle timer), then 103 (opening, entered from
 * scroll state 107) and 104 (revealing). scrollState.alive goes 106 (ready to drag) to 107
 * (launched) to 105 (handed off).
 */
public class CardBoxScreen extends GameObject
{
	/**
	 * True while the pull and reveal sequence runs. False switches draw to the results panel and
	 * onTouch to its buttons, and update then skips updateBoxState and updateScroll.
	 */
	private boolean active;
	private Sprite dimBackground;
	private Sprite backgroundSprite;
	private FrameAnimSprite boxState;
	private FrameAnimSprite scrollState;
	/**
	 * The closed box is at level*2 and the opened box at level*2+1, so level 3 draws index 6
	 * closed and index 7 open.
	 */
	private Sprite[] boxSprites;
	private Sprite[] crossbowSprites;
	private Sprite[] buttons;
	private Sprite backPanel;
	private Sprite backPanelAlt;
	private Sprite backPanelHighlight;
	private Sprite titleSprite;
	/**
	 * Only the bitmap sizes of these are read, to offset the OK and buy hit boxes in onTouch; draw
	 * does not paint them.
	 */
	private Sprite[] okButtons;
	private Sprite extraSprite;
	private Sprite hintSprite;
	private Sprite panelSprite;
	private Sprite facebookIcon;
	Bitmap closeBitmap;
	private Sprite farmButton;

	private boolean boxOpened;
	private boolean dragging;
	/**
	 * Set by a tap during the reveal and consumed on the next updateBoxState, so the card switch
	 * happens in the update pass.
	 */
	private boolean pendingNext;
	private boolean bouncingDown;
	private boolean buttonHidden;
	private boolean panelHidden;
	/**
	 * Each press flag is set on ACTION_DOWN inside a button, and its action runs only if ACTION_UP
	 * lands inside the same button.
	 */
	private boolean buttonPressed;
	private boolean okPressed;
	private boolean pressed;
	private boolean backPressed;
	private boolean backKeyPressed=false;

	/**
	 * The number of 33-tick periods the idle box waits before its next animation, re-rolled as 2
	 * to 6 in state 101.
	 */
	private int waitTicks;
	/**
	 * Scaled height removed from the results panel for each row of three card slots the current
	 * draw does not fill.
	 */
	private int panelShift;
	/**
	 * -1 means nothing is shown, 0 to 2 are the growing steps, 3 is full size, and 4 to 6 loop
	 * while the card stays on screen.
	 */
	private int revealStep;
	private int cardIndex;
	/**
	 * Number of extra idle animations to fire back to back without waiting.
	 */
	private int countdown;
	/**
	 * Shared timer: state 103 waits 1 s from it and state 104 waits 3 s from it.
	 */
	private long stateStartTime;
	private long elapsedTicks;
	private float lastTouchY;
	/**
	 * How far the lower crossbow is pulled down, kept within 0..scrollMax.
	 */
	private float dragOffset;
	/**
	 * Per-update return speed after release, set to a quarter of the pull so the bow is back at
	 * rest in four updates.
	 */
	private float scrollSpeed;
	/**
	 * Negative offset that lifts the scroll toward the box once it is launched.
	 */
	private float panelOffset;
	private float spinAngle;
	private float bounceOffset;

	public int cardIds[];
	private Sprite[] cardPictures;
	private Sprite cardSprite;
	/**
	 * Static and shared with other users of the digits; advance releases it and sets it to null.
	 */
	public static Sprite[] digitSprites;
	private Sprite[] smallCards;

	private Sprite[] coinIcons;
	Paint textPaint;
	Typeface fontTypeface;
	Paint linePaint;
	
	/**
	 * Cards per box, indexed by level, so level must stay within 0..3; boxSprites and
	 * ShopScreen.costs are indexed by level as well.
	 */
	private final int[] cardCounts = {6, 9, 1, 3};
    /**
     * Set to 5 after a successful purchase. update counts it down and rebuilds the round when it
     * reaches zero.
     */
    int reloadTicks = -1;

	/**
	 * Scaled distance the scroll rises on each update in state 107.
	 */
	private float scrollStep = 40.0f * scaleY;
	
	/**
	 * Card scale for revealStep 0, 1 and 2.
	 */
	private float[] revealScales = {
	    0.2f, 0.6f, 0.8f
	};
	
	/**
	 * Alpha of the black dim for revealStep 0 to 3, times 255 when drawn.
	 */
	private float[] revealAlphas = {
	    0.1f, 0.2f, 0.35f, 0.5f
	};
	
	/**
	 * Only the second column, the unscaled y for revealStep 0 to 2, is read by draw.
	 */
	private float[][] revealPositions = {
	    {229.0f, 172.0f}, {190.0f, 178.0f}, {162.0f, 188.0f}
	};

	/**
	 * Largest scaled pull of the lower crossbow; a release within 20 scaled units of it launches
	 * the scroll.
	 */
	private float scrollMax = 100.0f * scaleY;
	
	private int timeLimit = 5000;

	/**
	 * Ids that pickRandomCard rejects in modes 0 and 2.
	 */
	final int[] excludedIdsA = {
	    31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 
	    41, 42, 43, 44, 45
	};
	
	/**
	 * Ids that pickRandomCard rejects in modes 1 and 2.
	 */
	final int[] excludedIdsB = {
	    46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 
	    56, 57, 58, 59, 60, 61, 62, 63
	};

	Random random = new Random();
	int frameCounter = 0;
	boolean shaking;
	
	/**
	 * Horizontal canvas offsets for the shake after the box opens; shakeY holds seven zeros, so
	 * the shake is horizontal only.
	 */
	int[] shakeX = {
	    10, 20, 0, -10, 0, -20, 0
	};
	
	int[] shakeY = new int[7];
	/**
	 * Box level, used as the index into cardCounts, boxSprites, ShopScreen.costs and
	 * ShopScreen.boxPaidInGold.
	 */
	public int level = 3;

	
	
	/**
	 * Builds nothing; isFinished loads the art and starts the round.
	 */
	public CardBoxScreen()
	{

	}

	/**
	 * Loads every bitmap and sprite set, draws the cards and starts the first round, then returns
	 * false.
	 */
	@Override
	public boolean isFinished()
	{
		// Sets 88 and 87 have to be loaded before startRound resets boxState and scrollState with
		// those ids; advance frees them.
		SpriteManager.loadSprites(88);
		SpriteManager.loadSprites(87);
		
		this.closeBitmap =  ResourceLoader.loadBitmap("share/ui_close");
		this.frameCounter = 0;
		this.cardIndex = 0;
		this.dimBackground = new Sprite();
		this.backgroundSprite = new Sprite(ResourceLoader.loadBitmap("TCard/ui_back_09"));
		this.boxState = new FrameAnimSprite();
		this.scrollState = new FrameAnimSprite();
		// Each level owns a pair of slots, closed then opened, so indexes 4 to 7 and 0 to 3 hold
		// two levels each.
		this.boxSprites = new Sprite[8];
		
		this.boxSprites[4] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_05"));
		this.boxSprites[5] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_06"));
		this.boxSprites[6] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_07"));
		
		this.boxSprites[7] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_08"));
		this.boxSprites[0] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_09"));
		this.boxSprites[1] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_10"));
		this.boxSprites[2] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_11"));
		this.boxSprites[3] = new Sprite(ResourceLoader.loadBitmap("TCard/shop_box_12"));
		this.coinIcons = new Sprite[2];
		this.coinIcons[0] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gem_12"));
		this.coinIcons[1] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gold_06"));
		digitSprites = ResourceLoader.loadSprites(AssetPaths.digits, 12, 1, (byte) 0);
		
		this.crossbowSprites = new Sprite[2];
		this.crossbowSprites[0] = new Sprite(ResourceLoader.loadBitmap("TCard/ui_crossbow"));
		this.crossbowSprites[1] = new Sprite(ResourceLoader.loadBitmap("TCard/ui_crossbow_2"));
		
		this.buttons = new Sprite[2];
		this.buttons[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_04"));
		this.buttons[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_06"));
		this.backPanel = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
		this.backPanelAlt = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
		this.backPanelHighlight = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
		this.titleSprite = new Sprite(ResourceLoader.loadBitmap(AssetPaths.title));
		
		this.okButtons = new Sprite[2];
		this.okButtons[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
		this.okButtons[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
		this.extraSprite = new Sprite(ResourceLoader.loadBitmap(AssetPaths.extra));
		this.hintSprite = new Sprite(ResourceLoader.loadBitmap(AssetPaths.hint));
		this.panelSprite = new Sprite(ResourceLoader.loadBitmap("share/ui_button_08"));
		this.facebookIcon = new Sprite(ResourceLoader.loadBitmap("share/icon_facebook_05"));
		this.farmButton = new Sprite(ResourceLoader.loadBitmap("s2_map/farmbutton1"));
		
		this.smallCards = new Sprite[3];
		for(int i = 0; i < this.smallCards.length; i ++)
		{
			// Loads card_s_05 to card_s_07; draw picks one by (id - 1) % 3, so id 4 maps to index
			// 0, id 2 to index 1 and id 3 to index 2.
			this.smallCards[i] = new Sprite(ResourceLoader.loadBitmap("smallcard1/card_s_0" + (i + 5)));
		}
		
		this.linePaint = new Paint();
		// Opaque black, for the bowstring lines.
		this.linePaint.setColor(Color.BLACK);
		this.linePaint.setStrokeWidth(5.0F * ScreenMetrics.scale);
		
		// pickCards has to come first, since startRound builds the first big card from cardIds[0]
		// and counts every id.
		pickCards();
		startRound();
		
		return false;
	}

	/**
	 * Fills cardIds with cardCounts[level] ids, each drawn from one of three id groups with odds
	 * set per box size, registers them, applies the tutorial override and loads their large
	 * pictures.
	 */
	public void pickCards()
	{
		// For the default level 3 this is 3 cards, and level 2 gives a single card.
		int num = this.cardCounts[this.level];
		// The ids are written through MainMenuScreen.thirdScreen but read back below through this, so this
		// method expects to run on that same instance.
		MainMenuScreen.thirdScreen.cardIds = new int[num];
		// Group A: 4, 7, ..., 61, which is 20 ids that all give (id - 1) % 3 == 0.
		Vector<Integer> vtA = new Vector<Integer>();
		
		for (int i = 0; i < 63; i ++)
		{
			int curId = vtA.size() * 3 + 4;
			if (curId >= 63)
			{
				break;
			}
			
			vtA.add(new Integer(curId));
		}
		
		// Group B: 2, 5, ..., 62, which is 21 ids.
		Vector<Integer> vtB = new Vector<Integer>();
		for (int j = 0; j < 63; j ++)
		{
			int curId = j * 3 + 2;
			if (curId >= 63)
			{
				break;
			}
			
			vtB.add(new Integer(curId));
		}
		
		// Group C: 3, 6, ..., 63. The test uses > rather than >=, so 63 is kept and the group has
		// 21 ids.
		Vector<Integer> vtC = new Vector<Integer>();
		for (int k = 0; k < 63; k ++)
		{
			int curId = k * 3 + 3;
			if (curId > 63)
			{
				break;
			}
			
			vtC.add(new Integer(curId));
		}

		int chance;
		int ID;
		int cardId;
		// A roll of 1 to 98 takes group A and a roll of 99 or 100 takes group B, with both
		// exclusion lists applied through mode 2.
		if (num == 1)
		{
			chance = this.random.nextInt(100) + 1;
			if (chance <= 98)
			{
				cardId = pickRandomCard(2, vtA, 0, vtA.size() - 1);
				MainMenuScreen.thirdScreen.cardIds[0] = cardId;
			}
			else if (chance >= 99)
			{
				cardId = pickRandomCard(2, vtB, 0, vtB.size() - 1);
				MainMenuScreen.thirdScreen.cardIds[0] = cardId;
			}
	    }
		else if (num == 3)
		{
			// Each of the three slots takes group A on 1 to 98 and group B on 99 or 100, with mode
			// 1 rejecting excludedIdsB. flagA records whether any B card came up.
			boolean flagA = false;
			int l = 0;
			while (l < num)
			{
				int chance3 = this.random.nextInt(100) + 1;
				if (chance3 <= 98)
				{
					cardId = pickRandomCard(1, vtA, 0, vtA.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
				}
				else if (chance3 >= 99)
				{
					cardId = pickRandomCard(1, vtB, 0, vtB.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
					flagA = true;
				}
				l ++;
			}
			
			// Guarantees at least one group B card by overwriting the last slot.
			if (!flagA)
			{
				cardId = pickRandomCard(1, vtB, 0, vtB.size() - 1);
				MainMenuScreen.thirdScreen.cardIds[2] = cardId;
			}
	    }
		else if (num == 6)
		{
			// The six slots take group A on rolls 1 to 21, group B on 22 to 99 and group C on 100.
			// Mode 3 applies no exclusions.
			boolean flagA = false;
			int l = 0;
			while (l < num)
			{
				int chance3 = this.random.nextInt(100) + 1;
				if (chance3 <= 21)
				{
					cardId = pickRandomCard(3, vtA, 0, vtA.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
				}
				else if (chance3 <= 99)
				{
					cardId = pickRandomCard(3, vtB, 0, vtB.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
					flagA = true;
				}
				else if (chance3 == 100)
				{
					cardId = pickRandomCard(3, vtC, 0, vtC.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
				}
				l ++;
			}
			
			// Without any group B card, slot 5 is replaced by one.
			if (!flagA)
			{
				cardId = pickRandomCard( 3, vtB, 0, vtB.size() - 1);
				MainMenuScreen.thirdScreen.cardIds[5] = cardId;
			}
	    }
		else if (num == 9)
		{
			// The nine slots take group A on 1 to 11, group B on 12 to 99 and group C on 100. Here
			// flagA tracks group C, and slot 8 is forced to group C if none came up.
			boolean flagA = false;
			int l = 0;
			while (l < num)
			{
				int chance4 = this.random.nextInt(100) + 1;
				if (chance4 <= 11)
				{
					cardId = pickRandomCard(3, vtA, 0, vtA.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
				}
				else if (chance4 <= 99)
				{
					cardId = pickRandomCard(3, vtB, 0, vtB.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
				}
				else if (chance4 == 100)
				{
					cardId = pickRandomCard(3, vtC, 0, vtC.size() - 1);
					MainMenuScreen.thirdScreen.cardIds[l] = cardId;
					flagA = true;
				}
				l ++;
			}
			
			if (!flagA)
			{
				cardId = pickRandomCard(3, vtC, 0, vtC.size() - 1);
				MainMenuScreen.thirdScreen.cardIds[8] = cardId;
			}
	    }
		
		for (ID = 0; ID < MainMenuScreen.thirdScreen.cardIds.length; ID ++)
		{
			GameData.registerCard(	MainMenuScreen.thirdScreen.cardIds[ID]);
	 	}
		
		// While the pull hint of the tutorial is still pending, the box gives a fixed set of cards
		GuidanceHint guiHint = GameManager.getGT();
		if (guiHint != null && guiHint.isShowing() &&  !GuidanceHint.slotFree[GuidanceHint.HINT_PULL])
		{
			// Every multiple of 3 from 3 to 63, the same 21 ids as group C.
			int[] aa = {
			    63, 60, 57, 54, 51, 48, 45, 42, 39, 36, 
			    33, 30, 3, 6, 9, 12, 15, 18, 21, 24, 27 
			};
			// The absolute value of the remainder keeps the index in 0..20.
			int ab = Math.abs(new Random().nextInt() % aa.length);
			MainMenuScreen.thirdScreen.cardIds = new int[]{
			    31, 46, aa[ab] 
			};
		}

		// Releases the pictures of the previous round, which matters when a purchase reruns this
		// method.
		ResourceLoader.releaseSprites(this.cardPictures);
		// Sized from this.cardIds, which equals the array written above only when this is
		// MainMenuScreen.thirdScreen.
		this.cardPictures = new Sprite[CardBoxScreen.this.cardIds.length];
		for (int n = 0; n < this.cardPictures.length; n ++)
		{
			// Ids below 10 get a leading zero, so id 7 loads "bigcard/pic_07" and id 42 loads
			// "bigcard/pic_42".
			if (this.cardIds[n] < 10)
			{
				this.cardPictures[n] = new Sprite(ResourceLoader.loadBitmap("bigcard/pic_0" + this.cardIds[n]));
			}
			else
			{
				this.cardPictures[n] = new Sprite(ResourceLoader.loadBitmap("bigcard/pic_" + this.cardIds[n]));
			}
		}

		// startRound, which always follows, builds cardSprite for the first card.
		// -1 means no reload is pending; update counts down only positive values.
		this.reloadTicks = -1;
	}
	  
	// Draws ids from vt[ofs..endIdx] until one is found that the given mode does not exclude
	private int pickRandomCard(int mode, Vector<Integer> vt, int ofs, int endIdx)
	{
		// Redraws until the id passes the mode's filter. Modes 0 and 2 reject excludedIdsA, modes
		// 1 and 2 reject excludedIdsB, and mode 3 accepts the first draw. For example, mode 2 on
		// group A keeps only 4 to 28. The loop ends only on an accepted id, so the range must hold
		// at least one.
		int ID = 0;
		boolean flagA = true;
		
		while (flagA)
		{
			// Uniform over ofs..endIdx inclusive, so endIdx must not be below ofs.
			int idx = this.random.nextInt(endIdx - ofs + 1) + ofs;
			ID = vt.get(idx).intValue();
			
			boolean flagB = true;
			if (mode != 3 && (mode == 0 || mode == 2))
			{
				flagB = true;
				for (int n = 0; n < this.excludedIdsA.length; n ++)
				{
					if (this.excludedIdsA[n] == ID)
					{
						flagB = false;
					}
			    }
			}
			if (mode != 3 && (mode == 1 || mode == 2))
			{
				for (int n = 0; n < this.excludedIdsB.length; n ++)
				{
					if (this.excludedIdsB[n] == ID)
					{
						flagB = false;
					}
			    }
			}
			if (flagB)
			{
				flagA = false;
			}
		}
		return ID;
	}

	/**
	 * Resets both animations, the reveal and the scroll to their starting states, builds the first
	 * big card, counts the cards into GameData and saves, and shows the pull hint while that
	 * tutorial step is pending.
	 */
	public void startRound()
	{
		// The box starts idle in state 101 and the scroll starts ready to drag in state 106.
		this.boxState.reset(88, (int) (LayoutConfig.cardBox.boxAnimPosition[0] * scaleX), (int) (LayoutConfig.cardBox.boxAnimPosition[1] * scaleY), 101);
		this.boxState.setAnimation(0);
		this.scrollState.reset(87, (int) (LayoutConfig.cardBox.scrollAnimPosition[0] * scaleX), (int) (LayoutConfig.cardBox.scrollAnimPosition[1] * scaleY), 106);
		this.scrollState.setAnimation(1);

		this.elapsedTicks = 0L;
		this.waitTicks = 2;
		this.countdown = 0;
		// Math.random() is below 1, so the int cast truncates this back to 2. updateBoxState
		// re-rolls the value on its first tick in state 101.
		this.waitTicks = (int) (this.waitTicks + Math.abs(Math.random() % 4.0D));

		this.boxOpened = false;
		this.revealStep = -1;
		this.spinAngle = 0.0F;
		this.cardIndex = 0;
		// On a rebuilt round the previous big card bitmap is recycled before it is replaced.
		if (this.cardSprite != null)
		{
			ResourceLoader.recycleBitmap(this.cardSprite.bitmap);
		}
		// cardIds must hold at least one id here.
		this.cardSprite = new Sprite(CardBitmaps.createBigCard(this.cardIds[this.cardIndex]));
		this.stateStartTime = System.currentTimeMillis();
		this.buttonHidden = true;

		this.fontTypeface = Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF");
		this.textPaint = new Paint();
		this.textPaint.setTextSize(20.0F * ScreenMetrics.scale);
		this.textPaint.setTypeface(this.fontTypeface);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		this.active = true;
		this.pendingNext = false;
		this.bouncingDown = false;
		this.backPressed = false;
		resetScroll();

		if (!GameData.isMusicMuted())
		{
			SoundManager.playMusic(R.raw.cardl, true, true);
		}

		ResourceLoader.clearCache();
		
		// Every card drawn is counted once per round, including rounds started by a purchase, and
		// the save below persists the counts.
		for(int i = 0; i < cardIds.length; i ++)
		{
			GameData.addCount(this.cardIds[i], 1);
		}
		
		new GameData().save();

		// The pull hint points at a fixed spot near the crossbow, scaled to the screen.
		if(!GuidanceHint.slotFree[GuidanceHint.HINT_PULL])
		{
			if(GameManager.getGT() == null)
				GameManager.setGT(new GuidanceHint());
			GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_PULL,  (int)(273f*scaleX), (int)((float)733*scaleY), StringTable.getText(87), 0, ScreenMetrics.screenHeight >> 1);
		}

	}

	/**
	 * Draws the box scene with its bowstrings, the scroll and the reveal while active, or the
	 * dimmed results panel with the price, the card slots and the close button once active is
	 * false.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		// While shaking, the canvas is offset by the next shake entry. frameCounter advances only
		// on even frames, so the seven entries last about fourteen frames.
		if (this.shaking)
		{
			if (ScreenMetrics.frameCount % 2 == 0)
			{
				this.frameCounter += 1;
			}
			if (this.frameCounter >= this.shakeX.length)
			{
				this.shaking = false;
				canvas.translate(0.0F, 0.0F);
			}
			else
			{
				canvas.translate(this.shakeX[this.frameCounter], this.shakeY[this.frameCounter]);
			}
		}
		this.backgroundSprite.drawImage(canvas, this.backgroundSprite.bitmap, 0.0F, 0.0F, null);

		// Alpha 77 of 255 gives a roughly 30% black for the two oval shadows under the box and the
		// crossbow.
		Paint localPaint = new Paint();
		localPaint.setColor(Color.argb(77, 0, 0, 0));
		drawRegion(
			canvas, 
			LayoutConfig.cardBox.shadowPosition[0] * scaleX, 
			LayoutConfig.cardBox.shadowPosition[1] * scaleY, 
			(LayoutConfig.cardBox.shadowPosition[0] + 205) * scaleX, 
			(LayoutConfig.cardBox.shadowPosition[1] + 70) * scaleY, 
			localPaint, 
			true
		);
		
		drawRegion(
			canvas, 
			LayoutConfig.cardBox.smallShadowPosition[0] * scaleX, 
			LayoutConfig.cardBox.smallShadowPosition[1] * scaleY, 
			(LayoutConfig.cardBox.smallShadowPosition[0] + 95) * scaleX, 
			(LayoutConfig.cardBox.smallShadowPosition[1] + 30) * scaleY, 
			localPaint, 
			true
		);
		
		this.boxState.draw(canvas, 0, 0);

		if (this.boxOpened)
		{
			this.boxSprites[this.level * 2 + 1].drawImage(canvas, this.boxSprites[this.level * 2 + 1].bitmap, LayoutConfig.cardBox.boxPositions[(this.level * 2 + 1)][0] * scaleX, LayoutConfig.cardBox.boxPositions[(this.level * 2 + 1)][1] * scaleY, null);
		}
		else
		{
			this.boxSprites[this.level * 2].drawImage(canvas, this.boxSprites[this.level * 2].bitmap, LayoutConfig.cardBox.boxPositions[(this.level * 2)][0] * scaleX, LayoutConfig.cardBox.boxPositions[(this.level * 2)][1] * scaleY, null);
		}

		float upperBowX = LayoutConfig.cardBox.crossbowPositions[0][0] * scaleX;
		float upperBowY = LayoutConfig.cardBox.crossbowPositions[0][1] * scaleY;
		this.crossbowSprites[0].drawImage(canvas, this.crossbowSprites[0].bitmap, upperBowX, upperBowY, null);
		
		float lowerBowX = LayoutConfig.cardBox.crossbowPositions[1][0] * scaleX;
		float lowerBowY = LayoutConfig.cardBox.crossbowPositions[1][1] * scaleY;
		
		// Both bowstrings run from the upper bow to the lower bow, and their lower ends include
		// dragOffset, so they stretch as the bow is pulled.
		canvas.drawLine(upperBowX + 25.0F * scaleX, upperBowY + 64.0F * scaleY, lowerBowX + 1.0F * scaleX, lowerBowY + 8.0F * scaleY + this.dragOffset, this.linePaint);
		
		canvas.drawLine(upperBowX + this.crossbowSprites[0].bitmap.getWidth() - 25.0F * scaleX, upperBowY + 64.0F * scaleY, lowerBowX + this.crossbowSprites[1].bitmap.getWidth() - 1.0F * scaleX, lowerBowY + 8.0F * scaleY + this.dragOffset, this.linePaint);
		
		if (!this.panelHidden)
		{
			// The scroll follows the pull, then rises by panelOffset until updateScroll hides it.
			this.scrollState.draw(canvas, 0, (int) (this.dragOffset + this.panelOffset));
		}
		
		this.crossbowSprites[1].drawImage(canvas, this.crossbowSprites[1].bitmap, lowerBowX, lowerBowY + this.dragOffset, null);
		if (!this.active)
		{
			// One row per three cards: 3 cards give 1 row and a shift of (3 - 1) * 150 = 300
			// scaled units, 6 cards give 150 and 9 cards give 0.
			this.panelShift = (int) ((3 - ((this.cardIds.length - 1) / 3 + 1)) * 150 * scaleY);
			this.dimBackground.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
			this.backPanel.drawNineSlice(canvas, null, (int) (28.0F * scaleX), (int) (85.0F * scaleY), (int) (476.0F * scaleX), (int) (671.0F * scaleY - this.panelShift), -1);
			this.backPanelAlt.drawNineSlice(canvas, null, (int) (45.0F * scaleX), (int) (148.0F * scaleY), (int) (443.0F * scaleX), (int) (591.0F * scaleY - this.panelShift), -1);
			this.backPanelHighlight.drawNineSlice(canvas, null, (int) (45.0F * scaleX), (int) (148.0F * scaleY), (int) (443.0F * scaleX), (int) (591.0F * scaleY - this.panelShift), -1);
			this.titleSprite.drawImage(canvas, this.titleSprite.bitmap, LayoutConfig.cardResult.titlePosition[0] * scaleX, LayoutConfig.cardResult.titlePosition[1] * scaleY, null);
			float buyX = (int) (LayoutConfig.cardResult.buyButtonPosition[0] * scaleX);
			
			float buyHalfWidth = this.panelSprite.bitmap.getWidth() / 2;
			// At scale 1.2 the sprite grows by 0.2 of its width, 0.1 on each side, which equals
			// 0.2 of half the width, so this shift keeps the button centred.
			float buyDrawX = buyX - (this.pressed ? 0.2F : 0.0F) * buyHalfWidth;
			float buyY = (int) (LayoutConfig.cardResult.buyButtonPosition[1] * scaleY);
			
			float buyHalfHeight = this.panelSprite.bitmap.getHeight() / 2;
			float buyDrawY = buyY - (this.pressed ? 0.2F : 0.0F) * buyHalfHeight;
			
			this.panelSprite.drawTile(canvas, buyDrawX, Float.valueOf(buyDrawY - this.panelShift), this.pressed ? 1.2F : 1.0F, Float.valueOf(this.pressed ? 1.2F : 1.0F), 255, 0.0F, 0, 0);
			
			
			buyX = (int) (LayoutConfig.cardResult.buyButtonPosition[0] * scaleX);
			float priceY = (int) (LayoutConfig.cardResult.buyButtonPosition[1] * scaleY) + 8.0F * scaleY - this.panelShift;
			String price = Integer.toString(ShopScreen.costs[this.level]);
			float iconWidth;
			float iconHeight;
			if (ShopScreen.boxPaidInGold[this.level])
			{
				iconWidth = this.coinIcons[1].bitmap.getWidth();
				iconHeight = this.coinIcons[1].bitmap.getHeight();
			}
			else
			{
				iconWidth = this.coinIcons[0].bitmap.getWidth();
				iconHeight = this.coinIcons[0].bitmap.getHeight();
			}
			
			// Digits sit one pixel apart: the price "120" with 20-pixel digits is 3 * 20 + 2 = 62
			// wide.
			float digitsWidth = price.length() * this.digitSprites[0].bitmap.getWidth() + (price.length() - 1);
			float groupWidth = 10.0F * scaleX + iconWidth + digitsWidth;
			// The icon, a 10-unit gap and the digits are centred as one group inside the buy
			// button.
			float groupX = buyX + (this.panelSprite.bitmap.getWidth() - groupWidth) / 2.0F;
			if (ShopScreen.boxPaidInGold[this.level])
			{
				float iconHalfWidth = this.coinIcons[1].bitmap.getWidth() / 2;
				float iconX = (int) groupX - (this.pressed ? 0.2F : 0.0F) * iconHalfWidth;
				float iconHalfHeight = this.coinIcons[1].bitmap.getHeight() / 2;
				this.coinIcons[1].drawTile(canvas, iconX, Float.valueOf((int) priceY - (this.pressed ? 0.2F : 0.0F) * iconHalfHeight), this.pressed ? 1.2F : 1.0F, Float.valueOf(this.pressed ? 1.2F : 1.0F), 255, 0.0F, 0, 0);
			}
			else
			{
				float iconHalfWidth = this.coinIcons[0].bitmap.getWidth() / 2;
				float iconX = (int) groupX - (this.pressed ? 0.2F : 0.0F) * iconHalfWidth;
				float iconHalfHeight = this.coinIcons[0].bitmap.getHeight() / 2;
				this.coinIcons[0].drawTile(canvas, iconX, Float.valueOf((int) priceY - (this.pressed ? 0.2F : 0.0F) * iconHalfHeight), this.pressed ? 1.2F : 1.0F, Float.valueOf(this.pressed ? 1.2F : 1.0F), 255, 0.0F, 0, 0);
			}
			
			float digitsX = (int) (groupX + (10.0F * scaleX + iconWidth));
			float digitsOffsetY = (iconHeight - this.digitSprites[0].bitmap.getHeight()) / 2.0F;
			this.digitSprites[0].drawString(
				canvas, 
				this.digitSprites, 
				(int) digitsX, 
				(int) (priceY + digitsOffsetY), 
				ScreenMetrics.digitMap, 
				price, 
				null, 
				0, 
				this.pressed ? 1.2F : 1.0F
			);
			
			buyX = (int) (LayoutConfig.cardResult.buyButtonPosition[0] * scaleX);
			// The hint is centred horizontally on the buy button and aligned to its bottom edge.
			float hintX = (this.panelSprite.bitmap.getWidth() - this.hintSprite.bitmap.getWidth() >> 1) + buyX;
			float hintHalfWidth = this.hintSprite.bitmap.getWidth() / 2;
			float hintDrawX = hintX - (this.pressed ? 0.1F : 0.0F) * hintHalfWidth;
			float hintY = (int) (LayoutConfig.cardResult.buyButtonPosition[1] * scaleY) + this.panelSprite.bitmap.getHeight() - this.hintSprite.bitmap.getHeight();
			
			float hintHalfHeight = this.hintSprite.bitmap.getHeight() / 2;
			this.hintSprite.drawTile(canvas, hintDrawX, Float.valueOf(hintY + 2.0F * scaleY - (this.pressed ? 0.1F : 0.0F) * hintHalfHeight - scaleY - this.panelShift), this.pressed ? 1.2F : 1.0F, Float.valueOf(this.pressed ? 1.2F : 1.0F), 255, 0.0F, 0, 0);
			
			for (int i = 0; i < this.cardIds.length; i++)
			{
				// The slot background comes from the group of the id, (id - 1) % 3, and the bitmap
				// passed in is the one drawn.
				this.smallCards[0].drawImage(canvas, this.smallCards[((this.cardIds[i] - 1) % 3)].bitmap, LayoutConfig.cardResult.cardSlotPositions[i][0] * scaleX, LayoutConfig.cardResult.cardSlotPositions[i][1] * scaleY, null);
				
				// Each picture is centred on the point 40 by 60 scaled units in from its slot
				// corner.
				float pictureCentreX = LayoutConfig.cardResult.cardSlotPositions[i][0] * scaleX + 40.0F * scaleX;
				float pictureCentreY = LayoutConfig.cardResult.cardSlotPositions[i][1] * scaleY + 60.0F * scaleY;
				this.cardPictures[i].drawImage(canvas, this.cardPictures[i].bitmap, pictureCentreX - this.cardPictures[i].bitmap.getWidth() / 2, pictureCentreY - this.cardPictures[i].bitmap.getHeight() / 2, null);
			}
			
			int closeX = (int) (453.0F * scaleX);
			int closeY = (int) (76.0F * scaleY);
			// When pressed, the close icon is drawn at 1.2 times its size and moved back by a
			// tenth of its size so it stays centred.
			Collision.drawScaled(canvas, this.closeBitmap, closeX - (this.backPressed ? this.closeBitmap.getWidth() / 10 : 0), closeY - (this.backPressed ? this.closeBitmap.getHeight() / 10 : 0), this.backPressed ? 1.2F : 1.0F, this.backPressed ? 1.2F : 1.0F, 255, 0.0F, 0, 0);

		}
		else
		{
			// The farm button bobs between 0 and 15 in steps of 2: up as 0, 2, ..., 14, then 16 is
			// clamped to 15, and down as 13, ..., 1, then -1 is clamped to 0.
			if (this.bouncingDown)
			{
				this.bounceOffset -= Math.max(2, 0);
				if (this.bounceOffset <= 0.0F)
				{
					this.bounceOffset = 0.0F;
					this.bouncingDown = false;
				}
			}
			else
			{
				this.bounceOffset += Math.min(2, 15);
				if (this.bounceOffset >= 15.0F)
				{
					this.bounceOffset = 15.0F;
					this.bouncingDown = true;
				}
			}
			
			this.farmButton.drawTile(
				canvas, 
				(int) (LayoutConfig.cardBox.scrollAnimPosition[0] * scaleX) - this.farmButton.bitmap.getWidth() / 2, 
				Float.valueOf((int) (LayoutConfig.cardBox.scrollAnimPosition[1] * scaleY) - this.bounceOffset * scaleY), 
				1.0F, 
				Float.valueOf(1.0F), 
				255, 
				0.0F, 
				0, 
				0
			);

			// The reveal layers are drawn only while the box is in state 104.
			if (this.boxState.alive == 104)
			{
				if (this.revealStep >= 0)
				{
					// Steps above 3 reuse the last alpha, which gives 25, 51, 89 and then 127 out
					// of 255.
					this.dimBackground.drawColorRect(
						canvas, 
						new Paint(), 
						Color.BLACK, 
						(int) (this.revealAlphas[(this.revealStep > 3 ? 3 : this.revealStep)] * 255.0F), 
						0, 
						0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight
					);
				}
				// From step 3 on, the card is drawn unscaled at the screen centre.
				if (this.revealStep >= 3)
				{
					this.cardSprite.drawTile(
						canvas, 
						ScreenMetrics.screenWidth / 2 - this.cardSprite.bitmap.getWidth() / 2, 
						(float) (ScreenMetrics.screenHeight / 2 - this.cardSprite.bitmap.getHeight() / 2), 
						1.0F, 
						Float.valueOf(1.0F), 
						255, 
						0.0F, 
						0, 
						0
					);
				}
				else if (this.revealStep >= 0)
				{
					// Scaled steps are centred horizontally and take their y from revealPositions.
					float cardX = ScreenMetrics.screenWidth / 2 - this.cardSprite.bitmap.getWidth() * this.revealScales[this.revealStep] / 2.0F;
					float cardY = this.revealPositions[this.revealStep][1] * scaleY;
					
					this.cardSprite.drawTile(canvas, cardX, Float.valueOf(cardY), this.revealScales[this.revealStep], Float.valueOf(this.revealScales[this.revealStep]), 255, 0.0F, 0, 0);
				}
			}

			// The skip frame is 20 scaled units wider than its bitmap, and the label is offset 29
			// by 22 units from the button corner.
			if (!this.buttonHidden)
			{
				Sprite skipButton = this.buttons[(this.buttonPressed ? 1 : 0)];
				float skipX = (int) (LayoutConfig.cardBox.skipButtonPosition[0] * scaleX);
				float skipY = (int) (LayoutConfig.cardBox.skipButtonPosition[1] * scaleY);
				
				float skipWidth = (int) (20.0F * scaleX + this.buttons[(this.buttonPressed ? 1 : 0)].bitmap.getWidth());
				
				
				skipButton.drawFrame(canvas, null, (int) skipX, (int) skipY, (int) skipWidth, -1);
				canvas.drawText(LocalizedText.skipLabel[0], (LayoutConfig.cardBox.skipButtonPosition[0] + 29) * scaleX, (LayoutConfig.cardBox.skipButtonPosition[1] + 22) * scaleY, this.textPaint);
			}
		}
	}

	/**
	 * Runs a pending purchase reload first, then the two state machines while active, and clears
	 * the sounds played this frame.
	 */
	@Override
	public void update()
	{
        // A value of 5 rebuilds the round on the fifth update after the purchase.
        if (this.reloadTicks > 0)
        {
            this.reloadTicks -= 1;
            if (this.reloadTicks <= 0)
            {
                this.reloadTicks = -1;
                pickCards();
                startRound();
            }

        }

		if (this.active)
		{
			updateBoxState();
			updateScroll();
		}
		
		SoundManager.resetPlayed();
	}

	/**
	 * Advances the box state machine: idle timing in 101, the one-second opening in 103, and the
	 * stepped reveal with timed or tapped advance in 104.
	 */
	private void updateBoxState()
	{
		switch (CardBoxScreen.this.boxState.alive)
		{
			case 101:
				// On the first tick, with elapsedTicks at 0 and no countdown, only a new wait is
				// rolled.
				if ((this.elapsedTicks != 0L) || (this.countdown > 0))
				{
					// Fires once elapsedTicks exceeds waitTicks * 33, for example after 133 ticks
					// when waitTicks is 4, or at once while countdown is positive.
					if ((this.countdown > 0) || (this.elapsedTicks > this.waitTicks * 33))
					{
						// Set to -1 so the increment below leaves it at 0 for the next cycle.
						this.elapsedTicks = -1L;
						this.boxState.setAnimation(1);
						this.boxState.alive = 102;
						this.countdown -= 1;
					}
				}
				else
				{
					// random * 10 % 5 lies in [0, 5), so waitTicks is 2 to 6. A value of 2 or 3
					// also queues two quick repeats.
					this.waitTicks = (int) (2.0D + Math.abs(Math.random() * 10.0D % 5.0D));
					if (this.waitTicks <= 3)
					{
						this.countdown = 2;
					}
				}
				this.elapsedTicks += 1L;	
				break;
			case 103:

				// stateStartTime was set by updateScroll at the hand-off, so the box opens 1 s
				// after the scroll reaches it.
				if (System.currentTimeMillis() - this.stateStartTime > 1000L)
				{
					this.boxOpened = true;
					this.boxState.alive = 104;
					this.boxState.setAnimation(3);
					
					if (!GameData.isSoundOff())
					{
						SoundManager.playSound(R.raw.boxs, 0);
					}
					
					// Restarts the shake from its first entry.
					this.frameCounter = 0;
					this.shaking = true;
				}
				break;
			case 104:
				// frameCount % 3 >= 2 holds one frame in three, so the step climbs from -1 to 4
				// over five such frames, and each climb restarts the timer.
				if ((this.revealStep < 4) && (ScreenMetrics.frameCount % 3 >= 2))
				{
					this.revealStep += 1;
					this.stateStartTime = System.currentTimeMillis();
				}

				if (this.revealStep >= 4)
				{

					// Steps 4 to 6 loop on odd frames, with 7 wrapping to 4, so the step never
					// drops below 4 again and the timer keeps the time it had at step 4.
					if (ScreenMetrics.frameCount % 2 >= 1)
					{
						this.revealStep += 1;
						if (this.revealStep == 7)
						{
							this.revealStep -= 3;
						}
						
						this.spinAngle += 20.0F;
						if (this.spinAngle == 60.0F)
						{
							this.spinAngle = 0.0F;
						}
					}
					
					if (this.cardIndex == 0)
					{
						this.buttonHidden = false;
					}

					// Three seconds after the card settles, the screen moves to the next card, or
					// after the last card switches to the results panel.
					if (System.currentTimeMillis() - this.stateStartTime > 3000L)
					{
						if (this.cardIndex + 1 >= this.cardIds.length)
						{
							this.active = false;
							
							if(!GuidanceHint.slotFree[GuidanceHint.HINT_OK])
							{
								if(GameManager.getGT() == null)
									GameManager.setGT(new GuidanceHint());
								
								int guideX = (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((int)(152.0f * scaleX) >> 1);
								int guideY = (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY +20.0f * scaleY);
								GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_OK, guideX, guideY, StringTable.getText(133), 1, ScreenMetrics.screenHeight / 2);
							}
						}
						else
						{
							this.cardIndex += 1;
							// Clears a queued tap so the same card change does not also run
							// advanceCard.
							this.pendingNext = false;
							resetReveal();
							ResourceLoader.recycleBitmap(this.cardSprite.bitmap);
							this.cardSprite = null;
							ResourceLoader.clearCache();
							this.cardSprite = new Sprite(CardBitmaps.createBigCard(this.cardIds[this.cardIndex]));
						}
					}
				}

				if (this.pendingNext)
				{
					advanceCard();
					this.pendingNext = false;
				}
				break;
			default:
				break;
		}

		// Runs in every state so the box animation keeps playing.
		this.boxState.update();
    }

	/**
	 * Launches the scroll when a release lands near full pull, springs the bow back, and in state
	 * 107 lifts the scroll until it meets the box and hands off to state 103.
	 */
	private void updateScroll()
	{
		// Checked before the spring back, so the pull at release decides. With scrollMax at 100
		// scaled units, a release at 80 or more launches.
		if((!this.dragging) && (dragOffset >= this.scrollMax - 20.0F * scaleY)){
			 this.scrollState.setAnimation(3);
		     this.scrollState.alive = 107;
		}
		
		// A release at 100 units gives a speed of 25, so the bow is back at 0 after four updates.
		if ((!this.dragging) && (this.dragOffset > 0.0F))
		{
			this.dragOffset -= this.scrollSpeed;
			if (this.dragOffset < 0.0F)
			{
				this.dragOffset = 0.0F;
			}

		}

		switch(this.scrollState.alive){
		case 107:{
			// The scroll starts rising 40 scaled units per update only once the bow is fully back.
			if(this.dragOffset <= 0.0F && this.panelOffset >= - LayoutConfig.cardBox.scrollAnimPosition[1] * scaleY){
				this.panelOffset -= this.scrollStep;
			}
			
			// When the scroll top reaches the box's y, the box takes over in state 103 and the
			// scroll is hidden.
			if(LayoutConfig.cardBox.scrollAnimPosition[1] * scaleY + this.panelOffset <= LayoutConfig.cardBox.boxAnimPosition[1] * scaleY){
				this.boxState.alive = 103;
				this.boxState.setAnimation(2);
				this.stateStartTime = System.currentTimeMillis();
				this.panelHidden = true;
				this.scrollState.alive = 105;
		    }
		}
		break;
		}
		
		this.scrollState.update();
	} 
	
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// Only records the key; returning false leaves the event unhandled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.backKeyPressed = true;}
		return false;
	}
	
	/**
	 * Recycles every bitmap and frees sprite sets 88 and 87, then switches the music and clears
	 * the guidance hint. draw, update and onTouch read these fields, so they must not run on this
	 * instance afterwards.
	 */
	@Override
	public void advance()
	{
		int n;
		
		ResourceLoader.recycleBitmap(this.closeBitmap);
		this.closeBitmap = null;
		this.backgroundSprite.bitmap.recycle();
		this.backgroundSprite = null;

		SpriteManager.freeSprites(88);
		SpriteManager.freeSprites(87);
		
		ResourceLoader.recycleBitmap(this.cardSprite.bitmap);
		this.cardSprite = null;
		
		for (n = 0; n < this.boxSprites.length; n++)
		{
			ResourceLoader.recycleBitmap(this.boxSprites[n].bitmap);
			this.boxSprites[n] = null;
		}
		this.boxSprites = null;
		
		for (n = 0; n < this.crossbowSprites.length; n ++)
		{
			ResourceLoader.recycleBitmap(this.crossbowSprites[n].bitmap);
			this.crossbowSprites[n] = null;
		}
	
		for (n = 0; n < this.buttons.length; n++)
		{
			ResourceLoader.recycleBitmap(this.buttons[n].bitmap);
			this.buttons[n] = null;
		}
		this.buttons = null;
		
		ResourceLoader.recycleBitmap(this.backPanel.bitmap);
		this.backPanel = null;
		ResourceLoader.recycleBitmap(this.backPanelAlt.bitmap);
		this.backPanelAlt = null;
		ResourceLoader.recycleBitmap(this.backPanelHighlight.bitmap);
		this.backPanelHighlight = null;
		ResourceLoader.recycleBitmap(this.titleSprite.bitmap);
		this.titleSprite = null;
		ResourceLoader.recycleBitmap(this.okButtons[0].bitmap);
		ResourceLoader.recycleBitmap(this.okButtons[1].bitmap);
		this.okButtons = null;
		
		ResourceLoader.releaseSprites(digitSprites);
		digitSprites = null;
		ResourceLoader.recycleBitmap(this.extraSprite.bitmap);
		this.extraSprite = null;
		ResourceLoader.recycleBitmap(this.hintSprite.bitmap);
		this.hintSprite = null;
		for (n = 0; n < this.coinIcons.length; n ++)
		{
			ResourceLoader.recycleBitmap(this.coinIcons[n].bitmap);
			this.coinIcons[n].bitmap = null;
	    }
		this.coinIcons = null;
		ResourceLoader.recycleBitmap(this.panelSprite.bitmap);
		this.panelSprite = null;
		ResourceLoader.recycleBitmap(this.facebookIcon.bitmap);
		this.facebookIcon = null;
		ResourceLoader.recycleBitmap(this.farmButton.bitmap);
		this.farmButton = null;
		for (n = 0; n < this.cardPictures.length; n++)
		{
			ResourceLoader.recycleBitmap(this.cardPictures[n].bitmap);
			this.cardPictures[n].bitmap = null;
	    }
		this.cardPictures = null;
		for (n = 0; n < this.smallCards.length; n ++)
		{
			ResourceLoader.recycleBitmap(this.smallCards[n].bitmap);
			this.smallCards[n].bitmap = null;
	    }
		this.smallCards = null;
		
		if (!GameData.isMusicMuted())
		{
			SoundManager.playMusic(R.raw.loginl, true, true);
		}
		
		// Drops the hint so it does not carry over to the next screen.
		GameManager.setGT(null);
	}

	/**
	 * While a guidance hint shows, taps go first to the OK and close steps of the tutorial.
	 * Otherwise, while active, the handler drives the pull drag, the skip button and
	 * tap-to-advance, and on the results panel the OK, buy and close buttons.
	 */
	@Override
	public void onTouch(MotionEvent evt)
	{
		float x = evt.getX();
		float y = evt.getY();

		int i;
		int j;

		// On ACTION_DOWN, and for any slot other than OK or close, the event continues to the
		// normal handling below, so the pull hint still allows the drag.
		if ((GameManager.getGT() != null) && (GameManager.getGT().isShowing()))
		{
			if (evt.getActionMasked() == MotionEvent.ACTION_DOWN)
			{
				if(GameManager.getGT().getSlot() == GuidanceHint.HINT_OK){
				    // The OK hit box is 152 * 1.2 scaled units wide and as tall as the panel
				    // bitmap, offset by half the size difference of the two OK bitmaps.
				    if(Collision.contains(x, y, (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX + (okButtons[0].bitmap.getWidth()/2 - okButtons[1].bitmap.getWidth()/2)), (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY + (okButtons[0].bitmap.getHeight()/2 - okButtons[1].bitmap.getHeight()/2)), (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX + (okButtons[0].bitmap.getWidth()/2 - okButtons[1].bitmap.getWidth()/2) + 152.0f * scaleX * 1.2f), (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY + (okButtons[0].bitmap.getHeight()/2 - okButtons[1].bitmap.getHeight()/2) + panelSprite.bitmap.getHeight()))){
				        okPressed = true;
				    }
				}else if(GameManager.getGT().getSlot() == GuidanceHint.HINT_CLOSE){
					i = (int)(453 * scaleX);
					j = (int)(76 * scaleY);
					if(Collision.contains(x, y, i, j, i + closeBitmap.getWidth(), j + closeBitmap.getHeight())){
						this.backPressed = true;
					}
				}
			}else
			if(evt.getActionMasked() == MotionEvent.ACTION_UP){
				if(GameManager.getGT().getSlot() == GuidanceHint.HINT_OK){
					if(!okPressed){
						return;
					}else{
						// A release inside the OK box swaps the OK hint for the close hint,
						// centred on the close icon.
						if(Collision.contains(x, y, (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX + (okButtons[0].bitmap.getWidth()/2 - okButtons[1].bitmap.getWidth()/2)), (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY + (okButtons[0].bitmap.getHeight()/2 - okButtons[1].bitmap.getHeight()/2)), (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX + (okButtons[0].bitmap.getWidth()/2 - okButtons[1].bitmap.getWidth()/2) + 152.0f * scaleX * 1.2f), (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY + (okButtons[0].bitmap.getHeight()/2 - okButtons[1].bitmap.getHeight()/2) + panelSprite.bitmap.getHeight()))){
						 okPressed = false;
						 GameManager.getGT().dismiss();
						 new GameData().save();
						 i = (int)(453 * scaleX) + closeBitmap.getWidth()/2;
						 j = (int)(76 * scaleY) + closeBitmap.getHeight()/2;
						 GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_CLOSE,  i, j, StringTable.getText(134), 1, ScreenMetrics.screenHeight / 2);
						}
							return;
						}
					}
				    else
				    if(GameManager.getGT().getSlot() == GuidanceHint.HINT_CLOSE){
					    i = (int)(453 * scaleX);
						j = (int)(76 * scaleY);
				        // Leaves the screen only if the press also began on the close icon.
				        if (this.backPressed && Collision.contains(x, y, i, j, i + closeBitmap.getWidth(), j + closeBitmap.getHeight())){
					        GameManager.getGT().dismiss();
					        new GameData().save();
					        GameManager.goBack(Screens.previousScreen);
					        
				        }
				        
				        this.backPressed = false;
				        return;
				    }
				}
		}

		int n;
		int k;
		if (this.active)
		{
			if (evt.getAction() == MotionEvent.ACTION_DOWN)
			{
				// A drag can start only in scroll state 106, and only from the upper crossbow's
				// bitmap area.
				if ((this.scrollState.alive == 106) && (Collision.contains(x, y, LayoutConfig.cardBox.crossbowPositions[0][0] * scaleX, LayoutConfig.cardBox.crossbowPositions[0][1] * scaleY, LayoutConfig.cardBox.crossbowPositions[0][0] * scaleX + this.crossbowSprites[0].bitmap.getWidth(), LayoutConfig.cardBox.crossbowPositions[0][1] * scaleY + this.crossbowSprites[0].bitmap.getHeight())))
				{
					this.lastTouchY = y;
					this.dragging = true;
					this.scrollState.setAnimation(2);
				}
				else if ((!this.buttonHidden) && (Collision.contains(x, y, LayoutConfig.cardBox.skipButtonPosition[0] * scaleX, LayoutConfig.cardBox.skipButtonPosition[1] * scaleY, (LayoutConfig.cardBox.skipButtonPosition[0] + 20) * scaleX + this.buttons[0].bitmap.getWidth(), LayoutConfig.cardBox.skipButtonPosition[1] * scaleY + this.buttons[0].bitmap.getHeight())))
				{
					this.buttonPressed = true;
				}
			}
			else if (evt.getAction() == MotionEvent.ACTION_UP)
			{
				if (this.dragging)
				{
					this.scrollState.setAnimation(1);
					// Sets the speed updateScroll uses to return the bow in four updates.
					this.scrollSpeed = (this.dragOffset / 4.0F);
					// The first completed pull ends the pull tutorial step and saves that
					// progress.
					if ((GameManager.getGT() != null) && (GameManager.getGT().getSlot() == GuidanceHint.HINT_PULL))
					{
						GameManager.getGT().dismiss();
						new GameData().save();
						GameManager.setGT(null);
					}

				}
				
				if ((this.buttonPressed) && (Collision.contains(x, y, LayoutConfig.cardBox.skipButtonPosition[0] * scaleX, LayoutConfig.cardBox.skipButtonPosition[1] * scaleY, (LayoutConfig.cardBox.skipButtonPosition[0] + 20) * scaleX + this.buttons[0].bitmap.getWidth(), LayoutConfig.cardBox.skipButtonPosition[1] * scaleY + this.buttons[0].bitmap.getHeight())))
				{
					this.active = false;
					
					if(!GuidanceHint.slotFree[GuidanceHint.HINT_OK])
					{
						if(GameManager.getGT() == null)
							GameManager.setGT(new GuidanceHint());
						
						int guideX = (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((int)(152.0f * scaleX) >> 1);
						int guideY = (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY +20.0f * scaleY);
						GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_OK, guideX, guideY, StringTable.getText(133), 1, ScreenMetrics.screenHeight / 2);
					}

				}
				else if (this.boxState.alive == 104)
				{
					// A tap moves on only after the card reaches full size at step 3; the switch
					// is queued for updateBoxState.
					if ((this.cardIndex + 1 < this.cardIds.length) && (this.revealStep >= 3))
					{
						if (this.cardIndex == 0)
						{
							this.buttonHidden = false;
						}
						this.pendingNext = true;
					}
					else if ((this.cardIndex + 1 >= this.cardIds.length) && (this.revealStep >= 3))
					{
						this.active = false;
						
						if(!GuidanceHint.slotFree[GuidanceHint.HINT_OK])
						{
							if(GameManager.getGT() == null)
								GameManager.setGT(new GuidanceHint());
							
							int guideX = (int)(LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((int)(152.0f * scaleX) >> 1);
							int guideY = (int)(LayoutConfig.cardResult.okButtonPosition[1] * scaleY +20.0f * scaleY);
							GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_OK, guideX, guideY, StringTable.getText(133), 1, ScreenMetrics.screenHeight / 2);
						}

					}
				}
			
				// Every release ends a drag and a skip press, whether or not it hit anything.
				this.buttonPressed = false;
				this.dragging = false;
			}
			else if (evt.getAction() == MotionEvent.ACTION_MOVE)
			{
				if (this.dragging)
				{
					n = (int)evt.getY();
					// The drag follows the change in finger y since the previous move event.
					float delta = n - this.lastTouchY;
			        this.dragOffset += delta;
			        this.lastTouchY = (int)evt.getY();
			        if (this.dragOffset < 0.0F)
			        {
			           	this.dragOffset = 0.0F;
			        }
			        if (this.dragOffset > this.scrollMax)
			        {
			           	this.dragOffset = this.scrollMax;
			        }
				}
			}

		}
		else if (evt.getAction() == MotionEvent.ACTION_DOWN)
		{
		    // The OK test comes first, so a press on both boxes counts as OK. The buy box below is
		    // raised by panelShift to match where draw placed it.
		    if (Collision.contains(x, y,  (int) (((float) LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2))), (int) (((float) LayoutConfig.cardResult.okButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2))), (int) (((float) LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2)) + (scaleX * 152.0f * 1.2f)), (int) (((float) LayoutConfig.cardResult.okButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2)) + panelSprite.bitmap.getHeight())))
		    {
		        this.okPressed = true;
		    }
		    else if (Collision.contains(x, y, (int) (((float) LayoutConfig.cardResult.buyButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2))), (int) (((float) LayoutConfig.cardResult.buyButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2)) - (float) panelShift), (int) (((float) LayoutConfig.cardResult.buyButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2)) + (scaleX * 152.0f * 1.2f)), (int) (((float) LayoutConfig.cardResult.buyButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2)) + panelSprite.bitmap.getHeight()) - panelShift))
		    {
				this.pressed = true;
			}
			
			n = (int) (453.0F * scaleX);
			k = (int) (76.0F * scaleY);
			if (Collision.contains(x, y, n, k, n + closeBitmap.getWidth(), k + closeBitmap.getHeight()))
		    {
		        this.backPressed = true;
		    }
		}
		else if (evt.getAction() == MotionEvent.ACTION_UP)
		{
		    if ((this.okPressed) && (Collision.contains(x, y, (int) (((float) LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2))), (int) (((float) LayoutConfig.cardResult.okButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2))), (int) (((float) LayoutConfig.cardResult.okButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2)) + (scaleX * 152.0f * 1.2f)), (int) (((float) LayoutConfig.cardResult.okButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2)) + panelSprite.bitmap.getHeight()))))
		    {
		        // A release on the OK button never triggers a purchase
		    }
		    else if (this.pressed)
		    {
			    if (Collision.contains(x, y, (int) (((float) LayoutConfig.cardResult.buyButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2))), (int) (((float) LayoutConfig.cardResult.buyButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2)) - (float) panelShift), (int) (((float) LayoutConfig.cardResult.buyButtonPosition[0] * scaleX) + ((float) (okButtons[0].bitmap.getWidth() / 2) - (float) (okButtons[1].bitmap.getWidth() / 2)) + (scaleX * 152.0f * 1.2f)), (int) (((float) LayoutConfig.cardResult.buyButtonPosition[1] * scaleY) + ((float) (okButtons[0].bitmap.getHeight() / 2) - (float) (okButtons[1].bitmap.getHeight() / 2)) + panelSprite.bitmap.getHeight()) - panelShift))
				{
			        // On success, the round is rebuilt five updates later with new cards for the
			        // same level.
			        if (ShopScreen.tryPurchase(this.level))
			        {
			            this.reloadTicks = 5;
			        }
				}
			}
		    
			n = (int) (453.0F * scaleX);
			k = (int) (76.0F * scaleY);
			if (this.backPressed)
			{
				if (Collision.contains(x, y, n, k, n + closeBitmap.getWidth(), k + closeBitmap.getHeight()))
		        {
		            GameManager.goBack(Screens.previousScreen);
		        }
			
			}
		    
		    // All three press flags clear on every release.
		    this.backPressed = false;
		    this.okPressed = false;
		    this.pressed = false;
		}
    }

	/**
	 * Brings the bow and scroll back to rest and shows the scroll again.
	 */
	private void resetScroll()
	{
		this.dragging = false;
		this.dragOffset = 0.0F;
		this.scrollSpeed = 0.0F;
		this.panelOffset = 0.0F;
		this.panelHidden = false;
	}

	/**
	 * Puts the reveal back before its first step.
	 */
	private void resetReveal()
	{
		this.revealStep = -1;
		this.spinAngle = 0.0F;
	}

	/**
	 * Draws an oval when flag is true and a rectangle otherwise.
	 */
	private void drawRegion(Canvas canvas, float left, float top, float right, float bottom, Paint paint, boolean flag)
	{
		RectF region = new RectF(left, top, right, bottom);
		if (flag)
		{
			canvas.drawOval(region, paint);
		}
		else
		{
			canvas.drawRect(region, paint);
		}
	}

	/**
	 * The caller must ensure cardIndex + 1 < cardIds.length. onTouch checks this before queueing
	 * the call.
	 */
	private void advanceCard()
	{
		this.cardIndex += 1;
		resetReveal();
		ResourceLoader.recycleBitmap(this.cardSprite.bitmap);
		this.cardSprite = null;
		ResourceLoader.clearCache();
		this.cardSprite = new Sprite(CardBitmaps.createBigCard(this.cardIds[this.cardIndex]));
	}
}
