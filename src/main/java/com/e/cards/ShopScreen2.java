/*
 * Shows a heart shop with two offers: 10 gems for 5 hearts and 55 gems for 30 hearts. isFinished
 * loads every sprite and returns false, so it must run before draw or onTouch, which use those
 * sprites. advance recycles the bitmaps and nulls the sprites, coordinate arrays and press flags,
 * so nothing may draw or take touches after it. onTouch marks a button or the close icon as
 * pressed on ACTION_DOWN, draw enlarges whatever is marked, and ACTION_UP acts only if the finger
 * lifts inside the same area, then clears every mark. A purchase changes GameData, saves it and
 * opens a dialog that holds this screen.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;

public class ShopScreen2 extends GameObject {

    private Sprite fadeOverlay;     // 背景暗幕
    private Sprite gemIcon;         // 鑽石圖示
    private Sprite bannerIcon;      // 載入後未繪製的圖片
    private Sprite heartIcon;       // 區塊標題 愛心圖示
    private Sprite backButton;      // 數量底框 圖片
    private Sprite heartLargeIcon;  // 大型愛心圖示
    private Sprite[] coinFrames;    // 顯示愛心數量的數字
    private Sprite facebookIcon;    // Facebook
    private Sprite panelBack;       // 格子背景面板
    private Sprite[] priceFrames;   // 購買格的數字
    /**
     * Index 0 is the 10-gem offer and index 1 the 55-gem offer. Its length drives the button loops
     * in draw and onTouch, so buttonX and buttonY need at least this many entries.
     */
    private boolean[] buttonPressed = new boolean[2]; // 兩個購買按鈕

    // 第一排的格數位置XY
    int[] slotX = {76, 285};
    /**
     * Design-space positions, multiplied by ScreenMetrics.scaleX and scaleY when drawn. The second
     * slot sits 209 units right of the first (76 to 285).
     */
    int[] slotY = {256, 257};

    // 兩個按鈕XY座標
    int[] buttonX = {96, 305};
    /**
     * Top-left of each button in design units. onTouch treats the area from here as 134 units wide
     * and one button bitmap tall, so at scale 1 button 0 spans x 96 to 230.
     */
    int[] buttonY = {454, 454};

    // 偵測是哪個購買選項
    final int firstOption = 0;
    /**
     * Compared with the button loop index in onTouch to choose which offer a release buys.
     */
    final int secondOption = 1;

    // 購買所需鑽石與獲得愛心的數量
    final int priceSmall = 10;
    /**
     * The labels drawn in draw are the literals "10", "55", "5" and "30", not these constants, so
     * a price or reward change must be made in both places.
     */
    final int rewardSmall = 5;
    final int priceLarge = 55;
    final int rewardLarge = 30;

    // 關閉按鈕是否被按
    private boolean closePressed;

    /**
     * Does no work; every sprite is created later in isFinished.
     */
    public ShopScreen2() {
    }

    /**
     * Builds all sprites on every call and always returns false. Calling it twice replaces the
     * sprites without recycling the first bitmaps.
     */
    @Override
    public boolean isFinished() {
        fadeOverlay = new Sprite();
        gemIcon = new Sprite(ResourceLoader.loadBitmap("shop/shop_gem_12"));
        bannerIcon = new Sprite(ResourceLoader.loadBitmap(Resources.bannerImagePath));
        heartIcon = new Sprite(ResourceLoader.loadBitmap("shop/shop_heart_01"));
        backButton = new Sprite(ResourceLoader.loadBitmap("share/ui_back_06"));
        heartLargeIcon = new Sprite(ResourceLoader.loadBitmap("shop/shop_heart_02"));
        coinFrames = ResourceLoader.loadSprites(Resources.heartDigitsPath, 11, 1, (byte) 0);
        facebookIcon = new Sprite(ResourceLoader.loadBitmap("Interface/icon_facebook_01"));
        panelBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_03"));
        priceFrames = ResourceLoader.loadSprites(Resources.priceDigitsPath, 12, 1, (byte) 0);
        return false;
    }

    /**
     * Holds no per-frame logic; all state changes come from onTouch.
     */
    @Override
    public void update() {

    }

    @Override
    public void draw(Canvas g) {
        // Covers the whole screen first, so the panels, buttons and labels that follow are drawn
        // on top of it.
        fadeOverlay.drawColorRect(g, new Paint(), Color.BLACK,
                100, 0, 0,
                ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);

        // 外框
        Assets.panelFrame.drawNineSlice(g, null, (int) (28 * ScreenMetrics.scaleX),
                (int) (148 * ScreenMetrics.scaleY),
                (int) (476 * ScreenMetrics.scaleX),
                (int) (429 * ScreenMetrics.scaleY), Color.WHITE);

        // 大圓框
        Assets.panelInner.drawNineSlice(g, null, (int) (45 * ScreenMetrics.scaleX),
                (int) (211 * ScreenMetrics.scaleY),
                (int) (443 * ScreenMetrics.scaleX),
                (int) (349 * ScreenMetrics.scaleY), Color.WHITE);

        // 中圓框
        Assets.innerPanelShadow.drawNineSlice(g, null, (int) (45 * ScreenMetrics.scaleX),
                (int) (211 * ScreenMetrics.scaleY),
                (int) (443 * ScreenMetrics.scaleX),
                (int) (349 * ScreenMetrics.scaleY), Color.WHITE);

        // 關閉按鈕
        Assets.closeButton.drawTile(g, (449 * ScreenMetrics.scaleX) - (Assets.closeButton.bitmap.getWidth() / 2 * (closePressed ? 0.2f : 0f)),
                ((141 * ScreenMetrics.scaleY) - (Assets.closeButton.bitmap.getHeight() / 2 * (closePressed ? 0.2f : 0f))),
                (closePressed ? 1.2f : 1f), (closePressed ? 1.2f : 1f), 255, 0f, 0, 0);

        // 第一排的格子
        for (int i = 0; i < slotX.length; i++) {
            // Draws one slot background per entry in slotX; slotY must be at least as long.
            panelBack.drawImage(g, panelBack.bitmap,
                    slotX[i] * ScreenMetrics.scaleX,
                    slotY[i] * ScreenMetrics.scaleY, null);
        }

        // 兩個購買按鈕
        for (int i = 0; i < buttonPressed.length; i++) {
            // A pressed button is drawn at 1.2 scale and shifted up and left by 0.2 of its half
            // size, so it grows around its top-left area. For example, a 100-pixel-wide bitmap
            // gives 100 / 2 = 50 by integer division, times 0.2 gives a shift of 10 pixels.
            Assets.buttonSprites[0].drawTile(g, (int) (buttonX[i] * ScreenMetrics.scaleX) - Assets.buttonSprites[0].bitmap.getWidth() / 2 * (buttonPressed[i] ? 0.2f : 0f),
                    (int) (buttonY[i] * ScreenMetrics.scaleY) - Assets.buttonSprites[0].bitmap.getHeight() / 2 * (buttonPressed[i] ? 0.2f : 0f),
                    (buttonPressed[i] ? 1.2f : 1f), (buttonPressed[i] ? 1.2f : 1f), 255, 0f, 0, 0);
        }

        // 鑽石
        gemIcon.drawImage(g, gemIcon.bitmap,
                (int) (115 * ScreenMetrics.scaleX),
                (int) (460 * ScreenMetrics.scaleY), null);
        // Each graphic in the second column is placed 210 design units right of the first: 115 to
        // 325 here, and likewise 120/330, 121/331, 109/319 and 160/370 below.
        gemIcon.drawImage(g, gemIcon.bitmap,
                (int) (325 * ScreenMetrics.scaleX),
                (int) (460 * ScreenMetrics.scaleY), null);
        // 價格
        priceFrames[0].drawString(g, priceFrames,
                (int) (160 * ScreenMetrics.scaleX),
                (int) (468 * ScreenMetrics.scaleY),
                ScreenMetrics.digitMap,
                "10", null, 0, (buttonPressed[0] ? 1.2f : 1f));

        // The price label scales with its own button's press flag, so it grows together with the
        // button.
        priceFrames[0].drawString(g, priceFrames,
                (int) (370 * ScreenMetrics.scaleX),
                (int) (468 * ScreenMetrics.scaleY),
                ScreenMetrics.digitMap,
                "55", null, 0, (buttonPressed[1] ? 1.2f : 1f));

        // 愛心
        heartIcon.drawImage(g, heartIcon.bitmap,
                (int) (120 * ScreenMetrics.scaleX),
                (int) (232 * ScreenMetrics.scaleY), null);
        // Heart icons above each slot, one per column.
        heartIcon.drawImage(g, heartIcon.bitmap,
                (int) (330 * ScreenMetrics.scaleX),
                (int) (232 * ScreenMetrics.scaleY), null);

        // 數量底框
        backButton.drawFrame(g, null,
                (int) (121 * ScreenMetrics.scaleX),
                (int) (396 * ScreenMetrics.scaleY),
                (int) (95 * ScreenMetrics.scaleX), Color.WHITE);

        // Frame behind each heart count, 95 design units wide.
        backButton.drawFrame(g, null,
                (int) (331 * ScreenMetrics.scaleX),
                (int) (396 * ScreenMetrics.scaleY),
                (int) (95 * ScreenMetrics.scaleX), Color.WHITE);

        // 大愛心
        heartLargeIcon.drawImage(g, heartLargeIcon.bitmap,
                (int) (109 * ScreenMetrics.scaleX),
                (int) (389 * ScreenMetrics.scaleY), null);
        // Large heart drawn over the count frame for each offer.
        heartLargeIcon.drawImage(g, heartLargeIcon.bitmap,
                (int) (319 * ScreenMetrics.scaleX),
                (int) (389 * ScreenMetrics.scaleY), null);

        // 愛心數量
        coinFrames[0].drawString(g, coinFrames,
                (int) (171 * ScreenMetrics.scaleX),
                (int) (403 * ScreenMetrics.scaleY),
                ScreenMetrics.digitMap, "5", null, 0, 1f);

        // The heart-count labels stay at scale 1 whether or not the button is pressed.
        coinFrames[0].drawString(g, coinFrames,
                (int) (381 * ScreenMetrics.scaleX),
                (int) (403 * ScreenMetrics.scaleY),
                ScreenMetrics.digitMap, "30", null, 0, 1f);
    }

    /**
     * Returns false for every key, so this screen handles no key input.
     */
    @Override
    public boolean onKey(int keyCode, KeyEvent msg) {
        // Every key code takes this path.
        return false;
    }

    /**
     * Releases what isFinished loaded. After the first call both fadeOverlay and gemIcon are null,
     * so this check makes any later call do nothing.
     */
    @Override
    public void advance() {
        if (fadeOverlay != null || gemIcon != null) {
            // 背景暗幕
            if (fadeOverlay != null && fadeOverlay.bitmap != null) {
                ResourceLoader.recycleBitmap(fadeOverlay.bitmap);
                fadeOverlay.bitmap = null;
            }
            fadeOverlay = null;

            // 鑽石
            ResourceLoader.recycleBitmap(gemIcon.bitmap);
            // After recycling, the field is set to null so the Sprite no longer points at the
            // recycled bitmap.
            if (gemIcon.bitmap != null) {
                gemIcon.bitmap = null;
            }
            gemIcon = null;

            // 價格數字
            ResourceLoader.releaseSprites(priceFrames);
            // The frame array is dropped after releaseSprites has freed its frames.
            priceFrames = null;

            // 格子
            ResourceLoader.recycleBitmap(panelBack.bitmap);
            // Only the Sprite reference is dropped here; its bitmap field is not set to null.
            panelBack = null;

            // 大愛心
            ResourceLoader.recycleBitmap(heartLargeIcon.bitmap);
            if (heartLargeIcon.bitmap != null) {
                heartLargeIcon.bitmap = null;
            }
            heartLargeIcon = null;

            // 標題圖示
            ResourceLoader.recycleBitmap(bannerIcon.bitmap);
            if (bannerIcon.bitmap != null) {
                bannerIcon.bitmap = null;
            }
            bannerIcon = null;

            // 愛心圖示
            ResourceLoader.recycleBitmap(heartIcon.bitmap);
            if (heartIcon.bitmap != null) {
                heartIcon.bitmap = null;
            }
            heartIcon = null;

            // 數量底框
            ResourceLoader.recycleBitmap(backButton.bitmap);
            if (backButton.bitmap != null) {
                backButton.bitmap = null;
            }
            backButton = null;

            // coinFrames is the only sprite array checked for null before it is released.
            if (coinFrames != null) {
                ResourceLoader.releaseSprites(coinFrames);
            }

            coinFrames = null;

            // facebook圖示
            ResourceLoader.recycleBitmap(facebookIcon.bitmap);
            if (facebookIcon.bitmap != null) {
                facebookIcon.bitmap = null;
            }
            facebookIcon = null;

            // Nulling these arrays means any draw or onTouch call after advance fails, so advance
            // must be the last call on this screen.
            slotX = null;
            slotY = null;
            buttonPressed = null;
            buttonX = null;
            buttonY = null;
        }
    }

    @Override
    public void onTouch(MotionEvent e) {
        // Positions are screen pixels and are compared with design coordinates scaled by
        // ScreenMetrics.
        float posX = e.getX();
        float posY = e.getY();
        // Only ACTION_DOWN and ACTION_UP are handled. A press flag set here stays set through any
        // move until the next ACTION_UP clears it.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The close hit area starts 0.2 of half the bitmap size above and left of the anchor
            // at (449, 141) and reaches 1.2 bitmap sizes past it. With a 60-pixel-wide bitmap at
            // scale 1, that is x 443 to 521.
            if (Collision.contains(posX, posY,
                    449 * ScreenMetrics.scaleX - Assets.closeButton.bitmap.getWidth() / 2 * 0.2f,
                    141 * ScreenMetrics.scaleY - Assets.closeButton.bitmap.getHeight() / 2 * 0.2f,
                    449 * ScreenMetrics.scaleX + Assets.closeButton.bitmap.getWidth() * 1.2f,
                    141 * ScreenMetrics.scaleY + Assets.closeButton.bitmap.getHeight() * 1.2f)) {
                // Only marks the press; the screen closes on a matching ACTION_UP.
                closePressed = true;
            }

            // Each button is tested on its own, so a touch can only set the flag of a button whose
            // area contains it.
            for (int i = 0; i < buttonPressed.length; i++) {
                // 偵測兩個購買按鈕XY
                if (Collision.contains(posX, posY,
                        (int) (buttonX[i] * ScreenMetrics.scaleX),
                        (int) (buttonY[i] * ScreenMetrics.scaleY),
                        (int) (buttonX[i] * ScreenMetrics.scaleX
                                + 134 * ScreenMetrics.scaleX),
                        (int) (buttonY[i] * ScreenMetrics.scaleY)
                                + Assets.buttonSprites[0].bitmap.getHeight())) {
                    // Makes draw enlarge this button and its price label until release.
                    buttonPressed[i] = true;
                }
            }

        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // 處理關閉按鈕的事件
            if (closePressed
                    && Collision.contains(posX, posY,
                    449 * ScreenMetrics.scaleX - Assets.closeButton.bitmap.getWidth() / 2 * 0.2f,
                    141 * ScreenMetrics.scaleY - Assets.closeButton.bitmap.getHeight() / 2 * 0.2f,
                    453 * ScreenMetrics.scaleX + Assets.closeButton.bitmap.getWidth() * 1.2f,
                    141 * ScreenMetrics.scaleY + Assets.closeButton.bitmap.getHeight() * 1.2f)) {
                // 關閉視窗
                GameManager.closeScreen(null);
            }

            // A button is bought only if it was pressed on ACTION_DOWN and the release is still
            // inside its area, so sliding onto a button and lifting buys nothing.
            for (int i = 0; i < buttonPressed.length; i++) {
                if (buttonPressed[i]) {
                    if (Collision.contains(posX, posY,
                            (int) (buttonX[i] * ScreenMetrics.scaleX),
                            (int) (buttonY[i] * ScreenMetrics.scaleY),
                            (int) (buttonX[i] * ScreenMetrics.scaleX
                                    + 134 * ScreenMetrics.scaleX),
                            (int) (buttonY[i] * ScreenMetrics.scaleY)
                                    + Assets.buttonSprites[1].bitmap.getHeight())) {
                        // Cleared before the purchase logic runs; the loop at the end of this
                        // branch also clears it.
                        buttonPressed[i] = false;

                        // Selects the 10-gem offer that gives 5 hearts.
                        if (i == firstOption) {
                            // Gems are checked before the heart limit, so with 5 gems and 999
                            // hearts the player sees Toast2, not the limit dialog.
                            if (GameData.getGems() >= priceSmall) {
                                // Only blocks the purchase when hearts are already at 999 or more,
                                // and the reward is not clamped: 998 hearts plus 5 gives 1003.
                                if (GameData.getHearts() >= 999) {
                                    // 愛心已達上限
                                    String message = StringTable.getText(146);
                                    // The dialog keeps this screen and shows the text from
                                    // StringTable entry 146.
                                    GameManager.showDialog((byte) 1, null,
                                            new MaxLimitDialogA(this, message));
                                } else {
                                    // 購買五顆愛心
                                    GameData.addGems(-priceSmall);
                                    // Gems are taken before hearts are added, and both changes
                                    // happen before the save below.
                                    GameData.addHearts(rewardSmall);
                                    // 儲存資料
                                    GameData gameData = new GameData();
                                    // Saving right after both changes stores the new gem and heart
                                    // totals together.
                                    gameData.save();
                                    String message = StringTable.getText(65);
                                    GameManager.showDialog((byte) 1, null,
                                            new PurchaseDialogA(this, message));
                                    // Runs after the confirmation dialog is opened, so the shown
                                    // totals match the saved data.
                                    GameManager.getGameManager().refreshDisplay();
                                }
                            } else {
                                // 顯示不足對話框
                                Toast2.show(1);
                            }
                        } else if (i == secondOption) {
                            // Same flow for the 55-gem offer: gems first, then the 999-heart
                            // limit.
                            if (GameData.getGems() >= priceLarge) {
                                // 998 hearts plus the 30-heart reward gives 1028, since the total
                                // is not clamped.
                                if (GameData.getHearts() >= 999) {
                                    // 愛心已達上限
                                    String message = StringTable.getText(146);
                                    GameManager.showDialog((byte) 1, null,
                                            new MaxLimitDialogB(this, message));

                                } else {
                                    // 購買三十顆愛心
                                    GameData.addGems(-priceLarge);
                                    // The reward is 30 hearts for 55 gems.
                                    GameData.addHearts(rewardLarge);
                                    // Saves through a new GameData instance, as in the small
                                    // offer.
                                    new GameData().save();
                                    String message = StringTable.getText(65);
                                    GameManager.showDialog((byte) 1, null,
                                            new PurchaseDialogA(this, message));
                                    // Updates the display after the purchase dialog opens.
                                    GameManager.getGameManager().refreshDisplay();
                                }
                            } else {
                                // 顯示不足對話框
                                Toast2.show(1);
                            }
                        }
                    }
                }
            }

            // Every ACTION_UP clears all press flags, even one lifted outside every button, so
            // dragging off a button cancels it.
            for (int i = 0; i < buttonPressed.length; i++) {
                buttonPressed[i] = false;
            }
            // Reset here so the next ACTION_DOWN starts with no press marked.
            closePressed = false;
        }
    }
}
