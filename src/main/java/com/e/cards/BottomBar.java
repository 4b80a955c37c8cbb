/*
 * Draws the bottom bar and the column of icons above it, and reports where each icon sits. The
 * constructor loads every sprite first, because getSlotRect reads bitmap sizes. It then collects
 * rewardTypes from the GuidanceHint flags and the current guidance slot, and aims that hint at an
 * icon's center. draw runs once per frame: icons scale up when their hover flag is set, and the
 * farm, gift and vip icons animate from their own tick counters.
 */
package com.e.cards;

import android.graphics.Canvas;

import com.ZenriZa.GameManager;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.game.text.StringTable;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.List;

public class BottomBar {
    /**
     * Centers of four equal columns; on a 720-pixel-wide screen they are 90, 270, 450 and 630.
     */
    private int[] columnX =
            {
                    ScreenMetrics.screenWidth / 8, ScreenMetrics.screenWidth * 3 / 8, ScreenMetrics.screenWidth * 5 / 8, ScreenMetrics.screenWidth * 7 / 8
            };
    boolean layoutReady;
    ImageSource leftPanel;
    ImageSource rightPanel;
    private Sprite backImage;
    private Sprite cardImage;
    private Sprite shopImage;
    private Sprite[] vipImages;
    private Sprite[] farmImages;
    private Sprite giftImage;
    private Sprite upgradeImage;
    Sprite heidiImage;

    float[] hoverScales = {0.6f, 0.0f, 0.2f, 0.0f, 0.1f};
    float[] pulseScales = {1.6f, 0.0f, 1.2f, 0.0f, 1.1f};
    int selected;
    boolean visibleReady;
    public boolean hoverBack, hoverCard, hoverFarm, hoverGift, hoverVip, hoverUpgrade, hoverShop;
    /**
     * Vertical center of the bottom row, 50 scaled units above the bottom edge of the screen.
     */
    private int baseY = ScreenMetrics.screenHeight - (int) (50 * ScreenMetrics.scaleY);
    /**
     * Codes collected by the constructor. A 0 is always appended last, and a code can appear twice
     * when both its free flag and the active guidance slot add it.
     */
    private List<Byte> rewardTypes = new ArrayList<Byte>();
    int offset = 0;
    int targetOffset = 0;
    /**
     * Only half of this value, 12, is used, inside the targetOffset formula.
     */
    int cellSize = 25;
    int idleFrame = 0;

    /**
     * Per-draw counters; each rises by one per draw call, and dividing by 5 changes the animation
     * frame every fifth call.
     */
    private int bottomTick = 0;
    private int vipTick = 0;
    private int giftTick = 0;


    public BottomBar(ImageSource leftPanel, ImageSource rightPanel) {


        // These loads must come before the guidance block below, since getSlotRect reads these
        // bitmaps' sizes.
        backImage = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_back"));
        cardImage = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_card"));
        shopImage = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_shop"));
        giftImage = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_gift"));
        upgradeImage = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_upgrade"));

        vipImages = new Sprite[6];
        for (int i = 0; i < vipImages.length; i++) {
            vipImages[i] = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_vip" + (i + 1)));
        }

        farmImages = new Sprite[4];
        for (int i = 0; i < farmImages.length; i++) {
            farmImages[i] = new Sprite(ResourceLoader.loadBitmap("s2_map/bottom_farm" + (i + 1)));
        }

        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;

        heidiImage = new Sprite(ResourceLoader.loadBitmap("Interface/heidi"));

        offset = 0;


        // Each guidance kind whose slotFree flag is set adds its code: KIND_19 adds 2, KIND_3 adds
        // 4 and KIND_30 adds 1.
        if (GuidanceHint.slotFree[GuidanceHint.KIND_19])
            rewardTypes.add((byte) 2);
        if (GuidanceHint.slotFree[GuidanceHint.KIND_3])
            rewardTypes.add((byte) 4);
        if (GuidanceHint.slotFree[GuidanceHint.KIND_30])
            rewardTypes.add((byte) 1);
        // The active guidance slot adds its code again and points the hint at the center of a slot
        // rect (x + width/2, y + height/2): KIND_3 uses rect 4, KIND_19 uses rect 2, and KIND_30
        // and KIND_45 use rect 1.
        if (GameManager.getGT() != null) {
            if (GameManager.getGT().getSlot() == GuidanceHint.KIND_3) {
                rewardTypes.add((byte) 4);
                GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_3,
                        getSlotRect(4)[0] + getSlotRect(4)[2] / 2,
                        getSlotRect(4)[1] + getSlotRect(4)[3] / 2,
                        StringTable.getText(85), 1, ScreenMetrics.screenHeight / 2);
            } else if (GameManager.getGT().getSlot() == GuidanceHint.KIND_19) {
                rewardTypes.add((byte) 2);
                GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_19,
                        getSlotRect(2)[0] + getSlotRect(2)[2] / 2,
                        getSlotRect(2)[1] + getSlotRect(2)[3] / 2,
                        StringTable.getText(101), 1, ScreenMetrics.screenHeight / 2);
            } else if (GameManager.getGT().getSlot() == GuidanceHint.KIND_30) {
                rewardTypes.add((byte) 1);
                GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_30,
                        getSlotRect(1)[0] + getSlotRect(1)[2] / 2,
                        getSlotRect(1)[1] + getSlotRect(1)[3] / 2,
                        StringTable.getText(128), 1, ScreenMetrics.screenHeight / 2);
            } else if (GameManager.getGT().getSlot() == GuidanceHint.KIND_45) {
                // KIND_45 shows a hint but adds no code.
                GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_45,
                        getSlotRect(1)[0] + getSlotRect(1)[2] / 2,
                        getSlotRect(1)[1] + getSlotRect(1)[3] / 2,
                        StringTable.getText(143), 1, ScreenMetrics.screenHeight / 2);
            }
        }
        rewardTypes.add((byte) 0);

        // With scale 1 this reduces to back x + width of back_3.png - (9 + width of caidan1.png +
        // 12) + 10. For example, 40 + 200 - (9 + 100 + 12) + 10 gives 129, so offset starts at
        // -129.
        targetOffset = getSlotRect(0)[0] + (int) ((leftPanel.getImageWidth("back_3.png"))) - ((int) (9 * ScreenMetrics.scaleX) + (int) (rightPanel.getImageWidth("caidan1.png") + (cellSize >> 1) * ScreenMetrics.scaleX)) + (int) (10 * ScreenMetrics.scaleX);
        offset = -targetOffset;
        layoutReady = true;
        visibleReady = true;
    }

    /**
     * Recycles and nulls only heidiImage; the other sprites keep their bitmaps, and draw does not
     * touch heidiImage.
     */
    public void dispose() {
        ResourceLoader.recycleBitmap(heidiImage.bitmap);
        heidiImage = null;
    }

    /**
     * Each icon is drawn centered on its anchor. When hovered, it is scaled 1.2 and moved back by
     * 0.1 of its size on each axis, so it grows evenly on both sides. For example, a 100-pixel
     * icon at column 90 normally spans 40 to 140; hovered, it spans 30 to 150.
     */
    public void draw(Canvas g) {

        backImage.drawSliceBitmap(g, backImage.bitmap, columnX[0] - backImage.bitmap.getWidth() / 2 - (hoverBack ? 0.1f : 0) * backImage.bitmap.getWidth(), baseY - backImage.bitmap.getHeight() / 2 - (hoverBack ? 0.1f : 0) * backImage.bitmap.getHeight(), hoverBack ? 1.2f : 1, hoverBack ? 1.2f : 1, 255, 0.0f, 0, 0, 0, 0, 0);
        cardImage.drawSliceBitmap(g, cardImage.bitmap, columnX[1] - cardImage.bitmap.getWidth() / 2 - (hoverCard ? 0.1f : 0) * cardImage.bitmap.getWidth(), baseY - cardImage.bitmap.getHeight() / 2 - (hoverCard ? 0.1f : 0) * cardImage.bitmap.getHeight(), hoverCard ? 1.2f : 1, hoverCard ? 1.2f : 1, 255, 0.0f, 0, 0, 0, 0, 0);
        shopImage.drawSliceBitmap(g, shopImage.bitmap, columnX[2] - shopImage.bitmap.getWidth() / 2 - (hoverShop ? 0.1f : 0) * shopImage.bitmap.getWidth(), baseY - shopImage.bitmap.getHeight() / 2 - (hoverShop ? 0.1f : 0) * shopImage.bitmap.getHeight(), hoverShop ? 1.2f : 1, hoverShop ? 1.2f : 1, 255, 0.0f, 0, 0, 0, 0, 0);
        bottomTick++;
        // Frame 0 is shown for ticks 1 to 4, then frames 1 to 3 follow every 5 ticks, and tick 20
        // wraps back to frame 0.
        int fn = bottomTick / 5 % 4;
        farmImages[fn].drawSliceBitmap(g, farmImages[fn].bitmap, columnX[3] - farmImages[fn].bitmap.getWidth() / 2 - (hoverFarm ? 0.1f : 0) * farmImages[fn].bitmap.getWidth(), baseY - farmImages[fn].bitmap.getHeight() / 2 - (hoverFarm ? 0.1f : 0) * farmImages[fn].bitmap.getHeight(), hoverFarm ? 1.2f : 1.0f, hoverFarm ? 1.2f : 1.0f, 255, 0.0f, 0, 0, 0, 0, 0);

        giftTick++;
        // The six gift phases give scales 1.0, 0.9, 0.8, 0.7, 0.8 and 0.9, so the icon shrinks and
        // grows back over 30 draws. Hovering skips the pulse.
        int fn2 = giftTick / 5 % 6;
        float ss = 1.0f;
        if (hoverGift) {
            ss = 1.0f;
        } else if (fn2 == 0) ss = 1.0f;
        else if (fn2 == 1 || fn2 == 5) ss = 0.9f;
        else if (fn2 == 2 || fn2 == 4) ss = 0.8f;
        else if (fn2 == 3) ss = 0.7f;

        // Half of the scaled size is subtracted so the pulse stays centered on column 3, 724
        // scaled units above the bottom. The scale argument reads hoverGift ? 1.2f : (1.0f * ss).
        giftImage.drawSliceBitmap(g, giftImage.bitmap, columnX[3] - giftImage.bitmap.getWidth() / 2 * ss - (hoverGift ? 0.1f : 0) * giftImage.bitmap.getWidth(), ScreenMetrics.screenHeight - 724 * ScreenMetrics.scaleY - giftImage.bitmap.getHeight() / 2 * ss - (hoverGift ? 0.1f : 0) * giftImage.bitmap.getHeight(), hoverGift ? 1.2f : 1.0f * ss, hoverGift ? 1.2f : 1.0f * ss, 255, 0.0f, 0, 0, 0, 0, 0);

        vipTick++;
        // The vip icon cycles through six frames every 5 draws, 614 scaled units above the bottom,
        // in the same column as the farm icon.
        int fn3 = vipTick / 5 % 6;
        vipImages[fn3].drawSliceBitmap(g, vipImages[fn3].bitmap, columnX[3] - vipImages[fn3].bitmap.getWidth() / 2 - (hoverVip ? 0.1f : 0) * vipImages[fn3].bitmap.getWidth(), ScreenMetrics.screenHeight - 614 * ScreenMetrics.scaleY - vipImages[fn3].bitmap.getHeight() / 2 - (hoverVip ? 0.1f : 0) * vipImages[fn3].bitmap.getHeight(), hoverVip ? 1.2f : 1.0f, hoverVip ? 1.2f : 1.0f, 255, 0.0f, 0, 0, 0, 0, 0);


        // The upgrade icon sits lowest of the stacked column-3 icons, 504 scaled units above the
        // bottom.
        upgradeImage.drawSliceBitmap(g, upgradeImage.bitmap, columnX[3] - upgradeImage.bitmap.getWidth() / 2 - (hoverUpgrade ? 0.1f : 0) * upgradeImage.bitmap.getWidth(), ScreenMetrics.screenHeight - 504 * ScreenMetrics.scaleY - upgradeImage.bitmap.getHeight() / 2 - (hoverUpgrade ? 0.1f : 0) * upgradeImage.bitmap.getHeight(), hoverUpgrade ? 1.2f : 1.0f, hoverUpgrade ? 1.2f : 1.0f, 255, 0.0f, 0, 0, 0, 0, 0);
    }

    /**
     * Returns {x, y, width, height} of the unhovered, unpulsed icon for indices 0 to 6; any other
     * index returns four -1 values. The index order is 0 back, 1 card, 2 farm, 3 gift, 4 shop, 5
     * upgrade and 6 vip, which differs from the column order. Farm and vip are measured from their
     * first frame.
     */
    public int[] getSlotRect(int i) {
        int[] rect = {-1, -1, -1, -1};
        switch (i) {
            case 0:
                rect[0] = columnX[0] - backImage.bitmap.getWidth() / 2;
                rect[1] = baseY - backImage.bitmap.getHeight() / 2;
                rect[2] = backImage.bitmap.getWidth();
                rect[3] = backImage.bitmap.getHeight();
                break;
            case 1:
                rect[0] = columnX[1] - cardImage.bitmap.getWidth() / 2;
                rect[1] = baseY - cardImage.bitmap.getHeight() / 2;
                rect[2] = cardImage.bitmap.getWidth();
                rect[3] = cardImage.bitmap.getHeight();
                break;
            case 2:
                rect[0] = columnX[3] - farmImages[0].bitmap.getWidth() / 2;
                rect[1] = baseY - farmImages[0].bitmap.getHeight() / 2;
                rect[2] = farmImages[0].bitmap.getWidth();
                rect[3] = farmImages[0].bitmap.getHeight();
                break;
            case 3:
                rect[0] = columnX[3] - giftImage.bitmap.getWidth() / 2;
                rect[1] = (int) (ScreenMetrics.screenHeight - 724 * ScreenMetrics.scaleY - giftImage.bitmap.getHeight() / 2);
                rect[2] = giftImage.bitmap.getWidth();
                rect[3] = giftImage.bitmap.getHeight();
                break;
            case 4:
                rect[0] = columnX[2] - shopImage.bitmap.getWidth() / 2;
                rect[1] = baseY - shopImage.bitmap.getHeight() / 2;
                rect[2] = shopImage.bitmap.getWidth();
                rect[3] = shopImage.bitmap.getHeight();
                break;
            case 5:
                rect[0] = columnX[3] - upgradeImage.bitmap.getWidth() / 2;
                rect[1] = (int) (ScreenMetrics.screenHeight - 504 * ScreenMetrics.scaleY - upgradeImage.bitmap.getHeight() / 2);
                rect[2] = upgradeImage.bitmap.getWidth();
                rect[3] = upgradeImage.bitmap.getHeight();
                break;
            case 6:
                rect[0] = columnX[3] - vipImages[0].bitmap.getWidth() / 2;
                rect[1] = (int) (ScreenMetrics.screenHeight - 614 * ScreenMetrics.scaleY - vipImages[0].bitmap.getHeight() / 2);
                rect[2] = vipImages[0].bitmap.getWidth();
                rect[3] = vipImages[0].bitmap.getHeight();
                break;
        }
        return rect;
    }
}
