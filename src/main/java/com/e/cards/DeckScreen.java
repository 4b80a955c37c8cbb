/*
 * Runs the pre-level card screen: isFinished builds its state, update advances animation, scroll
 * settling and the claim timer, draw renders the slots and a scrollable row of owned cards, and
 * onTouch turns taps and drags into slot choices, equips, tab changes and level start. Slot
 * contents live in GameData.getSlots(), where -1 is locked, 0 empty and a positive value a card
 * id. cardRow, rebuilt by loadCards, and scrollX are shared by drawing, hit tests and dragging.
 * While a guidance hint shows, onTouch accepts only the tap it asks for. isFinished must run
 * before draw or update, and advance frees the sprites.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.LevelGateScreen;
import com.zenvotia.game.Main;
import com.zenvotia.game.Stage;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Extends GameObject and keeps most state in instance fields; cardImages, cardIds, eggMode,
 * leaving and counter are static, so they outlive the instance and are shared with any other
 * instance.
 */
public class DeckScreen extends GameObject {
    // Sprites and resources
    private Sprite background;
    /**
     * Gold price icon for the egg button; isFinished loads it only when null, and advance recycles
     * and nulls it, so each entry into the screen reloads it.
     */
    private Sprite goldIcon;
    private Sprite eggIcon;
    private Sprite photoIcon;
    private Sprite photoIconAlt;
    private Sprite[] loadingFrames;
    /**
     * Three egg button frames; draw and the egg hit test pick one through frameOrder[frameIndex],
     * so the button animates and its hit box follows the current frame's size.
     */
    private Sprite[] eggFrames;

    // UI panel and text
    private TextLabel panel;
    /**
     * Single paint reused for every text draw: draw resets it to size 20 in the brown colour each
     * frame, drawCards switches it to size 14 white for slot counts, and drawCardRow only sets
     * white, so row counts keep whichever size was last applied.
     */
    private Paint textPaint;
    private Typeface font;

    // Card data
    public static HashMap<Integer, Sprite> cardImages;
    /**
     * Ordered card id list appended to by buildCardIds; that method does not clear it, so a second
     * call appends the whole order again.
     */
    public static List<Integer> cardIds;
    /**
     * Cards currently in the row: index 0 is the Point(-1, -1) placeholder added by loadCards and
     * skipped by drawing and hit tests, and later entries are Points from one cardsType list, x
     * being the group of three and y the card id.
     */
    private List<Point> cardRow;
    /**
     * One list per category built in isFinished from DeckData.cardTable[c]: entry i holds x = i /
     * 3 + 1 and y = the card id, so entries 0..2 share group 1, 3..5 group 2, and a table of 12
     * ids gives groups 1 to 4.
     */
    private List<Point> cardsType0;
    private List<Point> cardsType1;
    private List<Point> cardsType2;
    private List<Point> cardsType3;
    /**
     * Visible window for view state 1, filled from sourceSlots; the shift methods move it one item
     * at a time, the drag clamp treats an entry of type -1 as an end, and view 1 hit tests start
     * at index 1.
     */
    private List<CountdownItem> slots;
    /**
     * Full list that slots windows over; shiftSlotsLeft and shiftSlotsRight index it by an item's
     * type, and claim toggles match items to it by title.
     */
    private List<CountdownItem> sourceSlots;
    /**
     * Pool for the egg reward: onTouch draws two values from it independently, so repeats such as
     * {3, 3} are possible.
     */
    public int[] randomChoices = { 1, 2, 3, 4 };

    // State
    private int viewState;
    /**
     * Static flag cleared in isFinished and set in finishRoundSave just before the Stage screen is
     * pushed.
     */
    static boolean leaving = false;
    /**
     * Tab column 0..2 within each group of three cards; loadCards starts at this index and steps
     * by 3, and drawCardRow uses it to pick the frame colour.
     */
    private int selectedTab;
    /**
     * cardRow index of the last pressed card, drawn with the 7..9 frames; -1 after isFinished.
     */
    private int selectedRowIndex;
    /**
     * Card id under the last row press, handed to DetailScreen when the press is held over one
     * second.
     */
    private int pendingCard;
    /**
     * Slot that a released row card is equipped into; isFinished or selectSlot set it, and
     * drawCards highlights it.
     */
    private int selectedSlot;
    /**
     * Chosen reward: -1 none, 0 the timed claim of view 2, a positive value the index in slots of
     * a countdown item; finishRoundSave stamps the matching time when the level starts.
     */
    private int activeSlot;
    /**
     * Static: when true the egg button costs no gold and shows eggIcon in place of the gold price,
     * and one egg tap sets it false and saves.
     */
    public static boolean eggMode;
    /**
     * Which cardsType list feeds the row, 0..3; selectSlot derives it from the chosen slot and
     * isFinished may preset it for a tutorial slot.
     */
    public int category;
    /**
     * Index into sourceSlots of the item toggled in view 1, -1 when none.
     */
    int focusIndex;
    /**
     * True while dragSpeedX carries the row toward a rest position after a release; settlingSlots
     * does the same for the view 1 strip with slideSpeed.
     */
    boolean settling;
    boolean settlingSlots;

    // Touch state
    private float touchDownX, touchDownY;
    /**
     * Last x seen during a drag: each ACTION_MOVE adds only the change since the previous event to
     * scrollX, then stores the new x here.
     */
    public int touchStartX;
    private boolean iconPressed, slotPressed, scrolling, rowTouched;
    private boolean headPressed, holding, helpPressed, claimPressed;
    boolean eggPressed;
    /**
     * One flag per slot position, set on press by findTouchedSlot; selectSlot acts only on a slot
     * whose flag is set, so press and release must land on the same slot. View 0 releases clear
     * them all.
     */
    private boolean[] slotSelected;
    /**
     * Per tab, set on a press inside that tab; a tab switches only when press and release both hit
     * it, and every view 0 release clears the flags.
     */
    private boolean[] tabPressed;
    /**
     * Time of the press that may become a hold; update opens the card detail when holding stays
     * true for more than 1000 ms after it.
     */
    private long pressStartTime;

    // Animation
    static int counter = 0;
    private long now;
    /**
     * Slot being unlocked by the lock shake animation, -1 when none; update turns it into an empty
     * slot once the shake ends.
     */
    int tutorialSlot;
    /**
     * Shake phase 0 to 4; drawCards shows the lock and key for 0 to 3 and the card mark for 4.
     */
    int shakeStep;
    private int shakeX, shakeY;
    /**
     * Scale of the card mark drawn at shake step 4, set to 1.2 when a shake starts and 1.0 when it
     * finishes; drawCards offsets the mark so it grows about its centre.
     */
    float scaleFactor;
    /**
     * Index into frameOrder, advanced on every even frame, so each egg frame stays two frames and
     * the loop repeats every six.
     */
    int frameIndex;
    int[] frameOrder = { 0, 1, 2 };

    // Layout and scroll
    private float rowLeft, rowTop, rowWidth, rowHeight;
    /**
     * Space between row cards, computed in isFinished so four frames plus four gaps fill rowWidth;
     * half a gap pads the clip and hit box above and below the row.
     */
    private float cardGap;
    /**
     * Geometry of the view 1 strip, used by its hit tests, drag clamp and settle thresholds the
     * same way the row fields are used in view 0.
     */
    private float slotLeft, slotTop, slotWidth, slotHeight, slotGap, slotCardWidth;
    /**
     * Horizontal offset of the row in view 0 or the strip in view 1, 0 at rest; drags add to it,
     * update settles and clamps it, and every card position adds it.
     */
    float scrollX;
    /**
     * Per-frame settle step of 5 scaled pixels; a release flips its sign to pick the direction,
     * and each settle end or new drag restores the positive value.
     */
    float dragSpeedX;
    float slideSpeed;

    // Timer
    private String timerText;
    /**
     * Remaining claim time in ms, recomputed by view 2 in update; 0 means the claim is ready,
     * which the claim toggle and finishRoundSave test.
     */
    private long countdownMs;
    /**
     * Length of the claim wait, measured from GameData.lastClaim.
     */
    private long timeLimitMs;

    // Constants
    private final int heartCost = 100;
    private final int initialSlots = 2;

    /**
     * Speeds scale with the horizontal scale, so a settle step covers the same share of the screen
     * on every density; e.g. scaleX 1.5 gives 7.5 px per frame. Most other state is left for
     * isFinished.
     */
    public DeckScreen() {
        eggPressed = false;
        frameIndex = 0;
        dragSpeedX = ScreenMetrics.scaleX * 5.0F;
        slideSpeed = ScreenMetrics.scaleX * 5.0F;
        phase = 0;
        scaleFactor = 0.0F;
        // Eight slot flags and three tab flags; the slot flags are indexed by slot position, so
        // cardPositions may hold at most eight entries.
        slotSelected = new boolean[8];
        tabPressed = new boolean[3];
        timeLimitMs = 60000L; // 60 seconds
    }
    int phase;
    /**
     * Sets up the whole screen and returns false: it repairs slot contents, builds the label,
     * paint and card lists, computes row layout, loads sprites that are missing, and picks which
     * tutorial hint or unlock animation to start.
     */
    @Override
    public boolean isFinished() {
        Log.e("TAG","进入开始界面");
        MainActivity.controller.applyState(3);

        background = new Sprite();
        // If the card in slot 0 has no copies left, slot 0 falls back to card id 1, so the first
        // slot is not left without a card.
        if (GameData.getCount(GameData.getSlots()[0]) <= 0) {
            GameData.setSlot(0,1);
        }

        focusIndex = -1;
        tutorialSlot = -1;
        scaleFactor = 1.2F;
        shakeStep = 0;
        iconPressed = false;

        panel = new TextLabel();
        panel.setFont(TextLabel.defaultFont);
        panel.setText(LocalizedText.loginPrompt[0]);
        // The label is sized with a tall 1000 px box first so measure can lay out the text, then
        // resized to the measured height.
        panel.setSize((int)(200.0F * ScreenMetrics.scaleX), (int)(1000.0F * ScreenMetrics.scaleY));
        panel.setTextSize((int)(22.0F * ScreenMetrics.scale));
        panel.setColor(0xFFBD6D18);
        panel.measure();
        panel.setSize((int)(200.0F * ScreenMetrics.scaleX), (int)panel.measure());

        timerText = "";
        activeSlot = -1;
        viewState = 0;

        textPaint = new Paint();
        // The first Paint is replaced at once; the second carries the font, size, colour and
        // anti-aliasing used by every text draw.
        font = Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF");
        textPaint = new Paint();
        textPaint.setTextSize(20.0F * ScreenMetrics.scale);
        textPaint.setColor(0xFFBD6D18);
        textPaint.setTypeface(font);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // cardRow is created once and then reused, since loadCards clears it rather than replacing
        // it.
        if (cardRow == null) {
            cardRow = new ArrayList();
        }

        // Load all card types
        cardsType0 = new ArrayList();
        for (int i = 0; i < DeckData.cardTable[0].length; i++) {
            cardsType0.add(new Point(i / 3 + 1, DeckData.cardTable[0][i]));
        }
        cardsType1 = new ArrayList();
        for (int i = 0; i < DeckData.cardTable[1].length; i++) {
            cardsType1.add(new Point(i / 3 + 1, DeckData.cardTable[1][i]));
        }
        cardsType2 = new ArrayList();
        for (int i = 0; i < DeckData.cardTable[2].length; i++) {
            cardsType2.add(new Point(i / 3 + 1, DeckData.cardTable[2][i]));
        }
        cardsType3 = new ArrayList();
        for (int i = 0; i < DeckData.cardTable[3].length; i++) {
            cardsType3.add(new Point(i / 3 + 1, DeckData.cardTable[3][i]));
        }

        scrollX = 0.0F;
        category = 0;
        selectedTab = 0;
        // Fills cardRow for tab 0 of category 0 before the tutorial checks below may change
        // category; a changed category shows in the row at the next loadCards call.
        loadCards(selectedTab, category);
        settling = false;
        settlingSlots = false;

        // Row geometry, e.g. scaleX 1, arrow width 30 and card frame 90 by 120: rowWidth 435,
        // cardGap (435 - 360) / 4 = 18.75, rowLeft 28 + 30 + 9.375 = 67.375 and rowTop
        // screenHeight - 152, so the row starts just right of the left arrow.
        rowWidth = 465.0F * ScreenMetrics.scaleX - (float)Assets.arrows[0].bitmap.getWidth();
        rowHeight = (float)Assets.cardFrames[0].bitmap.getHeight();
        cardGap = (rowWidth - (float)(Assets.cardFrames[0].bitmap.getWidth() * 4)) / 4.0F;
        rowLeft = 28.0F * ScreenMetrics.scaleX + (float)Assets.arrows[0].bitmap.getWidth() + cardGap / 2.0F;
        rowTop = ScreenMetrics.screenHeight - (float)Assets.cardFrames[0].bitmap.getHeight() - 32.0F * ScreenMetrics.scaleY;

        if (loadingFrames == null) {
            loadingFrames = ResourceLoader.loadSprites("share/loading_03", 9, 1,
                    (byte)0);
        }
        if (eggFrames == null) {
            eggFrames = ResourceLoader.loadSprites("share/ui_egg", 3, 1,
                    (byte)0);
        }
        if (goldIcon == null) {
            goldIcon = new Sprite(ResourceLoader.loadBitmap("shop/shop_gold_06_1"));
        }
        // While eggMode is set, the egg icon is rebuilt at 70 % of the photo size on every entry;
        // advance recycles it.
        if (eggMode) {
            Bitmap photo = ResourceLoader.loadBitmap(Assets.eggImageId);
            Bitmap scaled = ResourceLoader.scaleBitmap(photo, (float)photo.getWidth() * 0.7F, (float)photo.getHeight() * 0.7F);
            eggIcon = new Sprite(scaled);
        }

        phase = 0;
        if (photoIcon == null) {
            photoIcon = new Sprite(ResourceLoader.loadBitmap("share/ui_photo_04"));
        }
        if (photoIconAlt == null) {
            photoIconAlt = new Sprite(ResourceLoader.loadBitmap("share/ui_photo_05"));
        }

        leaving = false;
        selectedRowIndex = -1;
        selectedSlot = 0;

        // Tutorial choice: if the HINT_START_GAME flag is false a GuidanceHint is created when
        // missing and that hint is shown over the start button; otherwise the slot 1 or slot 5
        // hint paths arm the matching unlock animation.
        if (!GuidanceHint.slotFree[GuidanceHint.HINT_START_GAME]) {
            if (GameManager.getGT() == null) {
                GameManager.setGT(new GuidanceHint());
            }
            // Hint height, e.g. screenHeight 800, target height 100 and scaleY 1: 800 - 200 + 50 +
            // 20 = 670.
            int hintY = ScreenMetrics.screenHeight - GameManager.getGT().getTargetHeight() * 2 + GameManager.getGT().getTargetHeight() / 2
                    + (int)(20.0F * ScreenMetrics.scaleY);
            GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_START_GAME,
                    (int)(270.0F * ScreenMetrics.scaleX), (int)(514.0F * ScreenMetrics.scaleY),
                    StringTable.getText(125), 1, hintY);
        } else if (GameData.getLevelStars()[1] >= 0 && !GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_1]) {
            if (GameManager.getGT() == null) {
                GameManager.setGT(new GuidanceHint());
            }
            tutorialSlot = 1;
        } else if (GameData.getCurrentLevel() == 4 && GameData.getLevelStars()[4] >= 0
                && !GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_5]) {
            if (GameManager.getGT() == null) {
                GameManager.setGT(new GuidanceHint());
            }
            tutorialSlot = 5;
            scaleFactor = 1.2F;
            shakeStep = 0;
        }

        // Pending unlocks: each block whose getLevelStars() entry is 0 or more while its slot is
        // still -1 arms the shake for that slot and preselects it with its category; the blocks
        // run in order, so when several match, the last, for slot 2, wins.
        if (GameData.getLevelStars()[1] >= 0 && GameData.getSlots()[1] == -1) {
            tutorialSlot = 1;
            scaleFactor = 1.2F;
            shakeStep = 0;
            category = 1;
            selectedSlot = 1;
        }
        if (GameData.getLevelStars()[4] >= 0 && GameData.getSlots()[5] == -1) {
            tutorialSlot = 5;
            scaleFactor = 1.2F;
            shakeStep = 0;
            category = 3;
            selectedSlot = 5;
        }
        if (GameData.getLevelStars()[3] >= 0 && GameData.getSlots()[4] == -1) {
            tutorialSlot = 4;
            scaleFactor = 1.2F;
            shakeStep = 0;
            category = 2;
            selectedSlot = 4;
        }
        if (GameData.getLevelStars()[14] >= 0 && GameData.getSlots()[2] == -1) {
            tutorialSlot = 2;
            scaleFactor = 1.2F;
            shakeStep = 0;
            category = 1;
            selectedSlot = 2;
        }

        // Any slot holding a card whose count is 0 or less is emptied to 0; locked (-1) and empty
        // (0) slots keep their value.
        for (int i = 0; i < GameData.getSlots().length; i++) {
            int cardId = GameData.getSlots()[i];
            if (cardId != -1 && cardId != 0 && GameData.getCount(cardId) <= 0) {
                GameData.setSlot(i,0);
            }
        }

        return false;
    }

    // ── Draw ─────────────────────────────────────────────────────────────────

    @Override
    public void draw(Canvas canvas) {
        // Paints back to front: a translucent black layer, the panels, close button, header icons,
        // level number, labels and start button, then the slot grid, the active view and last the
        // egg button, which therefore draws over everything else.
        background.drawColorRect(canvas, new Paint(), 0xFF000000, 100, 0, 0,
                ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        Assets.panelFrame.drawNineSlice(canvas, null,
                (int)(28.0F * ScreenMetrics.scaleX), (int)(49.0F * ScreenMetrics.scaleY),
                (int)(476.0F * ScreenMetrics.scaleX), (int)(510.0F * ScreenMetrics.scaleY), -1);
        Assets.panelInner.drawNineSlice(canvas, null,
                (int)(45.0F * ScreenMetrics.scaleX), (int)(66.0F * ScreenMetrics.scaleY),
                (int)(442.0F * ScreenMetrics.scaleX), (int)(402.0F * ScreenMetrics.scaleY), -1);
        Assets.innerPanelShadow.drawNineSlice(canvas, null,
                (int)(45.0F * ScreenMetrics.scaleX), (int)(66.0F * ScreenMetrics.scaleY),
                (int)(442.0F * ScreenMetrics.scaleX), (int)(402.0F * ScreenMetrics.scaleY), -1);
        Sprite headSprite = Assets.closeButton;
        float headX = 453.0F * ScreenMetrics.scaleX;
        float headHalfW = (float)(Assets.closeButton.bitmap.getWidth() / 2);
        // Pressed buttons draw at 1.2x and shift left and up by 0.2 of half their size, i.e. 0.1
        // of the size, which centres the growth; a 60 px wide button moves 6 px left and grows by
        // 12.
        float headOffX = headX - (headPressed ? 0.2F : 0.0F) * headHalfW;
        float headY = 44.0F * ScreenMetrics.scaleY;
        float headHalfH = (float)(Assets.closeButton.bitmap.getHeight() / 2);
        headSprite.drawTile(canvas, headOffX, headY - (headPressed ? 0.2F : 0.0F) * headHalfH,
                headPressed ? 1.2F : 1.0F, headPressed ? 1.2F : 1.0F, 255, 0.0F, 0, 0);
        for (int i = 0; i < Assets.headerIcons.length; i++) {
            Assets.headerIcons[i].drawImage(canvas, Assets.headerIcons[i].bitmap,
                    UiLayout.positions.iconPositions[i][0] * ScreenMetrics.scaleX,
                    UiLayout.positions.iconPositions[i][1] * ScreenMetrics.scaleY, null);
        }
        Assets.levelTitle.drawImage(canvas, Assets.levelTitle.bitmap,
                200.0F * ScreenMetrics.scaleX, 87.0F * ScreenMetrics.scaleY, null);
        // The level shown is the zero-based level plus 1; once the zero-based level is 10 or more,
        // the text starts 10 scaled px further left to fit the extra digit.
        if (GameData.getCurrentLevel() >= 10) {
            Assets.levelDigits[0].drawString(canvas, Assets.levelDigits,
                    (int)(306.0F * ScreenMetrics.scaleX), (int)(88.0F * ScreenMetrics.scaleY),
                    ScreenMetrics.digitMap, Integer.toString(GameData.getCurrentLevel() + 1), null, 0, 1.0F);
        } else {
            Assets.levelDigits[0].drawString(canvas, Assets.levelDigits,
                    (int)(316.0F * ScreenMetrics.scaleX), (int)(88.0F * ScreenMetrics.scaleY),
                    ScreenMetrics.digitMap, Integer.toString(GameData.getCurrentLevel() + 1), null, 0, 1.0F);
        }
        textPaint.setTextSize(20.0F * ScreenMetrics.scale);
        textPaint.setColor(0xFFBD6D18);
        for (int i = 0; i < LocalizedText.categoryNames[0].length; i++) {
            canvas.drawText(LocalizedText.categoryNames[0][i],
                    UiLayout.positions.textPositions[i][0] * ScreenMetrics.scaleX,
                    UiLayout.positions.textPositions[i][1] * ScreenMetrics.scaleY, textPaint);
        }
        Assets.startButtonShadow.drawTile(canvas, 55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY,
                1.0F, 1.0F, 255, 0.0F, 0, 0);
        if (iconPressed) {
            Assets.startButtonPressed.drawImage(canvas, Assets.startButtonPressed.bitmap,
                    55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY, null);
        } else {
            Assets.startButtonNormal.drawImage(canvas, Assets.startButtonNormal.bitmap,
                    55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY, null);
        }
        Assets.startLabel.drawImage(canvas, Assets.startLabel.bitmap,
                209.0F * ScreenMetrics.scaleX, 492.0F * ScreenMetrics.scaleY, null);
        drawCards(canvas);
        drawView(canvas);

        // Egg / gold icon
        float eggY = 55.0F * ScreenMetrics.scaleY;
        // frameOrder[frameIndex] picks the current egg frame; its width and height also place the
        // gold price and egg icon below.
        Sprite eggFrame = eggFrames[frameOrder[frameIndex]];
        float eggX = 53.0F * ScreenMetrics.scaleX;
        float eggHalfW = (float)(eggFrames[frameOrder[frameIndex]].bitmap.getWidth() / 2);
        float eggOffX = eggX - (eggPressed ? 0.2F : 0.0F) * eggHalfW;
        float eggHalfH = (float)(eggFrames[frameOrder[frameIndex]].bitmap.getHeight() / 2);
        eggFrame.drawTile(canvas, eggOffX, eggY - (eggPressed ? 0.2F : 0.0F) * eggHalfH,
                eggPressed ? 1.2F : 1.0F, eggPressed ? 1.2F : 1.0F, 255, 0.0F, 0, 0);
        if (!eggMode) {
            float goldX = 82.0F * ScreenMetrics.scaleX;
            float goldHalfW = (float)(goldIcon.bitmap.getWidth() / 2);
            float goldOffX = goldX - (eggPressed ? 0.2F : 0.0F) * goldHalfW;
            float goldY = eggY + (float)eggFrames[frameOrder[frameIndex]].bitmap.getHeight()
                    - (float)goldIcon.bitmap.getHeight() - (int)(4.0F * ScreenMetrics.scaleY);
            float goldHalfH = (float)(goldIcon.bitmap.getHeight() / 2);
            // When pressed the gold icon is raised by 1.2 half heights and then lowered 15 scaled
            // px; the 1.2 scale applies to the icon and its digits alike.
            float goldDrawY = goldY - (eggPressed ? 1.2F : 0.0F) * goldHalfH
                    + (eggPressed ? 15.0F * ScreenMetrics.scaleY : 0.0F);
            goldIcon.drawTile(canvas, goldOffX, goldDrawY,
                    eggPressed ? 1.2F : 1.0F, eggPressed ? 1.2F : 1.0F, 255, 0.0F, 0, 0);
            int numX = (int)((float)goldIcon.bitmap.getWidth() + goldOffX);
            // Digits are centred vertically on the icon: with icon height 40 and digit height 20
            // they start (40 - 20) >> 1 = 10 px below the icon top.
            int numY = (int)((goldIcon.bitmap.getHeight() - Assets.goldDigits[0].bitmap.getHeight() >> 1) + goldDrawY);
            // The price text is fixed at 100, matching the 100 gold that the egg tap subtracts.
            Assets.goldDigits[0].drawString(canvas, Assets.goldDigits, numX, numY, ScreenMetrics.digitMap, "100", null, -1,
                    eggPressed ? 1.2F : 1.0F);
        } else {
            Sprite eggIconSprite = eggIcon;
            // Centres the icon over the egg frame: frame width 80 and icon width 50 give (80 - 50)
            // >> 1 = 15 px right of x 53.
            float iconX = (53.0F * ScreenMetrics.scaleX + (float)(eggFrames[frameOrder[frameIndex]].bitmap.getWidth() - eggIcon.bitmap.getWidth() >> 1));
            float iconHalfW = (float)(eggIcon.bitmap.getWidth() / 2);
            float iconOffX = iconX - (eggPressed ? 0.2F : 0.0F) * iconHalfW;
            float iconY = eggY + (float)eggFrames[frameOrder[frameIndex]].bitmap.getHeight()
                    - (float)eggIcon.bitmap.getHeight() - (int)(5.0F * ScreenMetrics.scaleY);
            eggIconSprite.drawTile(canvas, iconOffX, iconY,
                    eggPressed ? 1.2F : 1.0F, eggPressed ? 1.2F : 1.0F, 255, 0.0F, 0, 0);
        }
    }

    // ── Draw Cards ───────────────────────────────────────────────────────────

    private void drawCards(Canvas canvas) {
        // Draws every slot in one of three states read from the slots array: -1 locked with a lock
        // or the shake animation, 0 empty with a highlighted frame when selected, and a card id
        // with a coloured frame, its picture and, for slots above 3, its count.
        for (int i = 0; i < GameData.getSlots().length; i++) {
            if (GameData.getSlots()[i] == -1) {
                // Locked slot
                Assets.cardFrames[0].drawImage(canvas, Assets.cardFrames[0].bitmap,
                        UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX,
                        UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY, null);
                if (i == tutorialSlot) {
                    // Shake steps 0 to 3 draw the lock with its key offset by shakeX and shakeY;
                    // step 4 swaps them for the card mark at scaleFactor.
                    if (shakeStep != 4) {
                        Assets.lockIcon.drawImage(canvas, Assets.lockIcon.bitmap,
                                (UiLayout.positions.cardPositions[i][0] + 22) * ScreenMetrics.scaleX,
                                (UiLayout.positions.cardPositions[i][1] + 38) * ScreenMetrics.scaleY, null);
                        Assets.lockKey.drawImage(canvas, Assets.lockKey.bitmap,
                                (UiLayout.positions.cardPositions[i][0] + 22 + 18 + shakeX) * ScreenMetrics.scaleX,
                                (UiLayout.positions.cardPositions[i][1] + 38 - 5 + shakeY) * ScreenMetrics.scaleY, null);
                    } else if (shakeStep == 4) {
                        float tapX = (float)(22 + 11) + UiLayout.positions.cardPositions[i][0];
                        float tapY = (float)(38 + 8) + UiLayout.positions.cardPositions[i][1];
                        // Scaling about the mark's centre: with mark width 40 and scaleFactor 1.2
                        // the x moves 20 * (1 - 1.2) = -4 px, so the 48 px mark stays centred.
                        float scaledX = tapX * ScreenMetrics.scaleX + (float)(Assets.cardMark.bitmap.getWidth() / 2) * (1.0F - scaleFactor);
                        float scaledY = tapY * ScreenMetrics.scaleY + (float)(Assets.cardMark.bitmap.getHeight() / 2) * (1.0F - scaleFactor);
                        Assets.cardMark.drawTile(canvas, scaledX, scaledY,
                                scaleFactor, scaleFactor, 255, 0.0F, 0, 0);
                    }
                } else {
                    Assets.lockIcon.drawImage(canvas, Assets.lockIcon.bitmap,
                            (UiLayout.positions.cardPositions[i][0] + 22) * ScreenMetrics.scaleX,
                            (UiLayout.positions.cardPositions[i][1] + 38) * ScreenMetrics.scaleY, null);
                }
            } else if (GameData.getSlots()[i] == 0) {
                // Empty slot
                Assets.cardFrames[selectedSlot == i ? 2 : 0].drawImage(canvas,
                        Assets.cardFrames[selectedSlot == i ? 2 : 0].bitmap,
                        UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX,
                        UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY, null);
            } else {
                // Equipped card
                Assets.cardFrames[(selectedSlot == i ? 7 : 4) + (GameData.getSlots()[i] - 1) % 3].drawImage(canvas,
                        Assets.cardFrames[(selectedSlot == i ? 7 : 4) + (GameData.getSlots()[i] - 1) % 3].bitmap,
                        UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX,
                        UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY, null);
                // The frame index above is 4..6, or 7..9 when selected, by (id - 1) % 3, so id 5
                // uses frame 5 or 8. The picture is loaded and cached on first use, ids below 10
                // getting a leading zero (id 7 reads bigcard/pic_07, id 12 bigcard/pic_12), and is
                // centred on the point 38, 58 scaled inside the frame.
                if (cardImages.containsKey(GameData.getSlots()[i])) {
                    cardImages.get(GameData.getSlots()[i]).drawImage(canvas,
                            cardImages.get(GameData.getSlots()[i]).bitmap,
                            UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX
                                    + 38.0F * ScreenMetrics.scaleX -
                                    cardImages.get(GameData.getSlots()[i]).bitmap.getWidth() / 2,
                            UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY
                                    + 58.0F * ScreenMetrics.scaleY -
                                    cardImages.get(GameData.getSlots()[i]).bitmap.getHeight() / 2,
                            null);
                } else if (GameData.getSlots()[i] > 0) {
                    if (GameData.getSlots()[i] < 10) {
                        cardImages.put(GameData.getSlots()[i], new Sprite(
                                ResourceLoader.loadBitmap("bigcard/pic_0" + String.valueOf(GameData.getSlots()[i]))));
                    } else {
                        cardImages.put(GameData.getSlots()[i], new Sprite(
                                ResourceLoader.loadBitmap("bigcard/pic_" + String.valueOf(GameData.getSlots()[i]))));
                    }
                    cardImages.get(GameData.getSlots()[i]).drawImage(canvas,
                            cardImages.get(GameData.getSlots()[i]).bitmap,
                            UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX
                                    + 38.0F * ScreenMetrics.scaleX -
                                    cardImages.get(GameData.getSlots()[i]).bitmap.getWidth() / 2,
                            UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY
                                    + 58.0F * ScreenMetrics.scaleY -
                                    cardImages.get(GameData.getSlots()[i]).bitmap.getHeight() / 2,
                            null);
                }
                // Slots 4 and above show a count badge; counts are indexed by id - 1, and the text
                // starts further left as it widens: three digits at +52, two at +56, one at +60
                // before scaling.
                if (i > 3) {
                    Assets.countBadge.drawImage(canvas, Assets.countBadge.bitmap,
                            (UiLayout.positions.cardPositions[i][0] + 43) * ScreenMetrics.scaleX,
                            (UiLayout.positions.cardPositions[i][1] + 86) * ScreenMetrics.scaleY, null);
                    textPaint.setTextSize(14.0F * ScreenMetrics.scale);
                    textPaint.setColor(Color.WHITE);
                    int count = GameData.getCounts()[GameData.getSlots()[i] - 1];
                    if (count > 99) {
                        canvas.drawText(Integer.toString(GameData.getCounts()[GameData.getSlots()[i] - 1]),
                                (UiLayout.positions.cardPositions[i][0] + 55 - 3) * ScreenMetrics.scaleX,
                                (UiLayout.positions.cardPositions[i][1] + 106 - 3) * ScreenMetrics.scaleY, textPaint);
                    } else if (count > 9) {
                        canvas.drawText(Integer.toString(GameData.getCounts()[GameData.getSlots()[i] - 1]),
                                (UiLayout.positions.cardPositions[i][0] + 59 - 3) * ScreenMetrics.scaleX,
                                (UiLayout.positions.cardPositions[i][1] + 106 - 3) * ScreenMetrics.scaleY, textPaint);
                    } else if (count >= 0) {
                        canvas.drawText(Integer.toString(GameData.getCounts()[GameData.getSlots()[i] - 1]),
                                (UiLayout.positions.cardPositions[i][0] + 63 - 3) * ScreenMetrics.scaleX,
                                (UiLayout.positions.cardPositions[i][1] + 106 - 3) * ScreenMetrics.scaleY, textPaint);
                    }
                }
                // A slot whose card count is exactly 0 is drawn under the empty cover.
                if (GameData.getCounts()[GameData.getSlots()[i] - 1] == 0) {
                    Assets.emptyCover.drawImage(canvas, Assets.emptyCover.bitmap,
                            UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX,
                            UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY, null);
                }
            }
        }
    }

    // ── Draw View (switch state) ─────────────────────────────────────────────

    private void drawView(Canvas canvas) {
        // Only view 0 draws anything here; views 1 and 2 add nothing to the frame in this method.
        switch (viewState) {
            case 0:
                drawCardRow(canvas);
                break;
            default:
                break;
        }
    }

    // ── Draw Card Row (view 0) ───────────────────────────────────────────────

    private void drawCardRow(Canvas canvas) {
        // Draw background panels
        Assets.panelFrame.drawNineSlice(canvas, null,
                0 - Assets.panelFrame.bitmap.getWidth() / 3,
                (int)(ScreenMetrics.screenHeight - 253.0F * ScreenMetrics.scaleY),
                Assets.panelFrame.bitmap.getWidth() * 2 / 3 + ScreenMetrics.screenWidth,
                (int)(270.0F * ScreenMetrics.scaleY), -1);
        // The lower panel frame above is wider than the screen by two thirds of its bitmap and
        // starts a third off the left edge, so it overhangs both sides equally; then come the
        // inner panel, tabs, dividers, arrows and the clipped card row.
        Assets.panelInner.drawNineSlice(canvas, null,
                (int)(9.0F * ScreenMetrics.scaleX), (int)(ScreenMetrics.screenHeight - 167.0F * ScreenMetrics.scaleY),
                (int)(517.0F * ScreenMetrics.scaleX), (int)(154.0F * ScreenMetrics.scaleY), -1);
        Assets.innerPanelShadow.drawNineSlice(canvas, null,
                (int)(9.0F * ScreenMetrics.scaleX), (int)(ScreenMetrics.screenHeight - 167.0F * ScreenMetrics.scaleY),
                (int)(517.0F * ScreenMetrics.scaleX), (int)(154.0F * ScreenMetrics.scaleY), -1);

        // Draw tabs
        float tabY = ScreenMetrics.screenHeight - 253.0F * ScreenMetrics.scaleY;
        // The selected tab draws the raised tab plus the tabs[2] marker 62 px to its right and 55
        // px lower; the others draw the plain tab.
        for (int i = 0; i < UiLayout.positions.tabPositions.length; i++) {
            if (i == selectedTab) {
                Assets.tabs[1].drawImage(canvas, Assets.tabs[1].bitmap,
                        UiLayout.positions.tabPositions[i][0] * ScreenMetrics.scaleX,
                        tabY + 17.0F * ScreenMetrics.scaleY, null);
                Assets.tabs[2].drawImage(canvas, Assets.tabs[2].bitmap,
                        (UiLayout.positions.tabPositions[i][0] + 62) * ScreenMetrics.scaleX,
                        tabY + 72.0F * ScreenMetrics.scaleY, null);
            } else {
                Assets.tabs[0].drawImage(canvas, Assets.tabs[0].bitmap,
                        UiLayout.positions.tabPositions[i][0] * ScreenMetrics.scaleX,
                        tabY + 17.0F * ScreenMetrics.scaleY, null);
            }
        }

        // Draw fixed elements
        for (int i = 0; i < UiLayout.positions.fixedPositions.length; i++) {
            Assets.tabDivider.drawImage(canvas, Assets.tabDivider.bitmap,
                    UiLayout.positions.fixedPositions[i][0] * ScreenMetrics.scaleX,
                    tabY + 22.0F * ScreenMetrics.scaleY, null);
        }

        // Draw arrows
        if (cardRow.size() >= 2 && (cardRow.get(1).x != 1 || !(scrollX >= 0.0F))) {
            Assets.arrows[0].drawImage(canvas, Assets.arrows[0].bitmap,
                    28.0F * ScreenMetrics.scaleX, tabY + 155.0F * ScreenMetrics.scaleY, null);
        }
        // Right arrow: shown when the row has at least four cards and either the fourth is not in
        // the last group (list size / 3, e.g. 4 for 12 entries) or scrollX is above 0.
        switch (category) {
            case 0:
                if (cardRow.size() >= 5 && (cardRow.get(4).x != cardsType0.size() / 3 || !(scrollX <= 0.0F))) {
                    Assets.arrows[1].drawImage(canvas, Assets.arrows[1].bitmap,
                            493.0F * ScreenMetrics.scaleX, tabY + 155.0F * ScreenMetrics.scaleY, null);
                }
                break;
            case 1:
                if (cardRow.size() >= 5 && (cardRow.get(4).x != cardsType1.size() / 3 || !(scrollX <= 0.0F))) {
                    Assets.arrows[1].drawImage(canvas, Assets.arrows[1].bitmap,
                            493.0F * ScreenMetrics.scaleX, tabY + 155.0F * ScreenMetrics.scaleY, null);
                }
                break;
            case 2:
                if (cardRow.size() >= 5 && (cardRow.get(4).x != cardsType2.size() / 3 || !(scrollX <= 0.0F))) {
                    Assets.arrows[1].drawImage(canvas, Assets.arrows[1].bitmap,
                            493.0F * ScreenMetrics.scaleX, tabY + 155.0F * ScreenMetrics.scaleY, null);
                }
                break;
            case 3:
                if (cardRow.size() >= 5 && (cardRow.get(4).x != cardsType3.size() / 3 || !(scrollX <= 0.0F))) {
                    Assets.arrows[1].drawImage(canvas, Assets.arrows[1].bitmap,
                            493.0F * ScreenMetrics.scaleX, tabY + 155.0F * ScreenMetrics.scaleY, null);
                }
        }

        // Draw cards in row with clip
        canvas.save();
        canvas.clipRect(rowLeft, rowTop - cardGap / 2.0F,
                rowLeft + rowWidth - cardGap, rowTop + rowHeight + cardGap / 2.0F);
        float startX = rowLeft;
        float startY = rowTop;
        // Entry i is drawn at rowLeft + (i - 1) * (frame width + cardGap) + scrollX; with the
        // isFinished example values 67.375 and 108.75, entry 3 at rest lands at 284.875.
        for (int i = 0; i < cardRow.size(); i++) {
            if (cardRow.get(i).x != -1) {
                // A card whose count reads -1 is drawn as a bare frame with the card mark instead
                // of its picture and count.
                if (GameData.getCount(cardRow.get(i).y) == -1) {
                    Assets.cardFrames[0].drawImage(canvas, Assets.cardFrames[0].bitmap,
                            scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap),
                            startY, null);
                    Assets.cardMark.drawImage(canvas, Assets.cardMark.bitmap,
                            scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap) + 32.0F * ScreenMetrics.scaleX,
                            startY + 46.0F * ScreenMetrics.scaleY, null);
                } else {
                    // Owned cards use frames 4..6, or 7..9 for the pressed entry, chosen by
                    // selectedTab; the picture is loaded into cardImages on first use and drawn
                    // only while the count is above 0.
                    Assets.cardFrames[(selectedRowIndex == i ? 7 : 4) + selectedTab].drawImage(canvas,
                            Assets.cardFrames[(selectedRowIndex == i ? 7 : 4) + selectedTab].bitmap,
                            scrollX + startX + (float)(Assets.cardFrames[(cardRow.get(i).y - 1) % 3].bitmap.getWidth() + cardGap) * (float)(i - 1),
                            startY, null);
                    if (cardImages.containsKey(cardRow.get(i).y) && GameData.getCount(cardRow.get(i).y) > 0) {
                        cardImages.get(cardRow.get(i).y).drawImage(canvas,
                                cardImages.get(cardRow.get(i).y).bitmap,
                                scrollX + startX + (float)(Assets.cardFrames[(cardRow.get(i).y - 1) % 3].bitmap.getWidth() + cardGap) * (float)(i - 1)
                                        + 38.0F * ScreenMetrics.scaleX -
                                        cardImages.get(cardRow.get(i).y).bitmap.getWidth() / 2,
                                startY + 58.0F * ScreenMetrics.scaleY
                                        - cardImages.get(cardRow.get(i).y).bitmap.getHeight() / 2,
                                null);
                    } else if (!cardImages.containsKey(cardRow.get(i).y) && GameData.getCount(cardRow.get(i).y) > 0) {
                        if (cardRow.get(i).y < 10) {
                            cardImages.put(cardRow.get(i).y, new Sprite(
                                    ResourceLoader.loadBitmap("bigcard/pic_0" + String.valueOf(cardRow.get(i).y))));
                        } else {
                            cardImages.put(cardRow.get(i).y, new Sprite(
                                    ResourceLoader.loadBitmap("bigcard/pic_" + String.valueOf(cardRow.get(i).y))));
                        }
                        cardImages.get(cardRow.get(i).y).drawImage(canvas,
                                cardImages.get(cardRow.get(i).y).bitmap,
                                scrollX + startX + (float)(Assets.cardFrames[(cardRow.get(i).y - 1) % 3].bitmap.getWidth() + cardGap) * (i - 1)
                                        + 38.0F * ScreenMetrics.scaleX -
                                        cardImages.get(cardRow.get(i).y).bitmap.getWidth() / 2,
                                startY + 58.0F * ScreenMetrics.scaleY
                                        - cardImages.get(cardRow.get(i).y).bitmap.getHeight() / 2,
                                null);
                    }
                    // The card at cardTable[0][0] gets no badge or cover; each other card shows
                    // its count, placed further left for two and three digits, and the empty cover
                    // when the count is 0.
                    if (cardRow.get(i).y != DeckData.cardTable[0][0]) {
                        Assets.countBadge.drawImage(canvas, Assets.countBadge.bitmap,
                                scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap)
                                        + 43.0F * ScreenMetrics.scaleX,
                                startY + 86.0F * ScreenMetrics.scaleY, null);
                        textPaint.setColor(Color.WHITE);
                        int count = GameData.getCounts()[cardRow.get(i).y - 1];
                        if (count > 99) {
                            canvas.drawText(Integer.toString(GameData.getCounts()[cardRow.get(i).y - 1]),
                                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap)
                                            + 52.0F * ScreenMetrics.scaleX,
                                    startY + 103.0F * ScreenMetrics.scaleY, textPaint);
                        } else if (count > 9) {
                            canvas.drawText(Integer.toString(GameData.getCounts()[cardRow.get(i).y - 1]),
                                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap)
                                            + 56.0F * ScreenMetrics.scaleX,
                                    startY + 103.0F * ScreenMetrics.scaleY, textPaint);
                        } else if (count >= 0) {
                            canvas.drawText(Integer.toString(GameData.getCounts()[cardRow.get(i).y - 1]),
                                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap)
                                            + 60.0F * ScreenMetrics.scaleX,
                                    startY + 103.0F * ScreenMetrics.scaleY, textPaint);
                        }
                        if (GameData.getCounts()[cardRow.get(i).y - 1] == 0) {
                            Assets.emptyCover.drawImage(canvas, Assets.emptyCover.bitmap,
                                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap),
                                    startY, null);
                        }
                    }
                }
            }
        }
        canvas.restore();
    }

    // ── Update ───────────────────────────────────────────────────────────────

    @Override
    public void update() {
        // Each frame advances the egg animation, clamps the scroll, runs the lock shake, then the
        // per-view step: settling and the long press in view 0, the strip in view 1 and the claim
        // timer text in view 2. The egg frame advances when frameCount is even.
        boolean shouldAdvanceFrame = ScreenMetrics.frameCount % 2 == 0;
        if (shouldAdvanceFrame) {
            frameIndex++;
            if (frameIndex >= frameOrder.length) {
                frameIndex = 0;
            }
        }

        // Clamp outside view 1: a positive offset, or a row of four or fewer entries, returns to
        // 0; otherwise the offset may go no lower than -(entries - 5) card widths, e.g. 7 entries
        // and card width 100 keep scrollX at -200 or above.
        switch (category) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (viewState != 1) {
                    int cardW = (int)(Assets.cardFrames[0].bitmap.getWidth() + cardGap);
                    int cardCount = cardRow.size();
                    if (!(scrollX > 0.0F) && cardCount > 4) {
                        if (scrollX < (float)(-(cardCount - 5) * cardW)) {
                            cardCount -= 5;
                            scrollX = (float)(cardW * -cardCount);
                        }
                    } else {
                        scrollX = 0.0F;
                    }
                }
                break;
        }

        // Tutorial shake animation
        if (tutorialSlot != -1) {
            if (shakeStep != 4 && ScreenMetrics.frameCount % 3 == 0) {
                if (shakeStep == 0) {
                    shakeX = -2;
                    shakeY = -2;
                } else if (shakeStep == 1) {
                    shakeX = -1;
                    shakeY = -3;
                } else if (shakeStep == 2) {
                    shakeX = 2;
                    shakeY = 2;
                }
                shakeStep++;
            } else if (shakeStep == 4 && ScreenMetrics.frameCount % 3 < 1) {
                scaleFactor = 1.0F;
                shakeX = 0;
                shakeY = 0;
                // The slot becomes 0, empty, so drawCards switches it from the lock to a plain
                // frame.
                GameData.getSlots()[tutorialSlot] = 0;
                loadCards(selectedTab, category);
                // Only a slot whose DeckData cost is -1 chains to a follow-up hint; the first hint
                // in order whose flag is false is shown.
                if (DeckData.costs[tutorialSlot] == -1) {
                    if (GameData.getLevelStars()[1] >= 0 && !GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_1]) {
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_TAP_SLOT_1,
                                (int)(234.0F * ScreenMetrics.scaleX), (int)(237.0F * ScreenMetrics.scaleY),
                                StringTable.getText(88), 1,
                                (ScreenMetrics.screenHeight >> 1) + (int)(20.0F * ScreenMetrics.scaleY));
                    } else if (GameData.getLevelStars()[1] >= 0 && !GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_5]) {
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_TAP_SLOT_5,
                                (int)(220.0F * ScreenMetrics.scaleX), (int)(385.0F * ScreenMetrics.scaleY),
                                StringTable.getText(90), 1, ScreenMetrics.screenHeight);
                    } else if (GameData.getLevelStars()[4] >= 0 && !GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_4]) {
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_TAP_SLOT_4,
                                (int)(124.0F * ScreenMetrics.scaleX), (int)(383.0F * ScreenMetrics.scaleY),
                                StringTable.getText(137), 1, ScreenMetrics.screenHeight);
                    }
                }
                tutorialSlot = -1;
                shakeStep = 0;
            }
        }

        now = System.currentTimeMillis();

        // View-specific update
        switch (viewState) {
            case 0:
                // Settling moves scrollX by dragSpeedX each frame and stops in one of three ways:
                // past one card width left, within one step of 0 where it snaps to 0, or past one
                // card width right. Each stop resets dragSpeedX to positive.
                if (settling) {
                    scrollX += dragSpeedX;
                    if (scrollX <= -(Assets.cardFrames[0].bitmap.getWidth() + cardGap)) {
                        switch (category) {
                            case 0:
                                if (cardRow.get(cardRow.size() - 2).x != cardsType0.size()) {
                                    onCategorySwiped(category);
                                }
                                break;
                            case 1:
                                if (cardRow.get(cardRow.size() - 2).x != cardsType1.size()) {
                                    onCategorySwiped(category);
                                }
                                break;
                            case 2:
                                if (cardRow.get(cardRow.size() - 2).x != cardsType2.size()) {
                                    onCategorySwiped(category);
                                }
                                break;
                            case 3:
                                if (cardRow.get(cardRow.size() - 2).x != cardsType3.size()) {
                                    onCategorySwiped(category);
                                }
                                break;
                        }
                        dragSpeedX = Math.abs(dragSpeedX);
                        settling = false;
                    } else if (scrollX > (float)(-Math.abs(dragSpeedX)) && scrollX < (float)Math.abs(dragSpeedX)) {
                        scrollX = 0.0F;
                        dragSpeedX = Math.abs(dragSpeedX);
                        settling = false;
                    } else if (scrollX >= Assets.cardFrames[0].bitmap.getWidth() + cardGap) {
                        if (cardRow.get(cardRow.size() - 1).x != 1) {
                            onCategoryChanged(category);
                        }
                        dragSpeedX = Math.abs(dragSpeedX);
                        settling = false;
                    }
                }
                // A press on a row card held over 1000 ms opens DetailScreen; rowTouched is
                // cleared first so the later release does not also equip the card.
                if (holding && now - pressStartTime > 1000L) {
                    rowTouched = false;
                    GameManager.pushScreen(new DetailScreen(pendingCard, false));
                    holding = false;
                }
                break;

            // View 1 counts down every item in the window, then settles the strip; unlike view 0,
            // crossing a full item width shifts the window one item and resets scrollX to 0.
            case 1:
                if (slots != null) {
                    for (int i = 0; i < slots.size(); i++) {
                        slots.get(i).updateCountdown();
                    }
                }
                if (slots != null && settlingSlots) {
                    scrollX += slideSpeed;
                    if (scrollX <= -(slotCardWidth + slotGap)) {
                        if (slots.get(slots.size() - 2).type != sourceSlots.size()) {
                            shiftSlotsLeft();
                        }
                        scrollX = 0.0F;
                        slideSpeed = Math.abs(slideSpeed);
                        settlingSlots = false;
                    } else if (scrollX > (float)(-Math.abs(slideSpeed)) && scrollX < (float)Math.abs(slideSpeed)) {
                        scrollX = 0.0F;
                        slideSpeed = Math.abs(slideSpeed);
                        settlingSlots = false;
                    } else if (scrollX >= slotCardWidth + slotGap) {
                        if (slots.get(slots.size() - 1).type != 1) {
                            shiftSlotsRight();
                        }
                        scrollX = 0.0F;
                        slideSpeed = Math.abs(slideSpeed);
                        settlingSlots = false;
                    }
                }
                break;

            // Claim timer: while less than timeLimitMs has passed since GameData.lastClaim, the
            // remaining time is written as HH:MM:SS; a lastClaim in the future or an elapsed wait
            // gives countdownMs 0 and the text 00:00.
            case 2:
                if (now - GameData.lastClaim < timeLimitMs && now - GameData.lastClaim >= 0L) {
                    timerText = "";
                    countdownMs = timeLimitMs - (now - GameData.lastClaim);
                    // E.g. 45,000 ms left: 45 s gives 45, 0 minutes 00:45, 0 hours 00:00:45, and
                    // the trim below leaves 00:45.
                    long totalSecs = countdownMs / 1000L;
                    if (totalSecs % 60L == 0L) {
                        timerText = "00";
                    } else if (totalSecs % 60L < 10L) {
                        timerText = "0" + totalSecs % 60L;
                    } else {
                        timerText = timerText + totalSecs % 60L;
                    }
                    totalSecs /= 60L;
                    if (totalSecs % 60L == 0L) {
                        timerText = "00:" + timerText;
                    } else if (totalSecs % 60L < 10L) {
                        timerText = "0" + totalSecs % 60L + ":" + timerText;
                    } else {
                        timerText = totalSecs % 60L + ":" + timerText;
                    }
                    totalSecs /= 60L;
                    if (totalSecs % 60L == 0L) {
                        timerText = "00:" + timerText;
                    } else if (totalSecs % 60L < 10L) {
                        timerText = "0" + totalSecs % 60L + ":" + timerText;
                    } else {
                        timerText = totalSecs % 60L + ":" + timerText;
                    }
                } else {
                    countdownMs = 0L;
                    timerText = "00:00";
                }
                // A leading 00: is removed once, so the hours vanish when zero; the ready text
                // 00:00 passes the same test and is trimmed to 00.
                String prefix = timerText.substring(0, 2);
                if (timerText.length() >= 5 && prefix.equals("00")) {
                    timerText = timerText.substring(3, timerText.length());
                }
                break;
        }
    }

    // ── OnKey ────────────────────────────────────────────────────────────────

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Returns false for every key.
        return false;
    }

    // ── Reset ────────────────────────────────────────────────────────────────

    @Override
    public void reset() {
        // After the base reset, the pick card hint is shown again when getLevelStars()[1] is 0 or
        // more, its own flag is false and the hold card flag is true; GameManager.getGT() is used
        // without a null check, so a GuidanceHint must be set on that path.
        super.reset();
        if (GameData.getLevelStars()[1] >= 0 && !GuidanceHint.slotFree[GuidanceHint.HINT_PICK_CARD]
                && GuidanceHint.slotFree[GuidanceHint.HINT_HOLD_CARD]) {
            GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_PICK_CARD,
                    (int)(100.0F * ScreenMetrics.scaleX), (int)(768.0F * ScreenMetrics.scaleY),
                    StringTable.getText(89), 1, ScreenMetrics.screenHeight >> 1);
        }
    }

    // ── Advance ──────────────────────────────────────────────────────────────

    @Override
    public void advance() {
        // Frees what isFinished loaded and nulls the fields so the next isFinished reloads them;
        // photoIcon, goldIcon and photoIconAlt are dereferenced directly, so isFinished must have
        // run first. The stored GuidanceHint is cleared last.
        if (panel != null) {
            panel.release();
        }
        panel = null;
        if (loadingFrames != null) {
            ResourceLoader.releaseSprites(loadingFrames);
        }
        loadingFrames = null;
        if (eggFrames != null) {
            ResourceLoader.releaseSprites(eggFrames);
        }
        eggFrames = null;
        ResourceLoader.recycleBitmap(photoIcon.bitmap);
        photoIcon = null;
        ResourceLoader.recycleBitmap(goldIcon.bitmap);
        goldIcon = null;
        ResourceLoader.recycleBitmap(photoIconAlt.bitmap);
        photoIconAlt = null;
        if (eggIcon != null && eggIcon.bitmap != null && !eggIcon.bitmap.isRecycled()) {
            eggIcon.bitmap.recycle();
        }
        background = null;
        GameManager.setGT(null);
    }

    // ── OnTouch ──────────────────────────────────────────────────────────────

    @Override
    public void onTouch(MotionEvent event) {
        // Routes a touch: while a GuidanceHint is showing, only the action its slot expects is
        // handled and a finished step shows the next hint; otherwise presses arm buttons, slots,
        // tabs and drags, releases act on what was pressed, and moves drag the row or strip.
        float tx = event.getX();
        float ty = event.getY();

        if (GameManager.getGT() != null && GameManager.getGT().isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Hold tutorial: the press starts the hold timer that update turns into
                // DetailScreen after one second, and the release stops it.
                if (GameManager.getGT().getSlot() == GuidanceHint.HINT_HOLD_CARD) {
                    holding = true;
                    pressStartTime = System.currentTimeMillis();
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_1) {
                    // With allow true, findTouchedSlot marks only the slot the current hint names.
                    findTouchedSlot(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_PICK_CARD) {
                    // With allow true only row entry 1 responds and no hold timer starts.
                    checkRowTouchDown(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_5) {
                    findTouchedSlot(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_4) {
                    findTouchedSlot(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_PICK_SLOT_4_CARD) {
                    checkRowTouchDown(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_PICK_SLOT_5_CARD) {
                    checkRowTouchDown(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_START_WITH_CARD
                        || GameManager.getGT().getSlot() == GuidanceHint.HINT_START_WITH_BONUS) {
                    if (Collision.contains(tx, ty,
                            55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY,
                            55.0F * ScreenMetrics.scaleX + Assets.startButtonNormal.bitmap.getWidth(),
                            477.0F * ScreenMetrics.scaleY + Assets.startButtonNormal.bitmap.getHeight())) {
                        iconPressed = true;
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_7) {
                    findTouchedSlot(true, tx, ty);
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_CLAIM) {
                    // Claim hit box: padded 10 scaled px left and above and 20 beyond the button's
                    // size right and below; e.g. button x 100 and width 80 span 90 to 200.
                    float panelY = ScreenMetrics.screenHeight - 230.0F * ScreenMetrics.scaleY;
                    if (Collision.contains(tx, ty,
                            UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX - 10.0F * ScreenMetrics.scaleX,
                            102.0F * ScreenMetrics.scaleY + panelY - 10.0F * ScreenMetrics.scaleY,
                            UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX + Assets.claimButton.bitmap.getWidth() + 20.0F * ScreenMetrics.scaleX,
                            panelY + 102.0F * ScreenMetrics.scaleY + Assets.claimButton.bitmap.getHeight() + 20.0F * ScreenMetrics.scaleY)) {
                        claimPressed = true;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releases move the tutorial on: slot 1, pick card, start with card; slot 5, pick
                // its card, then the slot 4 unlock shake; slot 4, pick its card, start with card;
                // slot 7, claim, start with bonus.
                if (GameManager.getGT().getSlot() == GuidanceHint.HINT_HOLD_CARD) {
                    holding = false;
                    pressStartTime = System.currentTimeMillis();
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_1) {
                    if (selectSlot(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_PICK_CARD,
                                (int)(100.0F * ScreenMetrics.scaleX), (int)(768.0F * ScreenMetrics.scaleY),
                                StringTable.getText(89), 1, ScreenMetrics.screenHeight >> 1);
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_PICK_CARD) {
                    if (checkRowTouchUp(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_START_WITH_CARD,
                                (int)(270.0F * ScreenMetrics.scaleX), (int)(514.0F * ScreenMetrics.scaleY),
                                StringTable.getText(92), 1, ScreenMetrics.screenHeight);
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_5) {
                    if (selectSlot(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_PICK_SLOT_5_CARD,
                                (int)(100.0F * ScreenMetrics.scaleX), (int)(768.0F * ScreenMetrics.scaleY),
                                StringTable.getText(91), 1, ScreenMetrics.screenHeight >> 1);
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_4) {
                    if (selectSlot(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_PICK_SLOT_4_CARD,
                                (int)(100.0F * ScreenMetrics.scaleX), (int)(768.0F * ScreenMetrics.scaleY),
                                StringTable.getText(138), 1, ScreenMetrics.screenHeight >> 1);
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_PICK_SLOT_4_CARD) {
                    if (checkRowTouchUp(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_START_WITH_CARD,
                                (int)(270.0F * ScreenMetrics.scaleX), (int)(514.0F * ScreenMetrics.scaleY),
                                StringTable.getText(92), 1, ScreenMetrics.screenHeight);
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_PICK_SLOT_5_CARD) {
                    if (checkRowTouchUp(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        // Picking the slot 5 card starts the slot 4 unlock shake at scale 1.2;
                        // update may show the next hint once it ends.
                        tutorialSlot = 4;
                        scaleFactor = 1.2F;
                        shakeStep = 0;
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_START_GAME
                        || GameManager.getGT().getSlot() == GuidanceHint.HINT_START_WITH_CARD
                        || GameManager.getGT().getSlot() == GuidanceHint.HINT_START_WITH_BONUS) {
                    // The start hints accept a release on the start button; the state is saved and
                    // finishRoundSave charges hearts and starts the level.
                    if (Collision.contains(tx, ty,
                            55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY,
                            55.0F * ScreenMetrics.scaleX + Assets.startButtonNormal.bitmap.getWidth(),
                            477.0F * ScreenMetrics.scaleY + Assets.startButtonNormal.bitmap.getHeight())) {
                        GameManager.getGT().dismiss();
                        new GameData().save();
                        finishRoundSave();
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_SLOT_7) {
                    if (selectSlot(true, tx, ty) != -1) {
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_TAP_CLAIM,
                                (int)(118.0F * ScreenMetrics.scaleX), (int)(750.0F * ScreenMetrics.scaleY),
                                StringTable.getText(98), 1, ScreenMetrics.screenHeight >> 1);
                    }
                } else if (GameManager.getGT().getSlot() == GuidanceHint.HINT_TAP_CLAIM) {
                    float panelY = ScreenMetrics.screenHeight - 230.0F * ScreenMetrics.scaleY;
                    if (claimPressed && Collision.contains(tx, ty,
                            UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX - 10.0F * ScreenMetrics.scaleX,
                            102.0F * ScreenMetrics.scaleY + panelY - 10.0F * ScreenMetrics.scaleY,
                            UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX + Assets.claimButton.bitmap.getWidth() + 20.0F * ScreenMetrics.scaleX,
                            panelY + 102.0F * ScreenMetrics.scaleY + Assets.claimButton.bitmap.getHeight() + 20.0F * ScreenMetrics.scaleY)) {
                        // Claim toggles the timed reward: tapping while it is chosen clears it,
                        // and it can be chosen only while countdownMs is 0.
                        if (activeSlot == 0) {
                            activeSlot = -1;
                        } else if (countdownMs == 0L) {
                            activeSlot = 0;
                        }
                        GameManager.getGT().dismiss();
                        GameManager.getGT().showWithoutTarget(GuidanceHint.HINT_START_WITH_BONUS,
                                (int)(270.0F * ScreenMetrics.scaleX), (int)(514.0F * ScreenMetrics.scaleY),
                                StringTable.getText(99), 1, ScreenMetrics.screenHeight);
                    }
                }
            }
        } else {
            // No guidance hint — handle touch normally
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Records the press point; the drag code compares later positions with it to
                // cancel taps.
                touchDownX = tx;
                touchDownY = ty;
                // Close button hit box widened for its pressed size: with width 60 at x 453 it
                // spans 447 to 525 horizontally.
                if (Collision.contains(tx, ty,
                        453.0F * ScreenMetrics.scaleX - (float)(Assets.closeButton.bitmap.getWidth() / 2) * 0.2F,
                        44.0F * ScreenMetrics.scaleY - (float)(Assets.closeButton.bitmap.getHeight() / 2) * 0.2F,
                        453.0F * ScreenMetrics.scaleX + (float)Assets.closeButton.bitmap.getWidth() * 1.2F,
                        44.0F * ScreenMetrics.scaleY + (float)Assets.closeButton.bitmap.getHeight() * 1.2F)) {
                    headPressed = true;
                } else if (Collision.contains(tx, ty,
                        55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY,
                        55.0F * ScreenMetrics.scaleX + Assets.startButtonNormal.bitmap.getWidth(),
                        477.0F * ScreenMetrics.scaleY + Assets.startButtonNormal.bitmap.getHeight())) {
                    iconPressed = true;
                } else if (Collision.contains(tx, ty,
                        53.0F * ScreenMetrics.scaleX, 68.0F * ScreenMetrics.scaleY,
                        53.0F * ScreenMetrics.scaleX + eggFrames[frameOrder[frameIndex]].bitmap.getWidth(),
                        68.0F * ScreenMetrics.scaleY + eggFrames[frameOrder[frameIndex]].bitmap.getHeight())) {
                    eggPressed = true;
                }

                // Slots are tested on every press, whatever the view; a locked slot may open its
                // lock dialog here.
                findTouchedSlot(false, tx, ty);

                switch (viewState) {
                    case 0:
                        // A press inside the row starts a possible drag and sets touchStartX;
                        // checkRowTouchDown then records the card under it and starts the hold
                        // timer.
                        if (Collision.contains(tx, ty, rowLeft, rowTop - cardGap / 2.0F,
                                rowLeft + rowWidth - cardGap, rowTop + rowHeight + cardGap / 2.0F)) {
                            scrolling = true;
                            touchStartX = (int)tx;
                        }
                        checkRowTouchDown(false, tx, ty);
                        float tabY = ScreenMetrics.screenHeight - 253.0F * ScreenMetrics.scaleY;
                        for (int i = 0; i < UiLayout.positions.tabPositions.length; i++) {
                            if (Collision.contains(tx, ty,
                                    UiLayout.positions.tabPositions[i][0] * ScreenMetrics.scaleX,
                                    tabY + 17.0F * ScreenMetrics.scaleY,
                                    UiLayout.positions.tabPositions[i][0] * ScreenMetrics.scaleX + Assets.tabs[1].bitmap.getWidth(),
                                    tabY + 17.0F * ScreenMetrics.scaleY + Assets.tabs[1].bitmap.getHeight())) {
                                tabPressed[i] = true;
                            }
                        }
                        break;
                    case 1:
                        if (Collision.contains(tx, ty, slotLeft, slotTop - slotGap / 2.0F,
                                slotLeft + slotWidth - slotGap, slotTop + slotHeight + slotGap / 2.0F)) {
                            scrolling = true;
                            touchStartX = (int)tx;
                        }
                        float sx = slotLeft;
                        float sy = slotTop;
                        if (slots != null) {
                            // Strip items are tested from index 1, at the same (i - 1) stride as
                            // the row.
                            for (int i = 1; i < slots.size(); i++) {
                                if (Collision.contains(tx, ty,
                                        sx + (i - 1) * (slotCardWidth + slotGap), sy,
                                        sx + (i - 1) * (slotCardWidth + slotGap) + slotCardWidth,
                                        sy + slotHeight)) {
                                    slotPressed = true;
                                }
                            }
                        }
                        break;
                    case 2:
                        float timerY = ScreenMetrics.screenHeight - 230.0F * ScreenMetrics.scaleY;
                        // The help box is checked first, so a press inside both boxes arms only
                        // help.
                        if (Collision.contains(tx, ty,
                                357.0F * ScreenMetrics.scaleX - (float)(Assets.helpButton.bitmap.getWidth() / 2) * 0.2F,
                                timerY + 101.0F * ScreenMetrics.scaleY - (float)(Assets.helpButton.bitmap.getHeight() / 2) * 0.2F,
                                357.0F * ScreenMetrics.scaleX + (float)Assets.helpButton.bitmap.getWidth() * 1.2F,
                                timerY + 101.0F * ScreenMetrics.scaleY + (float)Assets.helpButton.bitmap.getHeight() * 1.2F)) {
                            helpPressed = true;
                        } else if (Collision.contains(tx, ty,
                                UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX - 10.0F * ScreenMetrics.scaleX,
                                timerY + 102.0F * ScreenMetrics.scaleY - 10.0F * ScreenMetrics.scaleY,
                                UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX + Assets.claimButton.bitmap.getWidth() + 20.0F * ScreenMetrics.scaleX,
                                timerY + 102.0F * ScreenMetrics.scaleY + Assets.claimButton.bitmap.getHeight() + 20.0F * ScreenMetrics.scaleY)) {
                            claimPressed = true;
                        }
                        break;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (Collision.contains(tx, ty,
                        453.0F * ScreenMetrics.scaleX - (float)(Assets.closeButton.bitmap.getWidth() / 2) * 0.2F,
                        44.0F * ScreenMetrics.scaleY - (float)(Assets.closeButton.bitmap.getHeight() / 2) * 0.2F,
                        453.0F * ScreenMetrics.scaleX + (float)Assets.closeButton.bitmap.getWidth() * 1.2F,
                        44.0F * ScreenMetrics.scaleY + (float)Assets.closeButton.bitmap.getHeight() * 1.2F)) {
                    // Closing goes through GameManager.closeScreen and sets
                    // GameScreen.exitRequested.
                    GameManager.closeScreen(null);
                    GameScreen.exitRequested = true;
                } else if (eggPressed && Collision.contains(tx, ty,
                        53.0F * ScreenMetrics.scaleX, 68.0F * ScreenMetrics.scaleY,
                        53.0F * ScreenMetrics.scaleX + eggFrames[frameOrder[frameIndex]].bitmap.getWidth(),
                        68.0F * ScreenMetrics.scaleY + eggFrames[frameOrder[frameIndex]].bitmap.getHeight())) {
                    // Egg tap: costs 100 gold unless eggMode, then two values from randomChoices
                    // go to MemoryCardScene and eggMode is consumed and saved. Below 100 gold
                    // without eggMode, purchase result 0 is shown instead.
                    if (GameData.getGold() >= 100 || eggMode) {
                        if (!eggMode) {
                            GameData.addGold(-100);
                        }
                        int[] chosen = new int[2];
                        Random random = new Random();
                        for (int i = 0; i < chosen.length; i++) {
                            chosen[i] = randomChoices[random.nextInt(randomChoices.length)];
                        }
                        GameManager.pushScreen(new MemoryCardScene(chosen, true));
                        if (eggMode) {
                            eggMode = false;
                            new GameData().save();
                        }
                        eggMode = false;
                    } else {
                        ShopScreen3.showPurchaseResult(0);
                    }
                } else if (Collision.contains(tx, ty,
                        55.0F * ScreenMetrics.scaleX, 477.0F * ScreenMetrics.scaleY,
                        55.0F * ScreenMetrics.scaleX + Assets.startButtonNormal.bitmap.getWidth(),
                        477.0F * ScreenMetrics.scaleY + Assets.startButtonNormal.bitmap.getHeight())) {
                    finishRoundSave();
                }

                // selectSlot runs on every release; it acts only on a slot marked at press.
                selectSlot(false, tx, ty);

                switch (viewState) {
                    case 0:
                        // Clear slot selection
                        for (int i = 0; i < slotSelected.length; i++) {
                            slotSelected[i] = false;
                        }
                        // Snap direction with card width 100: below -50 the step turns negative,
                        // toward -100; from -50 up to 0 it stays positive, back toward 0; above 0
                        // it turns negative below 50 and stays positive from 50.
                        if (scrolling) {
                            float cardW = Assets.cardFrames[0].bitmap.getWidth() + cardGap;
                            if (scrollX < -cardW / 2.0F) {
                                dragSpeedX = -dragSpeedX;
                                settling = true;
                            } else if (scrollX > 0.0F && scrollX < cardW / 2.0F) {
                                dragSpeedX = -dragSpeedX;
                                settling = true;
                            } else if (scrollX < 0.0F && scrollX >= -cardW / 2.0F) {
                                settling = true;
                            } else if (scrollX >= cardW / 2.0F) {
                                settling = true;
                            }
                        }
                        // Releasing on the card that was pressed equips it into selectedSlot or,
                        // if it is already there, removes it.
                        checkRowTouchUp(false, tx, ty);
                        float tabY = ScreenMetrics.screenHeight - 253.0F * ScreenMetrics.scaleY;
                        for (int i = 0; i < UiLayout.positions.tabPositions.length; i++) {
                            boolean inside = Collision.contains(tx, ty,
                                    UiLayout.positions.tabPositions[i][0] * ScreenMetrics.scaleX,
                                    tabY + 17.0F * ScreenMetrics.scaleY,
                                    UiLayout.positions.tabPositions[i][0] * ScreenMetrics.scaleX + Assets.tabs[1].bitmap.getWidth(),
                                    tabY + 17.0F * ScreenMetrics.scaleY + Assets.tabs[1].bitmap.getHeight());
                            // A tab switches only when press and release both fell inside it, then
                            // the row reloads for that column.
                            if (tabPressed[i] && inside) {
                                selectedTab = i;
                                loadCards(selectedTab, category);
                            }
                        }
                        for (int i = 0; i < tabPressed.length; i++) {
                            tabPressed[i] = false;
                        }
                        // Clearing holding here stops a short tap from opening the detail screen
                        // later.
                        rowTouched = false;
                        scrolling = false;
                        holding = false;
                        break;
                    case 1:
                        if (scrolling) {
                            float cardW = slotCardWidth + slotGap;
                            if (scrollX < -cardW / 2.0F) {
                                slideSpeed = -slideSpeed;
                                settlingSlots = true;
                            } else if (scrollX > 0.0F && scrollX < cardW / 2.0F) {
                                slideSpeed = -slideSpeed;
                                settlingSlots = true;
                            } else if (scrollX < 0.0F && scrollX >= -cardW / 2.0F) {
                                settlingSlots = true;
                            } else if (scrollX >= cardW / 2.0F) {
                                settlingSlots = true;
                            }
                        }
                        float sx = slotLeft;
                        float sy = slotTop;
                        if (slots != null) {
                            for (int i = 1; i < slots.size(); i++) {
                                if (slotPressed && Collision.contains(tx, ty,
                                        sx + (i - 1) * (slotCardWidth + slotGap), sy,
                                        sx + (i - 1) * (slotCardWidth + slotGap) + slotCardWidth,
                                        sy + slotHeight)) {
                                    // Tapping the active item deselects it; another item is chosen
                                    // only when its remainingMillis is 0. Either way focusIndex
                                    // toggles to the sourceSlots index whose title matches, or
                                    // back to -1.
                                    if (activeSlot == i) {
                                        activeSlot = -1;
                                        CountdownItem item = slots.get(i);
                                        for (int j = 0; j < sourceSlots.size(); j++) {
                                            if (item.title.equals(sourceSlots.get(j).title)) {
                                                if (focusIndex == j) {
                                                    focusIndex = -1;
                                                } else {
                                                    focusIndex = j;
                                                }
                                                break;
                                            }
                                        }
                                    } else if (slots.get(i).remainingMillis == 0L) {
                                        activeSlot = i;
                                        CountdownItem item = slots.get(i);
                                        for (int j = 0; j < sourceSlots.size(); j++) {
                                            if (item.title.equals(sourceSlots.get(j).title)) {
                                                if (focusIndex == j) {
                                                    focusIndex = -1;
                                                } else {
                                                    focusIndex = j;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (sourceSlots != null && sourceSlots.size() >= focusIndex
                                            && viewState == 1 && focusIndex >= 0) {
                                        sourceSlots.get(focusIndex).name.equals("-100");
                                    }
                                }
                            }
                        }
                        slotPressed = false;
                        scrolling = false;
                        break;
                    case 2:
                        float timerY = ScreenMetrics.screenHeight - 230.0F * ScreenMetrics.scaleY;
                        // Help takes precedence: a release counted as a help click does not also
                        // toggle the claim.
                        boolean helpClicked = helpPressed && Collision.contains(tx, ty,
                                357.0F * ScreenMetrics.scaleX - (float)(Assets.helpButton.bitmap.getWidth() / 2) * 0.2F,
                                timerY + 101.0F * ScreenMetrics.scaleY - (float)(Assets.helpButton.bitmap.getHeight() / 2) * 0.2F,
                                357.0F * ScreenMetrics.scaleX + (float)Assets.helpButton.bitmap.getWidth() * 1.2F,
                                timerY + 101.0F * ScreenMetrics.scaleY + (float)Assets.helpButton.bitmap.getHeight() * 1.2F);
                        if (!helpClicked && claimPressed && Collision.contains(tx, ty,
                                UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX - 10.0F * ScreenMetrics.scaleX,
                                timerY + 102.0F * ScreenMetrics.scaleY - 10.0F * ScreenMetrics.scaleY,
                                UiLayout.positions.buttonPositions[0] * ScreenMetrics.scaleX + Assets.claimButton.bitmap.getWidth() + 20.0F * ScreenMetrics.scaleX,
                                timerY + 102.0F * ScreenMetrics.scaleY + Assets.claimButton.bitmap.getHeight() + 20.0F * ScreenMetrics.scaleY)) {
                            if (activeSlot == 0) {
                                activeSlot = -1;
                            } else if (countdownMs == 0L) {
                                activeSlot = 0;
                            }
                        }
                        helpPressed = false;
                        break;
                }
                // These button flags are cleared after every release outside the hint path.
                iconPressed = false;
                headPressed = false;
                eggPressed = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                switch (viewState) {
                    case 0:
                        // Dragging cancels any settle in progress and restores the positive step,
                        // then adds the x change since the last move.
                        if (scrolling) {
                            if (settling) {
                                settling = false;
                                dragSpeedX = Math.abs(dragSpeedX);
                            }
                            // deltaX holds the current absolute x, not a difference.
                            int deltaX = (int)event.getX();
                            scrollX += (float)(deltaX - touchStartX);
                            touchStartX = (int)event.getX();

                            // Drag limits: loadCards puts the placeholder at index 0, so the row
                            // moves right by at most one gap; a row with fewer than six entries
                            // moves left by at most one gap.
                            if (scrollX > cardGap && cardRow.get(0).x == -1) {
                                scrollX = cardGap;
                            } else if ((scrollX < -cardGap && cardRow.size() < 6)
                                    || (scrollX < -cardGap && cardRow.get(5).x == -1)) {
                                scrollX = -cardGap;
                            }

                            if (scrollX >= cardGap + (float)Assets.cardFrames[0].bitmap.getWidth()) {
                                onCategoryChanged(category);
                            } else if (scrollX <= -(cardGap + (float)Assets.cardFrames[0].bitmap.getWidth())) {
                                onCategorySwiped(category);
                            }

                            // Movement of more than 5 dp in any direction from the press point
                            // cancels the card tap, so a drag does not also equip on release.
                            if (Math.abs(deltaX - touchDownX) > 5.0F * ScreenMetrics.scale
                                    || Math.abs(event.getY() - touchDownY) > 5.0F * ScreenMetrics.scale) {
                                rowTouched = false;
                            }
                        }
                        break;
                    case 1:
                        // The strip drags only when sourceSlots is null or holds more than four
                        // items.
                        if (sourceSlots == null || sourceSlots.size() > 4) {
                            if (scrolling) {
                                if (settlingSlots) {
                                    settlingSlots = false;
                                    slideSpeed = Math.abs(slideSpeed);
                                }
                                int deltaX = (int)event.getX();
                                scrollX += (float)(deltaX - touchStartX);
                                touchStartX = (int)event.getX();

                                if (scrollX > slotGap && slots.get(0).type == -1) {
                                    scrollX = slotGap;
                                } else if ((scrollX < -slotGap && slots.size() < 6)
                                        || (scrollX < -slotGap && slots.get(5).type == -1)) {
                                    scrollX = -slotGap;
                                }

                                // Crossing one item width shifts the window at once and restarts
                                // the offset at 0, so a long drag steps through several items.
                                if (scrollX >= slotGap + slotCardWidth) {
                                    scrollX = 0.0F;
                                    shiftSlotsRight();
                                } else if (scrollX <= -(slotGap + slotCardWidth)) {
                                    scrollX = 0.0F;
                                    shiftSlotsLeft();
                                }

                                if (Math.abs(deltaX - touchDownX) > 5.0F * ScreenMetrics.scale
                                        || Math.abs(event.getY() - touchDownY) > 5.0F * ScreenMetrics.scale) {
                                    slotPressed = false;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    // ── Load Cards (deck data) ──────────────────────────────────────────────

    private void loadCards(int slot, int category) {
        // Rebuilds cardRow: the placeholder first, then every third entry of the category list
        // starting at the tab column given as the first argument, keeping cards whose count is
        // above 0. E.g. tab 1 over 9 entries tests indices 1, 4 and 7; a category outside 0..3
        // leaves only the placeholder.
        cardRow.clear();
        cardRow.add(new Point(-1, -1));
        switch (category) {
            case 0:
                for (int i = slot; i < cardsType0.size(); i += 3) {
                    if (GameData.getCount(cardsType0.get(i).y) > 0) {
                        cardRow.add(cardsType0.get(i));
                    }
                }
                break;
            case 1:
                for (int i = slot; i < cardsType1.size(); i += 3) {
                    if (GameData.getCount(cardsType1.get(i).y) > 0) {
                        cardRow.add(cardsType1.get(i));
                    }
                }
                break;
            case 2:
                for (int i = slot; i < cardsType2.size(); i += 3) {
                    if (GameData.getCount(cardsType2.get(i).y) > 0) {
                        cardRow.add(cardsType2.get(i));
                    }
                }
                break;
            case 3:
                for (int i = slot; i < cardsType3.size(); i += 3) {
                    if (GameData.getCount(cardsType3.get(i).y) > 0) {
                        cardRow.add(cardsType3.get(i));
                    }
                }
                break;
        }
    }

    // ── Row page changes (no action) ─────────────────────────────────────────

    private void onCategoryChanged(int index) {}

    private void onCategorySwiped(int index) {}

    // ── Shift Slots ─────────────────────────────────────────────────────────

    private void shiftSlotsRight() {
        // Moves every item one place right, dropping the last; walking from the end means index 0
        // still holds the old first item when it is reached. The new first is sourceSlots.get(type
        // - 2) of the old first, e.g. type 3 gives element 1, or a placeholder built from -1 and
        // empty values when the type is 1 or less.
        for (int i = slots.size() - 1; i >= 0; i--) {
            if (i > 0) {
                slots.set(i, slots.get(i - 1));
            } else if (slots.get(i).type > 1) {
                slots.set(i, sourceSlots.get(slots.get(i).type - 2));
            } else {
                slots.set(i, new CountdownItem(-1L, "", -1, "", null));
            }
        }
    }

    /**
     * Moves every item one place left, dropping the first; the last index is reached before it is
     * overwritten, so it still holds the old last item. The new last is sourceSlots.get(type) of
     * that item, e.g. type 4 gives element 4, or a placeholder once type reaches
     * sourceSlots.size().
     */
    private void shiftSlotsLeft() {
        for (int i = 0; i < slots.size(); i++) {
            if (i + 1 < slots.size()) {
                slots.set(i, slots.get(i + 1));
            } else if (slots.get(i).type < sourceSlots.size()) {
                slots.set(i, sourceSlots.get(slots.get(i).type));
            } else {
                slots.set(i, new CountdownItem(-1L, "", -1, "", null));
            }
        }
    }

    // ── Build Card Ids ──────────────────────────────────────────────────────

    public static void buildCardIds() {
        // Appends a card order to cardIds: ids held in slots, in slot order; then cardTable[0]
        // entries 0, 3 and 6, each skipped only when equal to the first id in cardIds; then each
        // remaining id from 1 to the number of counts. cardIds must exist and be non-empty by the
        // time the three entries are checked.
        List<Integer> remaining = new ArrayList();
        for (int i = 0; i < GameData.getCounts().length; i++) {
            remaining.add(i + 1);
        }
        for (int i = 0; i < GameData.getSlots().length; i++) {
            if (GameData.getSlots()[i] > 0) {
                cardIds.add(GameData.getSlots()[i]);
            }
        }
        int[] requiredIds = {
                DeckData.cardTable[0][0],
                DeckData.cardTable[0][3],
                DeckData.cardTable[0][6]
        };
        for (int i = 0; i < requiredIds.length; i++) {
            if (cardIds.get(0) != requiredIds[i]) {
                cardIds.add(requiredIds[i]);
            }
        }
        for (int i = 0; i < cardIds.size(); i++) {
            for (int j = 0; j < remaining.size(); j++) {
                if (cardIds.get(i) == remaining.get(j)) {
                    remaining.remove(j);
                }
            }
        }
        cardIds.addAll(remaining);
        // With GameConfig.debugEnabled the order is printed as >>id, entries.
        if (GameConfig.debugEnabled) {
            for (int i = 0; i < cardIds.size(); i++) {
                System.out.print(">>" + cardIds.get(i) + ",");
            }
        }
    }

    // ── Find Touched Slot ──────────────────────────────────────────────────

    private int findTouchedSlot(boolean allow, float tx, float ty) {
        // Returns the index of the slot under the point, or -1. A hit marks slotSelected unless
        // the slot is locked: slots 3 and 6 are marked even when locked so selectSlot can offer to
        // buy them, the last position only once getLevelStars()[6] is 0 or more, and other locked
        // slots open a lock dialog and return their index unmarked.
        for (int i = 0; i < UiLayout.positions.cardPositions.length; i++) {
            if (Collision.contains(tx, ty,
                    UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX,
                    UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY,
                    UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX + Assets.cardFrames[0].bitmap.getWidth(),
                    UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY + Assets.cardFrames[0].bitmap.getHeight())) {
                // During a tutorial only the slot the hint points at responds
                if (allow && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_1 || i != 1)
                        && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_5 || i != 5)
                        && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_7 || i != 7)
                        && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_4 || i != 4)) {
                    // A hit passes only when the hint and slot pair up as TAP_SLOT_1 with 1,
                    // TAP_SLOT_5 with 5, TAP_SLOT_7 with 7 or TAP_SLOT_4 with 4; e.g. a tap on
                    // slot 1 under TAP_SLOT_5 makes every clause true and returns -1.
                    return -1;
                }
                if (i == UiLayout.positions.cardPositions.length - 1) {
                    if (GameData.getLevelStars()[6] >= 0) {
                        slotSelected[i] = true;
                    }
                } else if (i != 3 && i != 6 && GameData.getSlots()[i] == -1) {
                    if (GameData.getSlots()[i] == -1) {
                        String lockMsg = "";
                        // Slots 1, 2, 4 and 5 each have their own lock text; any other index gets
                        // an empty message.
                        switch (i) {
                            case 1:
                                lockMsg = StringTable.getText(174);
                                break;
                            case 2:
                                lockMsg = StringTable.getText(175);
                                break;
                            case 4:
                                lockMsg = StringTable.getText(177);
                                break;
                            case 5:
                                lockMsg = StringTable.getText(178);
                                break;
                        }
                        GameManager.showDialog((byte)1, "Interface/card_lock", new PanelLinkButton(this, lockMsg));
                    }
                } else {
                    slotSelected[i] = true;
                }
                return i;
            }
        }
        return -1;
    }

    // ── Select Slot ──────────────────────────────────────────────────────────

    private int selectSlot(boolean allow, float tx, float ty) {
        // Acts on release over a slot marked at press: makes it selectedSlot, returns to the card
        // row except for slot 7, and sets category: 0 for slot 0, 1 for slots 1 to 3, 2 for slot
        // 4, 3 for slots 5 and 6, unchanged for slot 7. Returns the index, or -1; with allow the
        // same hint gate as findTouchedSlot applies.
        for (int i = 0; i < UiLayout.positions.cardPositions.length; i++) {
            if (slotSelected[i] && Collision.contains(tx, ty,
                    UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX,
                    UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY,
                    UiLayout.positions.cardPositions[i][0] * ScreenMetrics.scaleX + Assets.cardFrames[0].bitmap.getWidth(),
                    UiLayout.positions.cardPositions[i][1] * ScreenMetrics.scaleY + Assets.cardFrames[0].bitmap.getHeight())) {
                if (allow && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_1 || i != 1)
                        && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_5 || i != 5)
                        && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_7 || i != 7)
                        && (GameManager.getGT().getSlot() != GuidanceHint.HINT_TAP_SLOT_4 || i != 4)) {
                    return -1;
                }
                if (i != 7 && viewState != 0) {
                    viewState = 0;
                }
                int prevSlot = selectedSlot;
                selectedSlot = i;
                switch (selectedSlot) {
                    case 0:
                        category = 0;
                        break;
                    case 1:
                    case 2:
                        category = 1;
                        break;
                    case 3:
                        if (GameData.getSlots()[i] == -1) {
                            // A locked slot 3, like slot 6 below, is offered for gems: too few
                            // gems shows purchase result 1 and restores the previous slot,
                            // otherwise a buy dialog with the price from DeckData.costs opens and
                            // category is left unchanged.
                            if (GameData.getGems() < DeckData.costs[i]) {
                                ShopScreen3.showPurchaseResult(1);
                                selectedSlot = prevSlot;
                            } else {
                                Log.e("TAG", "i_index1==>" + i);
                                String lockMsg = StringTable.getText(176);
                                GameManager.showDialog((byte)4, "Interface/card_lock",
                                        new LevelSelectButton(this, "shop/shop_gem_12",
                                                "*" + DeckData.costs[i], lockMsg, null, 0, false, i));
                            }
                        } else {
                            category = 1;
                        }
                        break;
                    case 4:
                        category = 2;
                        break;
                    case 5:
                        category = 3;
                        break;
                    case 6:
                        if (GameData.getSlots()[i] == -1) {
                            if (GameData.getGems() < DeckData.costs[i]) {
                                ShopScreen3.showPurchaseResult(1);
                                selectedSlot = prevSlot;
                            } else {
                                Log.e("TAG", "i_index2==>" + i);
                                String lockMsg = StringTable.getText(179);
                                GameManager.showDialog((byte)1, "Interface/card_lock", new ModeSelectButton(this, lockMsg, i));
                            }
                        } else {
                            category = 3;
                        }
                        break;
                }
                // The row reloads only for an unlocked slot other than 7, so choosing a locked
                // slot leaves the previous row on screen.
                if (i != 7 && GameData.getSlots()[i] != -1) {
                    loadCards(selectedTab, category);
                }
                return i;
            }
        }
        return -1;
    }

    // ── Check Row Touch Down ────────────────────────────────────────────────

    public void checkRowTouchDown(boolean allow, float tx, float ty) {
        // Tests each card entry at its drawn position, offset by scrollX, and records the hit card
        // in pendingCard and selectedRowIndex. With allow only entry 1 is accepted and no hold
        // starts; a normal press also sets holding and its start time.
        float startX = rowLeft;
        float startY = rowTop;
        for (int i = 1; i < cardRow.size(); i++) {
            if (Collision.contains(tx, ty,
                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap), startY,
                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap) + Assets.cardFrames[0].bitmap.getWidth(),
                    startY + Assets.cardFrames[0].bitmap.getHeight())) {
                if (allow) {
                    if (i == 1) {
                        rowTouched = true;
                        pendingCard = cardRow.get(i).y;
                        selectedRowIndex = i;
                    }
                } else {
                    rowTouched = true;
                    pendingCard = cardRow.get(i).y;
                    holding = true;
                    pressStartTime = System.currentTimeMillis();
                    selectedRowIndex = i;
                }
            }
        }
    }

    // ── Check Row Touch Up ──────────────────────────────────────────────────

    public int checkRowTouchUp(boolean allow, float tx, float ty) {
        // Acts only while rowTouched is set, so a drag past 5 dp or an opened detail cancels it;
        // returns the entry index hit, or -1. With allow, only entry 1 counts.
        float startX = rowLeft;
        float startY = rowTop;
        for (int i = 1; i < cardRow.size(); i++) {
            if (rowTouched && Collision.contains(tx, ty,
                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap), startY,
                    scrollX + startX + (i - 1) * (Assets.cardFrames[0].bitmap.getWidth() + cardGap) + Assets.cardFrames[0].bitmap.getWidth(),
                    startY + Assets.cardFrames[0].bitmap.getHeight())) {
                if (allow && i != 1) {
                    return -1;
                }
                // Equips when the selected slot is unlocked, the card has copies and the slot
                // holds a different card; in categories 1 and 3 the other slots of the same set
                // give up any card from the same group of three ids.
                if (selectedSlot != -1 && GameData.getSlots()[selectedSlot] != -1
                        && GameData.getCounts()[cardRow.get(i).y - 1] > 0
                        && GameData.getSlots()[selectedSlot] != cardRow.get(i).y) {
                    switch (category) {
                        case 0:
                        case 2:
                            GameData.getSlots()[selectedSlot] = cardRow.get(i).y;
                            break;
                        case 1:
                            if (selectedSlot == 1) {
                                GameData.setSlot(selectedSlot, cardRow.get(i).y);
                                // Ids share a group when (id - 1) / 3 matches: equipping id 8 into
                                // slot 1 while slot 2 holds 7 gives 7 / 3 = 2 and 6 / 3 = 2, so
                                // slot 2 is emptied.
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[2] - 1) / 3) {
                                    GameData.getSlots()[2] = 0;
                                }
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[3] - 1) / 3) {
                                    GameData.getSlots()[3] = 0;
                                }
                            } else if (selectedSlot == 2) {
                                GameData.setSlot(selectedSlot, cardRow.get(i).y);
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[1] - 1) / 3) {
                                    GameData.getSlots()[1] = 0;
                                }
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[3] - 1) / 3) {
                                    GameData.getSlots()[3] = 0;
                                }
                            } else if (selectedSlot == 3) {
                                GameData.setSlot(selectedSlot, cardRow.get(i).y);
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[1] - 1) / 3) {
                                    GameData.getSlots()[1] = 0;
                                }
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[2] - 1) / 3) {
                                    GameData.getSlots()[2] = 0;
                                }
                            }
                            break;
                        case 3:
                            if (selectedSlot == 5) {
                                GameData.setSlot(selectedSlot, cardRow.get(i).y);
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[6] - 1) / 3) {
                                    GameData.getSlots()[6] = 0;
                                }
                            } else if (selectedSlot == 6) {
                                GameData.setSlot(selectedSlot, cardRow.get(i).y);
                                if ((cardRow.get(i).y - 1) / 3 == (GameData.getSlots()[5] - 1) / 3) {
                                    GameData.getSlots()[5] = 0;
                                }
                            }
                            break;
                    }
                } else if (!allow && selectedSlot != -1 && GameData.getSlots()[selectedSlot] != -1
                        && GameData.getCounts()[cardRow.get(i).y - 1] > 0
                        && GameData.getSlots()[selectedSlot] == cardRow.get(i).y) {
                    // Tapping the card already in the slot outside a tutorial removes it; slot 0
                    // falls back to card 1 instead of staying empty.
                    GameData.setSlot(selectedSlot, 0);
                    if (selectedSlot == 0) {
                        GameData.setSlot(selectedSlot, 1);
                    }
                }
                return i;
            }
        }
        return -1;
    }

    // ── Finish Round Save ────────────────────────────────────────────────────

    private void finishRoundSave() {
        // Starts the level only when the HINT_TAP_SLOT_5 flag is false or the HINT_TAP_SLOT_4 flag
        // is true; otherwise it returns with no effect.
        if (!GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_5] || GuidanceHint.slotFree[GuidanceHint.HINT_TAP_SLOT_4]) {
            // Entry costs 3 hearts with VIP, 5 without; a count of exactly 999 is charged
            // unconditionally and also sets lastRefill. E.g. a non-VIP with 4 hearts gets the
            // heart dialog, iconPressed is cleared, and nothing else changes.
            boolean vip = GameData.isVip();
            if (GameData.getHearts() == 999) {
                GameData.lastRefill = System.currentTimeMillis();
                GameData.addHearts(-(vip ? 3 : 5));
            } else if (!vip && GameData.getHearts() >= 5 && GameData.getHearts() < 999) {
                GameData.addHearts(-5);
            } else if (vip && GameData.getHearts() >= 3 && GameData.getHearts() < 999) {
                GameData.addHearts(-3);
            } else {
                String heartText = StringTable.getText(64);
                GameManager.showDialog((byte)1, "shop/shop_heart_03", new SceneChangeButton(this, heartText));
                iconPressed = false;
                return;
            }
            // Uses one copy of the card in each slot but the last two, e.g. slots 0 to 5 of 8;
            // slot 0 holding card 1 costs nothing, and when getSlotOf(cardId) appears in
            // getSelectedCards, removeCard is called with it.
            for (int i = 0; i < GameData.getSlots().length - 2; i++) {
                if (i != 0 || GameData.getSlots()[0] != 1) {
                    if (GameData.getSlots()[i] > 0 && GameData.getCount(GameData.getSlots()[i]) > 0) {
                        int cardId = GameData.getSlots()[i];
                        GameData.addCount(cardId, -1);
                        Vector<Integer> ownedCards = GameData.getSelectedCards();
                        for (int j = 0; j < ownedCards.size(); j++) {
                            if (GameData.getSlotOf(cardId) == ownedCards.get(j)) {
                                GameData.removeCard(GameData.getSlotOf(cardId));
                                break;
                            }
                        }
                    }
                }
            }
            // A chosen reward is used up: the timed claim restarts its 60 s wait from now, or a
            // countdown item and its sourceSlots entry at type - 1 get the current time as
            // endTime.
            if (activeSlot == 0 && countdownMs == 0L) {
                GameData.lastClaim = System.currentTimeMillis();
            } else if (activeSlot > 0 && slots.get(activeSlot).remainingMillis == 0L) {
                slots.get(activeSlot).endTime = System.currentTimeMillis();
                sourceSlots.get(slots.get(activeSlot).type - 1).endTime = System.currentTimeMillis();
            }
            // At zero-based level 30 without GameData.flags[1], LevelGateScreen is pushed and
            // nothing is saved here; otherwise the state is saved, leaving is set and the next
            // level is shown with a new Stage.
            if (GameData.flags[1] || GameData.getCurrentLevel() != 30) {
                new GameData().save();
                DeckScreen.leaving = true;
                MainActivity.controller.showLevel(GameData.getCurrentLevel() + 1);
                GameManager.pushScreen(new Stage());
            } else {
                GameManager.pushScreen(new LevelGateScreen());
            }
        }
    }
}
