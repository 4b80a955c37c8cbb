/*
 * Runs a four-tab shop popup drawn over a dimmed screen: one tab sells gold packs through
 * PayLauncher, one lists item views that start their own payments, one offers three VIP bundles,
 * and one spends gold or gems on four items that open MainMenuScreen.thirdScreen. isFinished must
 * run before anything else, because it loads the sprites, paints, item views and text labels that
 * draw, update and onTouch read. tabState chooses which content painter draw calls and which hit
 * tests onTouch runs. The selected and click flags carry a press from ACTION_DOWN to ACTION_UP,
 * and a control acts only when the finger is released inside the same rectangle. update scrolls
 * long text labels on the gold-and-gem tab, and while a guidance hint is showing, touch handling
 * narrows to one button.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.mirorix.pay.PayLauncher;
import com.pellatra.view.ShopItemView;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Game object for the shop popup. Its tabState starts at -1, so draw paints only the dim layer,
 * the panels and the close button, and onTouch reacts only to the close button and the tabs, until
 * setTabState or a tab tap picks a content page.
 */
public class ShopScreen3 extends GameObject {
    /**
     * Tab centre constants are in a doubled coordinate: each is scaled, has the tab width
     * subtracted and is then shifted right by one. At scale 1 with a 100-wide tab, 220 gives a
     * left edge of (220-100)>>1 = 60 and a right edge of (220+100)>>1 = 160, so the tab is centred
     * at 110.
     */
    private int tab0X = 220;
    private int tab1X = 405;
    private int tab2X = 590;
    private int tab3X = 810;
    /**
     * tabY places the unselected tab sprites and tabIconY the selected one. rowY places unselected
     * titles and titleY the title of the active tab, so the active tab sits a few units lower than
     * the others.
     */
    private int tabY = 220;
    private int tabIconY = 228;
    private int rowY = 222;
    private int titleY = 236;
    /**
     * -1 means no page. Touching the first tab sets 0 (gold rows) and the second sets 1 (item
     * list). The third tab sets 3 (gold/gem grid) and the fourth sets 2 (VIP cards), which matches
     * the title each state raises in draw.
     */
    private byte tabState = -1;
    /**
     * Assigned in the constructor as 0 to 3. TAB_VIP is 2 and TAB_CARD is 3, the same values that
     * draw uses to raise the VIP and card titles.
     */
    public final byte TAB_GOLD;
    public final byte TAB_GEM;
    public final byte TAB_VIP;
    public final byte TAB_CARD;

    public Sprite panelBack;
    public Sprite overlayBack;
    public Sprite[] fonts;
    private float scrollY;
    private float itemLeft;
    private float itemWidth;
    private float itemHeight;
    private float buyButtonWidth;
    private float buyButtonHeight;
    /**
     * Pressed flag for each button, indexed by row on whichever page is active. ACTION_DOWN sets
     * it, draw enlarges the matching button while it is set, and every ACTION_UP clears all four
     * entries.
     */
    boolean[] selected;

    /**
     * Dollar figures printed on the four gold-tab buttons, drawn with a "$" prefix.
     */
    private final int[] goldPrices;
    /**
     * Counts printed as "x" plus the value under each gold-tab icon.
     */
    final int[] rewardAmounts;

    Paint paint;

    private final int itemTotal;
    public String[] discounts;
    /**
     * Per-item currency switch for the grid page: true means the item is priced in gold, false
     * means gems. Only entries 0 and 2 are true, so with costs {548, 88, 100, 30} items 0 and 2
     * cost 548 and 100 gold, and items 1 and 3 cost 88 and 30 gems.
     */
    private final boolean[] goldFlags;
    private final int baseIndex;
    /**
     * Vertical offset of each scrolling label, in pixels, which update changes and drawSliders
     * adds to the label's y position.
     */
    private int[] slideOffsets;
    /**
     * Set in isFinished for each label whose measured height is more than the 45-unit clip window.
     * Only these labels are scrolled by update.
     */
    private boolean[] scrollable;

    /**
     * Passed in order to each page item's setCountAndPrice in isFinished.
     */
    public static final int[] goldAmounts;
    public static final int[] itemCounts;
    /**
     * Printed only in the VIP purchase log line; the payment amounts come from the literal table
     * in onTouch.
     */
    private float[] vipPrices;
    /**
     * One row per purchasable VIP card. The three values are drawn beside the gold_, gem_ and
     * card_ icons of that row, in that order.
     */
    int[][] vipRewards;
    int flagMask;

    static {
        goldAmounts = new int[]{10, 30, 50, 100};
        itemCounts = new int[]{2, 4, 6, 10};
    }

    /**
     * Frame counter for the grid page. At -1 it is idle. While it is positive, drawPurchaseGrid
     * increments it once per frame, and when it reaches 42 it is reset to -1 and thirdScreen is
     * closed. While it is positive, onTouch ignores button presses on the grid page.
     */
    private int purchaseDelay;
    private Sprite priceBack;
    private Sprite itemBack;
    private Sprite titleGold;
    private Sprite titleGem;
    private Sprite titleCard;
    private Sprite titleVip;
    private Sprite overlay;
    private Sprite[] tabs;
    private Sprite[] goldIcons;
    private Sprite[] shopIcons;
    private Sprite[] numberFont;
    private Paint borderPaint;
    private Sprite[] currencyIcons;
    /**
     * Text labels drawn in clipped 153-by-45 windows on the grid page. Labels taller than the
     * window scroll upward.
     */
    private TextLabel[] progressBars;
    public String label;
    /**
     * Clip box for the item list page, fixed in isFinished from screen-scaled constants.
     */
    private float clipLeft;
    private float clipTop;
    private float clipWidth;
    private float clipBottom;
    /**
     * Layout list for the item page: two leading entries built with -1 arguments, followed by
     * pageItems. Entries whose itemId is -1 are skipped when drawing and when forwarding touches.
     */
    private List<ShopItemView> listItems;
    private List<ShopItemView> pageItems;
    private float itemSpacingX;
    private float itemSpacingY;
    public Sprite[] gemIcons;
    public Paint textPaint;


    /**
     * Prices for the grid page, indexed like goldFlags. tryPurchase reads them as gold or gem
     * amounts, and drawPurchaseGrid prints them next to the matching currency icon.
     */
    public static int[] costs;


    /**
     * Set on ACTION_DOWN when the finger lands on the close button or a tab. On ACTION_UP the flag
     * is tested together with the same rectangle, and clearClicks then resets all five.
     */
    boolean closeClicked;
    boolean tab0Clicked;
    boolean tab1Clicked;
    boolean tab3Clicked;
    boolean tab2Clicked;

    static {
        costs = new int[]{548, 88, 100, 30};
    }

    /**
     * Fills only plain data tables and counters. All sprites, paints and views stay null until
     * isFinished runs.
     */
    public ShopScreen3() {
        TAB_GOLD = 0x0;
        TAB_GEM = 0x1;
        TAB_VIP = 0x2;
        TAB_CARD = 0x3;
        this.selected = new boolean[4];

        this.goldPrices = new int[]{2, 4, 6, 10};
        this.rewardAmounts = new int[]{100, 300, 600, 1000};

        this.itemTotal = 4;
        this.discounts = new String[]{"0%", "0%", "0%", "0%"};

        // Only indices 0 and 2 are true; the others keep Java's default false, meaning those items
        // are priced in gems.
        boolean[] goldFlags = new boolean[4];
        goldFlags[0] = true;
        goldFlags[2] = true;
        this.goldFlags = goldFlags;

        this.baseIndex = 0;
        this.slideOffsets = new int[4];
        this.scrollable = new boolean[4];
        this.purchaseDelay = -1;

        // Three entries each, matching the three purchasable VIP rows.
        this.vipPrices = new float[]{6f, 8f, 10f};
        this.vipRewards = new int[][]{{350, 40, 2}, {500, 60, 4}, {700, 80, 6}};
        this.flagMask = 63;

    }

    @Override
    public boolean isFinished() {
        // Shared sprites in Assets load only when they are still null, so several screens can
        // reuse one copy. The sprites for this screen are reloaded on every call.
        this.overlay = new Sprite();
        if (Assets.panelFrame == null) {
            Assets.panelFrame = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
        }
        if (Assets.panelInner == null) {
            Assets.panelInner = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
        }
        if (Assets.innerPanelShadow == null) {
            Assets.innerPanelShadow = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
        }
        if (Assets.closeButton == null) {
            Assets.closeButton = new Sprite(ResourceLoader.loadBitmap("share/ui_close"));
        }
        if (Assets.buttonSprites == null) {
            Assets.buttonSprites = new Sprite[2];
            Assets.buttonSprites[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
            Assets.buttonSprites[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
        }
        // tabs[0] is drawn for the active tab in the first three positions and tabs[1] for
        // inactive ones there. tabs[3] is the inactive image for the fourth position and tabs[2]
        // its active image.
        this.tabs = new Sprite[4];
        this.tabs[0] = new Sprite(ResourceLoader.loadBitmap("buypop/tab1"));
        this.tabs[1] = new Sprite(ResourceLoader.loadBitmap("buypop/tab2"));
        this.tabs[2] = new Sprite(ResourceLoader.loadBitmap("buypop/tab3"));
        this.tabs[3] = new Sprite(ResourceLoader.loadBitmap("buypop/tab4"));
        this.titleGold = new Sprite(ResourceLoader.loadBitmap("buypop/title_gold_1"));
        this.titleGem = new Sprite(ResourceLoader.loadBitmap("buypop/title_gem_1"));
        this.titleCard = new Sprite(ResourceLoader.loadBitmap("buypop/title_card_1"));
        this.titleVip = new Sprite(ResourceLoader.loadBitmap("buypop/title_vip_1"));
        this.itemBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_03"));
        this.priceBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_06"));
        this.goldIcons = new Sprite[4];
        final String[] goldIconPaths = {"shop/shop_gold_07", "shop/shop_gold_08", "shop/shop_gold_09", "shop/shop_gold_10"};
        for (int j = 0; j < goldIconPaths.length; ++j) {
            this.goldIcons[j] = new Sprite(ResourceLoader.loadBitmap(goldIconPaths[j]));
        }
    
        // numberFont and fonts load the same 11-by-1 frame strip from the shared digit sheet.
        // drawGoldRows uses numberFont.
        this.numberFont = ResourceLoader.loadSprites(Assets.digitSheet, 11, 1, (byte) 0);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. This paint is later recoloured on every frame to fill
        // the grid panels.
        this.borderPaint = new Paint(1);
        final Typeface typeface = Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF");
        this.borderPaint.setTypeface(typeface);
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setTextSize(18.0f * ScreenMetrics.scaleX);
        this.label = StringTable.getText(117);
        this.panelBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_03"));
        this.overlayBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_06"));
        this.fonts = ResourceLoader.loadSprites(Assets.digitSheet, 11, 1, (byte) 0);
        listItems = new ArrayList<ShopItemView>();
        // The gaps are the scaled cell pitch minus the panel size, so a column step of gap plus
        // panel width is always 202 scaled units. For example, at scale 1 with a 180-wide panel
        // the gap is 22, and clipWidth is 2*22 + 2*180 = 404.
        this.itemSpacingX = 202.0f * ScreenMetrics.scaleX - this.panelBack.bitmap.getWidth();
        this.itemSpacingY = 268.0f * ScreenMetrics.scaleY - this.panelBack.bitmap.getHeight();
        this.clipWidth = this.itemSpacingX * 2.0f + this.panelBack.bitmap.getWidth() * 2;
        // Stored as truncated whole pixels even though the fields are floats, so the clip edges
        // fall on pixel boundaries.
        this.clipLeft = (int) (79.0f * ScreenMetrics.scaleX);
        this.clipTop = (int) (139.0f * ScreenMetrics.scaleY);
        this.clipBottom = (int) (650.0f * ScreenMetrics.scaleY);
    
        this.gemIcons = new Sprite[6];
        final String[] gemIconPaths = {"shop/shop_gem_05", "shop/shop_gem_06", "shop/shop_gem_07", "shop/shop_gem_08", "shop/shop_gem_09", "shop/shop_gem_10"};
        for (int k = 0; k < gemIconPaths.length; ++k) {
            this.gemIcons[k] = new Sprite(ResourceLoader.loadBitmap(gemIconPaths[k]));
        }
        textPaint = new Paint(1);
        Typeface typeface1 = Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF");
        textPaint.setTypeface(typeface1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18.0f * ScreenMetrics.scaleX);
        // Builds one view per page item, passing i+1 for both numeric arguments. The flag given to
        // setInfo is true only for i = 1 and i = 3, because the loop never reaches 4 or 5.
        this.pageItems = new ArrayList();
        for (int i = 0; i < 4; ++i) {
            pageItems.add(new ShopItemView(this, i + 1, i + 1));
            final boolean b = i == 1 || i == 3 || i == 4 || i == 5;
            this.pageItems.get(i).setInfo(b, this.discounts[i], this.label);
            this.pageItems.get(i).setCountAndPrice(goldAmounts[i], itemCounts[i]);
        }
        // Must run after pageItems is filled, because it copies those views into listItems behind
        // the two leading entries.
        this.rebuildItems();

        paint = new Paint();

        this.shopIcons = new Sprite[6];
        this.shopIcons[0] = new Sprite(ResourceLoader.loadBitmap("shop/box1"));
        this.shopIcons[1] = new Sprite(ResourceLoader.loadBitmap("shop/box2"));
        this.shopIcons[2] = new Sprite(ResourceLoader.loadBitmap("shop/card1"));
        this.shopIcons[3] = new Sprite(ResourceLoader.loadBitmap("shop/card2"));
        this.shopIcons[4] = new Sprite(ResourceLoader.loadBitmap("shop/king"));
        this.shopIcons[5] = new Sprite(ResourceLoader.loadBitmap("shop/xing"));
        this.currencyIcons = new Sprite[2];
        this.currencyIcons[0] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gem_12"));
        this.currencyIcons[1] = new Sprite(ResourceLoader.loadBitmap("shop/shop_gold_06"));
        this.progressBars = new TextLabel[4];
        if (this.progressBars == null) {
            this.progressBars = new TextLabel[4];
        }
        // Each label is sized at 153 scaled units wide with a 1000-unit trial height, measured,
        // then resized to its measured height. A result over 45 scaled units marks the label as
        // scrollable.
        for (int i = 0; i < this.progressBars.length; ++i) {
            if (this.progressBars[i] == null) {
                this.progressBars[i] = new TextLabel();
            }
            this.progressBars[i].setFont(TextLabel.defaultFont);
            this.progressBars[i].setText(LocalizedText.categoryLabels[0][i]);
            this.progressBars[i].setSize((int) (153.0f * ScreenMetrics.scaleX), (int) (1000.0f * ScreenMetrics.scaleY));
            this.progressBars[i].setTextSize((int) (28.0f * ScreenMetrics.scale));
            this.progressBars[i].setColor(Color.argb(255, 0, 0, 0));
            this.progressBars[i].measure();
            this.progressBars[i].setSize((int) (153.0f * ScreenMetrics.scaleX), (int) (this.progressBars[i]).measure());
            this.slideOffsets[i] = 0;
            if ((this.progressBars[i]).measure() > 45.0f * ScreenMetrics.scaleY) {
                this.scrollable[i] = true;
            }
        }

        // When the shared hint slot for KIND_4 is not free, a hint is shown pointing just right of
        // the fourth grid button's position: x is 67 scaled units past its left edge and y is half
        // a button height below its top. This same case limits onTouch to that one button.
        if (!GuidanceHint.slotFree[GuidanceHint.KIND_4]) {
            if (GameManager.getGT() == null) {
                GameManager.setGT(new GuidanceHint());
            }
            GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_4, (int) ((UiLayout.shop.positions[3][0] + 67) * ScreenMetrics.scaleX), (int) (UiLayout.shop.positions[3][1] * ScreenMetrics.scaleY + Assets.buttonSprites[0].bitmap.getHeight() / 2), StringTable.getText(86), 1, ScreenMetrics.screenHeight);

        }
        // Always returns false once setup is done.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Black at alpha 100 over the whole screen, so the scene behind stays visible but darker.
        this.overlay.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        Assets.panelFrame.drawNineSlice(canvas, null, (int) (29.0f * ScreenMetrics.scaleX), (int) (50.0f * ScreenMetrics.scaleY), (int) (472.0f * ScreenMetrics.scaleX), (int) (757.0f * ScreenMetrics.scaleY), -1);
        Assets.panelInner.drawNineSlice(canvas, null, (int) (46.0f * ScreenMetrics.scaleX), (int) (135.0f * ScreenMetrics.scaleY), (int) (438.0f * ScreenMetrics.scaleX), (int) (650.0f * ScreenMetrics.scaleY), -1);
        Assets.innerPanelShadow.drawNineSlice(canvas, null, (int) (45.0f * ScreenMetrics.scaleX), (int) (135.0f * ScreenMetrics.scaleY), (int) (438.0f * ScreenMetrics.scaleX), (int) (650.0f * ScreenMetrics.scaleY), -1);
        // When pressed, the close button is drawn at 1.2 scale and moved left and up by a tenth of
        // its size. Growing by 0.2 and shifting by 0.1 keeps its centre in place: a 50-wide button
        // becomes 60 wide and starts 5 pixels further left.
        Assets.closeButton.drawTile(canvas, 450.0f * ScreenMetrics.scaleX - (this.closeClicked ? 0.2f : 0.0f) * (Assets.closeButton.bitmap.getWidth() / 2), Float.valueOf(41.0f * ScreenMetrics.scaleY - (this.closeClicked ? 0.2f : 0.0f) * (Assets.closeButton.bitmap.getHeight() / 2)), this.closeClicked ? 1.2f : 1.0f, Float.valueOf(this.closeClicked ? 1.2f : 1.0f), 255, 0.0f, 0, 0);
        // Each branch draws the four tabs and titles, lowering only the active one, and then calls
        // that page's painter. A tabState of -1 matches no branch.
        if (this.tabState == 0) {
            this.tabs[0].drawImage(canvas, this.tabs[0].bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - tabs[0].bitmap.getWidth() >> 1, (int) (this.tabIconY * ScreenMetrics.scaleY) - tabs[0].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[3].drawImage(canvas, this.tabs[3].bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[3].bitmap.getHeight() >> 1, (Paint) null);
            this.titleGold.drawImage(canvas, this.titleGold.bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - titleGold.bitmap.getWidth() >> 1, (int) (this.titleY * ScreenMetrics.scaleY) - titleGold.bitmap.getHeight() >> 1, (Paint) null);
            this.titleGem.drawImage(canvas, this.titleGem.bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - titleGem.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleGem.bitmap.getHeight() >> 1, (Paint) null);
            this.titleCard.drawImage(canvas, this.titleCard.bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - titleCard.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleCard.bitmap.getHeight() >> 1, (Paint) null);
            this.titleVip.drawImage(canvas, this.titleVip.bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - titleVip.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleVip.bitmap.getHeight() >> 1, (Paint) null);
            this.drawGoldRows(canvas);
        } else if (this.tabState == 1) {
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[0].drawImage(canvas, this.tabs[0].bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - tabs[0].bitmap.getWidth() >> 1, (int) (this.tabIconY * ScreenMetrics.scaleY) - tabs[0].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[3].drawImage(canvas, this.tabs[3].bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[3].bitmap.getHeight() >> 1, (Paint) null);
            this.titleGold.drawImage(canvas, this.titleGold.bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - titleGold.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleGold.bitmap.getHeight() >> 1, (Paint) null);
            this.titleGem.drawImage(canvas, this.titleGem.bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - titleGem.bitmap.getWidth() >> 1, (int) (this.titleY * ScreenMetrics.scaleY) - titleGem.bitmap.getHeight() >> 1, (Paint) null);
            this.titleCard.drawImage(canvas, this.titleCard.bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - titleCard.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleCard.bitmap.getHeight() >> 1, (Paint) null);
            this.titleVip.drawImage(canvas, this.titleVip.bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - titleVip.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleVip.bitmap.getHeight() >> 1, (Paint) null);
            this.drawItemList(canvas);
        } else if (this.tabState == 3) {
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[0].drawImage(canvas, this.tabs[0].bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - tabs[0].bitmap.getWidth() >> 1, (int) (this.tabIconY * ScreenMetrics.scaleY) - tabs[0].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[3].drawImage(canvas, this.tabs[3].bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[3].bitmap.getHeight() >> 1, (Paint) null);
            this.titleGold.drawImage(canvas, this.titleGold.bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - titleGold.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleGold.bitmap.getHeight() >> 1, (Paint) null);
            this.titleGem.drawImage(canvas, this.titleGem.bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - titleGem.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleGem.bitmap.getHeight() >> 1, (Paint) null);
            this.titleCard.drawImage(canvas, this.titleCard.bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - titleCard.bitmap.getWidth() >> 1, (int) (this.titleY * ScreenMetrics.scaleY) - titleCard.bitmap.getHeight() >> 1, (Paint) null);
            this.titleVip.drawImage(canvas, this.titleVip.bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - titleVip.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleVip.bitmap.getHeight() >> 1, (Paint) null);
            // tabState 3 belongs to the third tab position, which is why the card title is raised
            // here.
            this.drawPurchaseGrid(canvas);
        } else if (this.tabState == 2) {
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[1].drawImage(canvas, this.tabs[1].bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (Paint) null);
            this.tabs[2].drawImage(canvas, this.tabs[2].bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - tabs[2].bitmap.getWidth() >> 1, (int) (this.tabIconY * ScreenMetrics.scaleY) - tabs[2].bitmap.getHeight() >> 1, (Paint) null);
            this.titleGold.drawImage(canvas, this.titleGold.bitmap, (int) (this.tab0X * ScreenMetrics.scaleX) - titleGold.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleGold.bitmap.getHeight() >> 1, (Paint) null);
            this.titleGem.drawImage(canvas, this.titleGem.bitmap, (int) (this.tab1X * ScreenMetrics.scaleX) - titleGem.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleGem.bitmap.getHeight() >> 1, (Paint) null);
            this.titleCard.drawImage(canvas, this.titleCard.bitmap, (int) (this.tab2X * ScreenMetrics.scaleX) - titleCard.bitmap.getWidth() >> 1, (int) (this.rowY * ScreenMetrics.scaleY) - titleCard.bitmap.getHeight() >> 1, (Paint) null);
            this.titleVip.drawImage(canvas, this.titleVip.bitmap, (int) (this.tab3X * ScreenMetrics.scaleX) - titleVip.bitmap.getWidth() >> 1, (int) (this.titleY * ScreenMetrics.scaleY) - titleVip.bitmap.getHeight() >> 1, (Paint) null);
            // tabState 2 belongs to the fourth tab position, drawn with tabs[2] as its active
            // image.
            this.drawVipCards(canvas);
        }

    }

    @Override
    public void update() {
        // Runs only while the grid page is open, so label offsets keep their position while other
        // tabs are shown.
        if (this.tabState == 3) {
            // Long labels scroll upward and start again from below once fully out of view
            for (int i = 0; i < this.progressBars.length; ++i) {
                if (this.scrollable[i]) {
                    if (this.slideOffsets[i] < -this.progressBars[i].measure()) {
                        // For example, with a 90-pixel label the offset steps 0, -2, … down to
                        // -92. Because -92 is below -90, it is reset to 55 scaled units, just
                        // below the 45-unit window.
                        this.slideOffsets[i] = (int) (55.0f * (float) ScreenMetrics.scaleY);
                    } else {
                        // The local name refers to the same array, so the two decrements together
                        // move the label 2 pixels per update.
                        final int[] slideOffsets = this.slideOffsets;
                        final int n = i;
                        --slideOffsets[n];
                        --this.slideOffsets[n];
                    }
                }
            }
        }
    }

    @Override
    public boolean onKey(final int n, final KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void advance() {
    }

    @Override
    public void onTouch(final MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        // Normal handling runs when no guidance hint exists or the hint is hidden. Otherwise only
        // the hint branch at the end runs.
        if (GameManager.getGT() == null || !GameManager.getGT().isShowing()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The close-button hit box reaches from a tenth of the button's size above and
                // left of its anchor to 1.2 times its size below and right, so it covers the
                // enlarged pressed image.
                if (Collision.contains(x, y, 450.0f * ScreenMetrics.scaleX - Assets.closeButton.bitmap.getWidth() / 2 * 0.2f, 41.0f * ScreenMetrics.scaleY - Assets.closeButton.bitmap.getHeight() / 2 * 0.2f, 450.0f * ScreenMetrics.scaleX + Assets.closeButton.bitmap.getWidth() * 1.2f, 41.0f * ScreenMetrics.scaleY + Assets.closeButton.bitmap.getHeight() * 1.2f)) {
                    this.closeClicked = true;
                } else if (Collision.contains(x, y, (int) (this.tab0X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (int) (this.tab0X * ScreenMetrics.scaleX) + tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[1].bitmap.getHeight() >> 1)) {
                    this.tab0Clicked = true;
                } else if (Collision.contains(x, y, (int) (this.tab1X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (int) (this.tab1X * ScreenMetrics.scaleX) + tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[1].bitmap.getHeight() >> 1)) {
                    this.tab1Clicked = true;
                } else if (Collision.contains(x, y, (int) (this.tab2X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (int) (this.tab2X * ScreenMetrics.scaleX) + tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[1].bitmap.getHeight() >> 1)) {
                    this.tab2Clicked = true;
                } else if (Collision.contains(x, y, (int) (this.tab3X * ScreenMetrics.scaleX) - tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[3].bitmap.getHeight() >> 1, (int) (this.tab3X * ScreenMetrics.scaleX) + tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[3].bitmap.getHeight() >> 1)) {
                    this.tab3Clicked = true;
                }
                // Page button presses are tested on ACTION_DOWN as well, so a touch that starts on
                // a tab can also mark a button if the boxes overlap.
                if (this.tabState == 0) {
                    for (int i = 0; i < 4; ++i) {
                        // Cell origin for a 2-by-2 grid, with column i%2 and row i/2. The half-gap
                        // terms cancel, leaving x = 76 + column*(34 + cell width) and y = 200 +
                        // row*(cell height + 53). At scale 1 with a 150x230 cell, cell 3 lands at
                        // (260, 483).
                        final int n = (int) (76.0f * ScreenMetrics.scaleX + 34.0f * ScreenMetrics.scaleX / 2.0f + i % 2 * (34.0f * ScreenMetrics.scaleX + this.itemBack.bitmap.getWidth()) - 34.0f * ScreenMetrics.scaleX / 2.0f);
                        final int n2 = (int) (200.0f * ScreenMetrics.scaleY + 53.0f * ScreenMetrics.scaleY / 2.0f + i / 2 * (this.itemBack.bitmap.getHeight() + 53.0f * ScreenMetrics.scaleY) - 53.0f * ScreenMetrics.scaleY / 2.0f);
                        final int n3 = n + (int) (20.0f * ScreenMetrics.scaleX);
                        final int n4 = n2 + (int) (197.0f * ScreenMetrics.scaleY);
                        // The button box starts where the pressed button image is drawn. It is 134
                        // scaled units times 1.2 wide and one pressed-image height tall, so it
                        // matches the enlarged drawing.
                        if (Collision.contains(x, y, Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2 + n3, Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2 + n4, (int) (n3 + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2) + 134.0f * ScreenMetrics.scaleX * 1.2f), n4 + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2) + Assets.buttonSprites[1].bitmap.getHeight())) {
                            selected[i] = true;
                        }
                    }
                } else if (this.tabState == 1) {
                    // Forwards the press to each real item view, which tracks its own pressed
                    // state. The return value is used only on release.
                    for (int j = 0; j < this.listItems.size(); ++j) {
                        if ((this.listItems).get(j).itemId != -1) {
                            (this.listItems).get(j).onTouch(motionEvent);
                        }
                    }
                } else if (this.tabState == 3) {
                    int k = 0;
                    // While the grid page's close countdown is running, the press is dropped
                    // before any button can be marked.
                    if (this.purchaseDelay > 0) {
                        return;
                    }

                    // Grid buttons sit at UiLayout.shop.positions, shifted by the difference
                    // between the normal and pressed image halves, which is the same offset
                    // drawPurchaseGrid uses for the pressed image.
                    while(k < this.selected.length) {
                        if (Collision.contains(x, y, (int)((float)UiLayout.shop.positions[k][0] * ScreenMetrics.scaleX + (float)(Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2)), (int)((float)UiLayout.shop.positions[k][1] * ScreenMetrics.scaleY + (float)(Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2)), (int)((float)UiLayout.shop.positions[k][0] * ScreenMetrics.scaleX + (float)(Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2) + 134.0F * ScreenMetrics.scaleX * 1.2F), (int)((float)UiLayout.shop.positions[k][1] * ScreenMetrics.scaleY + (float)(Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2) + (float)Assets.buttonSprites[1].bitmap.getHeight()))) {
                            this.selected[k] = true;
                        }

                        ++k;
                    }

                } else if (this.tabState == 2) {
                    // The three VIP buttons use the sizes and left edge that drawVipCards stored
                    // in fields. Until that page has been drawn once, those fields are zero and
                    // the boxes collapse.
                    for (int n5 = 0; n5 < 3; ++n5) {
                        final float n6 = (int) ((n5 * 120 + 220) * ScreenMetrics.scaleY) - this.itemHeight / 2.0f;
                        // Each box is vertically centred on its row centre, (row*120 + 220)
                        // scaled, and ends 10 scaled units inside the card's right edge, matching
                        // where drawVipCards places the buy button.
                        if (Collision.contains(x, y, this.itemLeft + this.itemWidth - this.buyButtonWidth - 10.0f * ScreenMetrics.scaleX, this.itemHeight / 2.0f + n6 - this.buyButtonHeight / 2.0f, this.itemLeft + this.itemWidth - 10.0f * ScreenMetrics.scaleX, n6 + this.itemHeight / 2.0f + this.buyButtonHeight / 2.0f)) {
                            this.selected[n5] = true;
                        }
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // A release acts only on a control that was pressed and is still under the finger,
                // so sliding off a control cancels it.
                if (this.closeClicked && Collision.contains(x, y, 450.0f * ScreenMetrics.scaleX - Assets.closeButton.bitmap.getWidth() / 2 * 0.2f, 41.0f * ScreenMetrics.scaleY - Assets.closeButton.bitmap.getHeight() / 2 * 0.2f, 450.0f * ScreenMetrics.scaleX + Assets.closeButton.bitmap.getWidth() * 1.2f, 41.0f * ScreenMetrics.scaleY + Assets.closeButton.bitmap.getHeight() * 1.2f)) {
                    GameManager.closeScreen(null);
                } else if (this.tab0Clicked && Collision.contains(x, y, (int) (this.tab0X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (int) (this.tab0X * ScreenMetrics.scaleX) + tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[1].bitmap.getHeight() >> 1)) {
                    this.tabState = 0x0;
                } else if (this.tab1Clicked && Collision.contains(x, y, (int) (this.tab1X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (int) (this.tab1X * ScreenMetrics.scaleX) + tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[1].bitmap.getHeight() >> 1)) {
                    this.tabState = 0x1;
                } else if (this.tab2Clicked && Collision.contains(x, y, (int) (this.tab2X * ScreenMetrics.scaleX) - tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[1].bitmap.getHeight() >> 1, (int) (this.tab2X * ScreenMetrics.scaleX) + tabs[1].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[1].bitmap.getHeight() >> 1)) {
                    this.tabState = 0x3;
                } else if (this.tab3Clicked && Collision.contains(x, y, (int) (this.tab3X * ScreenMetrics.scaleX) - tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) - tabs[3].bitmap.getHeight() >> 1, (int) (this.tab3X * ScreenMetrics.scaleX) + tabs[3].bitmap.getWidth() >> 1, (int) (this.tabY * ScreenMetrics.scaleY) + tabs[3].bitmap.getHeight() >> 1)) {
                    this.tabState = 0x2;
                }
                // These checks run after any tab switch above, so they use the page that is active
                // after the switch. selected entries are set only on the page that was active at
                // press time.
                if (this.tabState == 0) {
                    for (int l = 0; l < 4; ++l) {
                        final int n7 = (int) (76.0f * ScreenMetrics.scaleX + 34.0f * ScreenMetrics.scaleX / 2.0f + l % 2 * (34.0f * ScreenMetrics.scaleX + this.itemBack.bitmap.getWidth()) - 34.0f * ScreenMetrics.scaleX / 2.0f);
                        final int n8 = (int) (200.0f * ScreenMetrics.scaleY + 53.0f * ScreenMetrics.scaleY / 2.0f + l / 2 * (this.itemBack.bitmap.getHeight() + 53.0f * ScreenMetrics.scaleY) - 53.0f * ScreenMetrics.scaleY / 2.0f);
                        final int n9 = n7 + (int) (20.0f * ScreenMetrics.scaleX);
                        final int n10 = n8 + (int) (197.0f * ScreenMetrics.scaleY);
                        if (this.selected[l] && Collision.contains(x, y, Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2 + n9, Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2 + n10, (int) (n9 + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2) + 134.0f * ScreenMetrics.scaleX * 1.2f), n10 + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2) + Assets.buttonSprites[1].bitmap.getHeight())) {
                            // The payment id is the row plus 6, and the amount comes from a
                            // four-entry table indexed by the row. The callback is given this
                            // screen and the row.
                            final BuyItemCallback callback = new BuyItemCallback(this, l);
                            PayLauncher.startPay(l + 6, (new int[]{200, 400, 600, 1000})[l], callback);
                        }
                    }
                } else if (this.tabState == 1) {
                    for (int n11 = 0; n11 < this.listItems.size(); ++n11) {
                        if ((this.listItems).get(n11).itemId != -1) {
                            // The item view's onTouch result minus one picks the payment. A result
                            // of 0 or less gives an index below zero, and no payment starts.
                            final int mIndex = (this.listItems).get(n11).onTouch(motionEvent) - 1;
                            if (mIndex >= 0) {
                                final UseItemCallback callback = new UseItemCallback(this, mIndex);
                                PayLauncher.startPay(mIndex + 10, (new int[]{200, 400, 600, 1000})[mIndex], callback);
                            }
                        }

                    }
                } else if (this.tabState == 3) {
                    for (int n12 = 0; n12 < this.selected.length; ++n12) {
                        if (this.selected[n12]) {
                            // tryPurchase appears last in the condition, so currency is checked
                            // and spent only when the release is inside the pressed button.
                            if (Collision.contains(x, y, (int) ((float) UiLayout.shop.positions[n12][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2)), (int) ((float) UiLayout.shop.positions[n12][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2)), (int) ((float) UiLayout.shop.positions[n12][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2) + 134.0f * ScreenMetrics.scaleX * 1.2f), (int) ((float) UiLayout.shop.positions[n12][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2) + Assets.buttonSprites[1].bitmap.getHeight())) && this.tryPurchase(n12)) {
                                Log.e("TAG", "" + n12);
                                MainMenuScreen.thirdScreen.level = n12;
                                GameManager.pushScreen(MainMenuScreen.thirdScreen);
                            }
                            // Cleared whether or not the purchase went ahead.
                            this.selected[n12] = false;
                        }
                    }
                } else if (this.tabState == 2) {
                    for (int n13 = 0; n13 < 3; ++n13) {
                        final float n14 = (int) ((n13 * 120 + 220) * ScreenMetrics.scaleY) - this.itemHeight / 2.0f;
                        if (this.selected[n13] && Collision.contains(x, y, this.itemLeft + this.itemWidth - this.buyButtonWidth - 10.0f * ScreenMetrics.scaleX, this.itemHeight / 2.0f + n14 - this.buyButtonHeight / 2.0f, this.itemLeft + this.itemWidth - 10.0f * ScreenMetrics.scaleX, n14 + this.itemHeight / 2.0f + this.buyButtonHeight / 2.0f)) {
                            // Logs the row's price and its three reward counts before the payment
                            // starts. The payment id is the row plus 3, and the amount comes from
                            // a three-entry table.
                            Log.e("TAG", "VIP购买:价格=" + this.vipPrices[n13] + " 金币=" + this.vipRewards[n13][0] + " 钻石=" + this.vipRewards[n13][1] + " 卡牌=" + this.vipRewards[n13][2]);
                            final RandomRewardCallback callback = new RandomRewardCallback(this, n13);
                            PayLauncher.startPay(n13 + 3, (new int[]{600, 800, 1000})[n13], callback);
                        }
                    }
                }
                // Every release resets all click and press flags, so no press carries over to the
                // next gesture.
                this.clearClicks();
                for (int n15 = 0; n15 < this.selected.length; ++n15) {
                    this.selected[n15] = false;
                }
            }
        } else if (motionEvent.getActionMasked() == 0) {
            // While the guide hint is showing, only its highlighted button reacts
            for (int n16 = 0; n16 < this.selected.length; ++n16) {
                // The hint branch compares the masked action with 0 and 1, which are ACTION_DOWN
                // and ACTION_UP. Only button 3 can be pressed, and only while the hint shown is
                // KIND_4.
                if (Collision.contains(x, y, (int) (UiLayout.shop.positions[n16][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2)), (int) (UiLayout.shop.positions[n16][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2)), (int) (UiLayout.shop.positions[n16][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2) + 134.0f * ScreenMetrics.scaleX * 1.2f), (int) (UiLayout.shop.positions[n16][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2) + Assets.buttonSprites[1].bitmap.getHeight())) && GameManager.getGT().getSlot() == GuidanceHint.KIND_4 && n16 == 3) {
                    this.selected[n16] = true;
                }
            }
        } else if (motionEvent.getActionMasked() == 1) {
            for (int n16 = 0; n16 < this.selected.length; ++n16) {
                // Completing the hinted tap dismisses the hint, saves game data and opens
                // thirdScreen at level 3. It does not call tryPurchase, so nothing is spent.
                if (this.selected[n16] && Collision.contains(x, y, (int) (UiLayout.shop.positions[n16][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2)), (int) (UiLayout.shop.positions[n16][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2)), (int) (UiLayout.shop.positions[n16][0] * ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2) + 134.0f * ScreenMetrics.scaleX * 1.2f), (int) (UiLayout.shop.positions[n16][1] * ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2) + Assets.buttonSprites[1].bitmap.getHeight())) && GameManager.getGT().getSlot() == GuidanceHint.KIND_4 && n16 == 3) {
                    GameManager.getGT().dismiss();
                    new GameData().save();
                    MainMenuScreen.thirdScreen.level = n16;
                    GameManager.pushScreen(MainMenuScreen.thirdScreen);
                }
            }
        }
    }



    /**
     * Chooses gold or gems by goldFlags[index] and compares the balance with costs[index] using
     * strict less-than, so a balance equal to the cost is enough. On success the cost is
     * subtracted as a negative add. For example, with 500 gold, item 0 (548 gold) fails,
     * showPurchaseResult(0) runs, and the balance stays the same.
     */
    private boolean tryPurchase(final int index) {
        boolean b = true;
        if (this.goldFlags[index]) {
            if (GameData.getGold() < costs[index]) {
                showPurchaseResult(0);
                b = false;
            }
        } else if (GameData.getGems() < costs[index]) {
            showPurchaseResult(1);
            b = false;
        }
        if (b) {
            if (this.goldFlags[index]) {
                GameData.addGold(-costs[index]);
            } else {
                GameData.addGems(-costs[index]);
            }
        }
        return b;
    }

    /**
     * Called by tryPurchase with 0 when gold is short and 1 when gems are short. It always starts
     * payment id 1 with amount 1200 and hands resultType to the callback.
     */
    public static void showPurchaseResult(int resultType) {
        PayLauncher.startPay(1, 1200, new TimedRewardCallback(resultType));
    }

    private void clearClicks() {
        this.closeClicked = false;
        this.tab0Clicked = false;
        this.tab1Clicked = false;
        this.tab2Clicked = false;
        this.tab3Clicked = false;
    }

    /**
     * Lets other code open the popup on a given page without a tab tap. Values other than 0 to 3
     * leave only the frame and tabs drawn.
     */
    public void setTabState(final byte tabState) {
        this.tabState = tabState;
    }

    /**
     * Draws the gold packs in the same 2-by-2 cell layout that onTouch hit-tests. Each cell stacks
     * its icon, a reward count strip and a priced button.
     */
    private void drawGoldRows(final Canvas canvas) {
        final int n = this.itemBack.bitmap.getWidth();
        // Height of the icon area at the top of each cell. The icon is centred inside it, and the
        // price strip starts just below it.
        final int n2 = (int) (145.0f * ScreenMetrics.scaleY);
        for (int i = 0; i < 4; ++i) {
            final int n3 = (int) (76.0f * ScreenMetrics.scaleX + 34.0f * ScreenMetrics.scaleX / 2.0f + i % 2 * (34.0f * ScreenMetrics.scaleX + this.itemBack.bitmap.getWidth()) - 34.0f * ScreenMetrics.scaleX / 2.0f);
            final int n4 = (int) (200.0f * ScreenMetrics.scaleY + 53.0f * ScreenMetrics.scaleY / 2.0f + i / 2 * (this.itemBack.bitmap.getHeight() + 53.0f * ScreenMetrics.scaleY) - 53.0f * ScreenMetrics.scaleY / 2.0f);
            this.itemBack.drawImage(canvas, this.itemBack.bitmap, n3, 0 + n4, (Paint) null);
            final int n5 = n3 + (n - this.goldIcons[i].bitmap.getWidth() >> 1);
            final int n6 = 0 + n4 + (n2 - this.goldIcons[i].bitmap.getHeight() >> 1);
            this.goldIcons[i].drawImage(canvas, this.goldIcons[i].bitmap, n5, n6, (Paint) null);
            final int n7 = n3 + (n - this.priceBack.bitmap.getWidth() >> 1);
            final int n8 = 0 + n4 + n2;
            this.priceBack.drawImage(canvas, this.priceBack.bitmap, n7, n8, (Paint) null);
            // The last label, "x1000", has one more digit than the others, so it starts 5 scaled
            // units further left.
            this.numberFont[0].drawString(canvas, this.numberFont, n7 + ((i == 3) ? ((int) (20.0f * ScreenMetrics.scaleX)) : ((int) (25.0f * ScreenMetrics.scaleX))), n8 + (int) (9.0f * ScreenMetrics.scaleY), ScreenMetrics.countDigitMap, "x" + this.rewardAmounts[i], (Paint) null, 0, 1.0f);
            final int n9 = n3 + (int) (20.0f * ScreenMetrics.scaleX);
            final int n10 = 0 + n4 + (int) (197.0f * ScreenMetrics.scaleY);
            // A pressed button is drawn with the larger pressed image, widened by 1.2 and centred
            // on the normal image's position. The price text is also scaled by 1.2.
            if (this.selected[i]) {
                Assets.buttonSprites[1].drawFrame(canvas, null, n9 + Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2, n10 + Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2, (int) (134.0f * ScreenMetrics.scaleX * 1.2f), -1);
            } else {
                Assets.buttonSprites[0].drawFrame(canvas, null, n9, n10, (int) (134.0f * ScreenMetrics.scaleX), -1);
            }
            final int n11 = (int) (40.0f * ScreenMetrics.scaleX) + n3;
            final int n12 = 0 + n4 + (int) (204.0f * ScreenMetrics.scaleY);
            final int n13 = n3 + (int) (66.0f * ScreenMetrics.scaleX);
            final int n14 = 0 + n4 + (int) (211.0f * ScreenMetrics.scaleY);
            Assets.priceFonts[0].drawString(canvas, Assets.priceFonts, n13, n14, ScreenMetrics.dollarDigitMap, "$" + Integer.toString(this.goldPrices[i]), (Paint) null, 0, this.selected[i] ? 1.2f : 1.0f);
        }
    }

    /**
     * Clips to the list box so entries placed outside it are hidden. canvas.save and restore keep
     * the clip from affecting later drawing.
     */
    private void drawItemList(final Canvas canvas) {
        canvas.save();
        canvas.clipRect(this.clipLeft, this.clipTop + this.itemSpacingY / 2.0f, this.clipLeft + this.clipWidth, this.clipTop + this.clipBottom - this.itemSpacingY / 2.0f);
        for (int i = 0; i < this.listItems.size(); ++i) {
            // The column pitch is gap plus panel width, which is always 202 scaled units, and the
            // -15 moves items slightly left.
            final int n = (int) (this.clipLeft + this.itemSpacingX / 2.0f + i % 2 * (this.itemSpacingX + this.panelBack.bitmap.getWidth()) - 15.0f * ScreenMetrics.scaleX);
            // The row is i/2 - 1, so the two leading entries fall on row -1 above the box, and
            // page items 2–3 and 4–5 fill rows 0 and 1. The vertical pitch is always 268 scaled
            // units.
            final int n2 = (int) (this.clipTop + this.itemSpacingY / 2.0f + (i / 2 - 1) * (this.panelBack.bitmap.getHeight() + this.itemSpacingY) + 35.0f * ScreenMetrics.scaleY);
            if (this.listItems.get(i).itemId != -1) {
                (this.listItems).get(i).draw(canvas, this.gemIcons[(this.listItems).get(i).resultCode - 1], n, (int) (this.scrollY + n2), this.textPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Draws five card rows. Rows 0 to 2 have an icon, a caption, three reward counts and a buy
     * button; rows 3 and 4 show only a centred caption. Each bitmap is loaded again on every
     * frame.
     */
    private void drawVipCards(final Canvas canvas) {
        for (int i = 0; i < 5; ++i) {
            final Sprite sprite = new Sprite(ResourceLoader.loadBitmap("buypop/itembg"));
            this.itemWidth = sprite.bitmap.getWidth();
            this.itemHeight = sprite.bitmap.getHeight();
            // Centres the card horizontally and moves it 3 scaled units left. Because it is stored
            // in a field, onTouch uses the same left edge.
            this.itemLeft = ScreenMetrics.screenWidth / 2 - sprite.bitmap.getWidth() / 2 - 3.0f * ScreenMetrics.scaleX;
            final float n = (int) ((i * 120 + 220) * ScreenMetrics.scaleY) - sprite.bitmap.getHeight() / 2;
            sprite.drawImage(canvas, sprite.bitmap, this.itemLeft, n, null);
            if (i < 3) {
                final Sprite sprite2 = new Sprite(ResourceLoader.loadBitmap("buypop/iconimg" + (i + 1)));
                sprite2.drawImage(canvas, sprite2.bitmap, this.itemLeft + 10.0f * ScreenMetrics.scaleX, n + sprite.bitmap.getHeight() / 2 - sprite2.bitmap.getHeight() / 2, null);
                final String s = (i < 2) ? "buypop/text0" : "buypop/text1";
                final Sprite sprite3 = new Sprite(ResourceLoader.loadBitmap(s));
                final Bitmap bitmap = sprite3.bitmap;
                final float itemLeft = this.itemLeft;
                final int n2 = (i < 2) ? 200 : 185;
                sprite3.drawImage(canvas, bitmap, n2 * ScreenMetrics.scaleX + itemLeft - sprite3.bitmap.getWidth() / 2, sprite.bitmap.getHeight() + n - sprite3.bitmap.getHeight() - 10.0f * ScreenMetrics.scaleY, null);
                for (int j = 0; j < 3; ++j) {
                    // Each reward icon is centred 110 - 80*j scaled units left of the screen
                    // centre, so at scale 1 they sit at centre -110, -30 and +50. Each count
                    // starts 35 - 18 units to the right of its icon.
                    final float n3 = ScreenMetrics.screenWidth / 2 - (110 - j * 80) * ScreenMetrics.scaleX;
                    final float n4 = ScreenMetrics.screenWidth / 2 - (75 - j * 80) * ScreenMetrics.scaleX;
                    final float n5 = n + 45.0f * ScreenMetrics.scaleY;
                    final String s2 = (j == 0) ? "gold_" : ((j == 1) ? "gem_" : "card_");
                    final Sprite sprite4 = new Sprite(ResourceLoader.loadBitmap("buypop/" + s2 + (i + 1)));
                    sprite4.drawImage(canvas, sprite4.bitmap, n3 - sprite4.bitmap.getWidth() / 2, n5 - sprite4.bitmap.getHeight() / 2, null);
                    Assets.countFonts[0].drawString(canvas, Assets.countFonts, (int)(n4 - 18.0f * ScreenMetrics.scaleX), (int)n5, ScreenMetrics.upperCountDigitMap, "X" + this.vipRewards[i][j], (Paint) null, 0, 1.0f);
                }
                final Sprite sprite5 = new Sprite(ResourceLoader.loadBitmap("buypop/buybtn"));
                this.buyButtonWidth = sprite5.bitmap.getWidth();
                this.buyButtonHeight = sprite5.bitmap.getHeight();
                final Bitmap bitmap2 = sprite5.bitmap;
                // The buy button is right-aligned 10 scaled units inside the card and vertically
                // centred. Its size goes into fields that onTouch reads.
                final float n6 = this.itemLeft + sprite.bitmap.getWidth() - sprite5.bitmap.getWidth() - 10.0f * ScreenMetrics.scaleX;
                final float n7 = sprite5.bitmap.getWidth();
                final float n8 = sprite.bitmap.getHeight() / 2;
                final float n9 = n + n8 - sprite5.bitmap.getHeight() / 2;
                // When pressed, the button and its text are drawn at 1.2 scale and shifted by a
                // tenth of their size, so they grow around the same centre.
                final float n10 = this.selected[i] ? 0.1f : 0.0f;
                final float n11 = sprite5.bitmap.getHeight();
                final float selected = this.selected[i] ? 0.1f : 0.0f;
                sprite5.drawSliceBitmap(canvas, bitmap2, n6 - n10 * n7, n9 - selected * n11, this.selected[i] ? 1.2f : 1.0f, this.selected[i] ? 1.2f : 1.0f, 255, 0.0f, 0.0f, 0.0f, 0, 0, 0);
                final Sprite sprite6 = new Sprite(ResourceLoader.loadBitmap("buypop/buytext"));
                final Bitmap bitmap3 = sprite6.bitmap;
                final float n12 = this.itemLeft + sprite.bitmap.getWidth() - sprite5.bitmap.getWidth() / 2 - sprite6.bitmap.getWidth() / 2 - 10.0f * ScreenMetrics.scaleX;
                final float n13 = sprite6.bitmap.getWidth();
                final float n14 = sprite.bitmap.getHeight() / 2;
                final float n15 = n + n14 - sprite6.bitmap.getHeight() / 2;
                final float n16 = this.selected[i] ? 0.1f : 0.0f;
                final float n17 = sprite6.bitmap.getHeight();
                final float selected2 = this.selected[i] ? 0.1f : 0.0f;
                sprite6.drawSliceBitmap(canvas, bitmap3, n12 - n16 * n13, n15 - selected2 * n17, this.selected[i] ? 1.2f : 1.0f, this.selected[i] ? 1.2f : 1.0f, 255, 0.0f, 0.0f, 0.0f, 0, 0, 0);
            } else {
                final Sprite sprite7 = new Sprite(ResourceLoader.loadBitmap("buypop/text2"));
                sprite7.drawImage(canvas, sprite7.bitmap, this.itemLeft + sprite.bitmap.getWidth() / 2 - sprite7.bitmap.getWidth() / 2, n + sprite.bitmap.getHeight() / 2 - sprite7.bitmap.getHeight() / 2, null);
            }
        }
    }

    /**
     * Draws four filled rounded panels. The fill comes from the paint's style, which stays at the
     * default. It then draws the four item buttons, icons and prices, the scrolling labels, and
     * steps the close countdown.
     */
    private void drawPurchaseGrid(final Canvas canvas) {
        // The colour is set on every frame and overrides the white set in isFinished.
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(3.0f);
        this.borderPaint.setColor(Color.argb(255, 248, 220, 86));
        RectF rectF1 = new RectF();
        rectF1.left = (int) (54.0f * (float) ScreenMetrics.scaleX);
        rectF1.top = (int) (181.0f * (float) ScreenMetrics.scaleY);
        rectF1.right = (int) (479.0f * (float) ScreenMetrics.scaleX);
        rectF1.bottom = (int) (339.0f * (float) ScreenMetrics.scaleY);
        canvas.drawRoundRect(rectF1, 40.0f, 40.0f, this.borderPaint);
        this.shopIcons[5].drawFrame(canvas, null, (int) (202.0f * (float) ScreenMetrics.scaleX), (int) (181.0f * (float) ScreenMetrics.scaleY), (int) (275.0f * (float) ScreenMetrics.scaleX), -1);
        rectF1 = new RectF();
        rectF1.left = (int) (54.0f * (float) ScreenMetrics.scaleX);
        rectF1.top = (int) (369.0f * (float) ScreenMetrics.scaleY);
        rectF1.right = (int) (479.0f * (float) ScreenMetrics.scaleX);
        rectF1.bottom = (int) (527.0f * (float) ScreenMetrics.scaleY);
        canvas.drawRoundRect(rectF1, 40.0f, 40.0f, this.borderPaint);
        this.shopIcons[5].drawFrame(canvas, (Paint) null, (int) (202.0f * (float) ScreenMetrics.scaleX), (int) (369.0f * (float) ScreenMetrics.scaleY), (int) (275.0f * (float) ScreenMetrics.scaleX), -1);
        rectF1 = new RectF();
        rectF1.left = (int) (74.0f * (float) ScreenMetrics.scaleX);
        rectF1.top = (int) (565.0f * (float) ScreenMetrics.scaleY);
        rectF1.right = (int) (244.0f * (float) ScreenMetrics.scaleX);
        rectF1.bottom = (int) (737.0f * (float) ScreenMetrics.scaleY);
        canvas.drawRoundRect(rectF1, 40.0f, 40.0f, this.borderPaint);
        rectF1 = new RectF();
        rectF1.left = (int) (285.0f * (float) ScreenMetrics.scaleX);
        rectF1.top = (int) (565.0f * (float) ScreenMetrics.scaleY);
        rectF1.right = (int) (455.0f * (float) ScreenMetrics.scaleX);
        rectF1.bottom = (int) (737.0f * (float) ScreenMetrics.scaleY);
        canvas.drawRoundRect(rectF1, 40.0f, 40.0f, this.borderPaint);

        // Items with goldFlags true use the shared gold button images. Others use gemButton, whose
        // pressed form moves only horizontally, because its vertical offset subtracts the same
        // half-height from itself.
        for (int i = 0; i < UiLayout.shop.itemTypes.length; ++i) {
            if (this.goldFlags[i]) {
                if (this.selected[i]) {
                    Assets.buttonSprites[1].drawFrame(canvas,
                            (Paint)null,
                            (int)((float)UiLayout.shop.positions[i][0] * ScreenMetrics.scaleX + (float)(Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2)),
                            (int)((float)UiLayout.shop.positions[i][1] * ScreenMetrics.scaleY + (float)(Assets.buttonSprites[0].bitmap.getHeight() / 2 - Assets.buttonSprites[1].bitmap.getHeight() / 2)),
                            (int)(134.0F * ScreenMetrics.scaleX * 1.2F),
                            -1);
                } else {
                    Assets.buttonSprites[0].drawFrame(canvas,
                            (Paint)null,
                            (int)((float)UiLayout.shop.positions[i][0] * ScreenMetrics.scaleX),
                            (int)((float)UiLayout.shop.positions[i][1] * ScreenMetrics.scaleY),
                            (int)(134.0F * ScreenMetrics.scaleX),
                            -1);
                }
            } else if (this.selected[i]) {
                Assets.gemButton.drawFrame(canvas,
                        (Paint)null,
                        (int)((float)UiLayout.shop.positions[i][0] * ScreenMetrics.scaleX + (float)(Assets.buttonSprites[0].bitmap.getWidth() / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2)),
                        (int)((float)UiLayout.shop.positions[i][1] * ScreenMetrics.scaleY + (float)(Assets.gemButton.bitmap.getHeight() / 2 - Assets.gemButton.bitmap.getHeight() / 2)),
                        (int)(134.0F * ScreenMetrics.scaleX * 1.2F),
                        -1);
            } else {
                Assets.gemButton.drawFrame(canvas,
                        (Paint)null,
                        (int)((float)UiLayout.shop.positions[i][0] * ScreenMetrics.scaleX),
                        (int)((float)UiLayout.shop.positions[i][1] * ScreenMetrics.scaleY),
                        (int)(134.0F * ScreenMetrics.scaleX),
                        -1);
            }

            // Item 1 also draws shopIcons[4] at a fixed spot, scaled up around its centre when
            // pressed.
            if (i == 1) {
                this.shopIcons[4].drawTile(canvas,
                        (int)(398.0F * ScreenMetrics.scaleX) - (float)(this.shopIcons[4].bitmap.getWidth() / 2) * (this.selected[i] ? 0.2F : 0.0F),
                        (int)(440.0F * ScreenMetrics.scaleY) - (float)(this.shopIcons[4].bitmap.getHeight() / 2) * (this.selected[i] ? 0.2F : 0.0F),
                        this.selected[i] ? 1.2F : 1.0F,
                        this.selected[i] ? 1.2F : 1.0F,
                        255,
                        0.0F,
                        0,
                        0);
            }

            // shopIcons[0] to [3] are drawn one per item at the item's image position. [4] and [5]
            // are drawn only as the extra decorations.
            this.shopIcons[i].drawImage(canvas,
                    this.shopIcons[i].bitmap,
                    UiLayout.shop.imagePositions[i][0] * ScreenMetrics.scaleX,
                    UiLayout.shop.imagePositions[i][1] * ScreenMetrics.scaleY,
                    (Paint)null);
            // The price anchor places the currency icon. The cost number is drawn 46 scaled units
            // to its right.
            float x = UiLayout.shop.pricePositions[i][0] * ScreenMetrics.scaleX;
            float y = UiLayout.shop.pricePositions[i][1] * ScreenMetrics.scaleY;
            if (this.goldFlags[i]) {
                this.currencyIcons[1].drawTile(canvas,
                        x - (float)this.currencyIcons[1].bitmap.getWidth() / 2.0F * (this.selected[i] ? 0.2F : 0.0F),
                        y - (float)this.currencyIcons[1].bitmap.getHeight() / 2.0F * (this.selected[i] ? 0.2F : 0.0F),
                        this.selected[i] ? 1.2F : 1.0F,
                        this.selected[i] ? 1.2F : 1.0F,
                        255,
                        0.0F,
                        0,
                        0);
            } else {
                this.currencyIcons[0].drawTile(canvas,
                        x - (float)this.currencyIcons[0].bitmap.getWidth() / 2.0F * (this.selected[i] ? 0.2F : 0.0F),
                        y - (float)this.currencyIcons[0].bitmap.getHeight() / 2.0F * (this.selected[i] ? 0.2F : 0.0F),
                        this.selected[i] ? 1.2F : 1.0F,
                        this.selected[i] ? 1.2F : 1.0F,
                        255,
                        0.0F,
                        0,
                        0);
            }

            Assets.priceFonts[0].drawString(canvas,
                    Assets.priceFonts,
                    (int)(46.0F * ScreenMetrics.scaleX + x),
                    (int)(7.0F * ScreenMetrics.scaleY + y),
                    ScreenMetrics.dollarDigitMap,
                    Integer.toString(costs[i]),
                    (Paint) null,
                    0,
                    this.selected[i] ? 1.2F : 1.0F);
        }


        // Labels are drawn after the buttons so they appear on top.
        this.drawSliders(canvas);
        // Counts frames once started, then closes the target screen
        if (this.purchaseDelay > 0) {
            // The counter reaches 42 before the close runs, and it is set back to -1 so the close
            // happens only once.
            if (this.purchaseDelay == 42) {
                this.purchaseDelay = -1;
                GameManager.closeScreen(MainMenuScreen.thirdScreen);
            }
            ++this.purchaseDelay;
        }
    }

    /**
     * Draws each label inside its own 153-by-45 scaled window at UiLayout.shop.clipPositions. The
     * label's slideOffsets value moves it vertically inside that window.
     */
    private void drawSliders(final Canvas canvas) {
        for (int i = 0; i < this.progressBars.length; ++i) {
            canvas.save();
            canvas.clipRect(UiLayout.shop.clipPositions[i][0] * ScreenMetrics.scaleX, UiLayout.shop.clipPositions[i][1] * ScreenMetrics.scaleY, (UiLayout.shop.clipPositions[i][0] + 153) * ScreenMetrics.scaleX, (UiLayout.shop.clipPositions[i][1] + 45) * ScreenMetrics.scaleY);
            (this.progressBars[i]).draw(canvas, (int)(UiLayout.shop.clipPositions[i][0] * ScreenMetrics.scaleX), (int)(UiLayout.shop.clipPositions[i][1] * ScreenMetrics.scaleY) + this.slideOffsets[i]);
            canvas.restore();
        }
    }

    /**
     * Rebuilds listItems from scratch: two entries built with -1 arguments go first, then up to
     * six page items. drawItemList relies on those two leading entries to start the page items at
     * row 0.
     */
    private void rebuildItems() {
        this.listItems.clear();
        this.listItems.add(new ShopItemView(null, -1, -1));
        this.listItems.add(new ShopItemView(null, -1, -1));
        for (int i = 0; i < this.pageItems.size() && i < 6; ++i) {
            this.listItems.add(this.pageItems.get(i));
        }
    }
}
