package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ScreenMetrics;
import com.game.text.StringTable;
import com.lantafen.CardBitmaps;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;

/**
 * A card's detail: its big card (picture, name, function), the number of copies owned, and, when
 * the card can be sold (the album, once stage 9 is open, for any card but card 1), a sell button
 * priced at what a copy pays: the shop's one-card box price, in gold. Pushed over the deck or the
 * album; the close button drops it. The guide's card selling chain (KIND_45, KIND_46) ends here,
 * with KIND_47 on the sell button.
 */
public class DetailScreen extends GameObject {
    private final int cardId;
    private final boolean canSell;
    private Sprite bigCard;
    private Sprite overlay;
    private Paint textPaint;
    private boolean closePressed, sellPressed;
    private float cardX, cardY, closeX, closeY, buttonX, buttonY;

    public DetailScreen(int cardId, boolean canSell) {
        this.cardId = cardId;
        this.canSell = canSell;
    }

    @Override
    public boolean isFinished() {
        overlay = new Sprite();
        bigCard = new Sprite(CardBitmaps.createBigCard(cardId));
        cardX = (ScreenMetrics.screenWidth - bigCard.bitmap.getWidth()) / 2;
        cardY = 120.0F * ScreenMetrics.scaleY;
        closeX = cardX + bigCard.bitmap.getWidth() - Assets.closeButton.bitmap.getWidth() / 2;
        closeY = cardY - Assets.closeButton.bitmap.getHeight() / 2;
        buttonX = (ScreenMetrics.screenWidth - 122.0F * ScreenMetrics.scaleX) / 2;
        buttonY = cardY + bigCard.bitmap.getHeight() + 70.0F * ScreenMetrics.scaleY;
        textPaint = new Paint();
        textPaint.setTextSize(24.0F * ScreenMetrics.scale);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (sellable() && !GuidanceHint.slotFree[GuidanceHint.KIND_47] && GuidanceHint.slotFree[GuidanceHint.KIND_46]) {
            if (GameManager.getGT() == null)
                GameManager.setGT(new GuidanceHint());
            GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_47, (int) (buttonX + 61.0F * ScreenMetrics.scaleX),
                    (int) buttonY + Assets.buttonSprites[0].bitmap.getHeight() / 2, StringTable.getText(145), 1, ScreenMetrics.screenHeight);
        }
        // Setup only, like the other screens.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        overlay.drawColorRect(canvas, new Paint(), 0xFF000000, 150, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        bigCard.drawImage(canvas, bigCard.bitmap, cardX, cardY, null);
        // Copies owned; card 1 is the basic card and shows no count, as in the deck and album.
        if (cardId != 1) {
            canvas.drawText("x" + GameData.getCount(cardId), ScreenMetrics.screenWidth / 2,
                    cardY + bigCard.bitmap.getHeight() + 40.0F * ScreenMetrics.scaleY, textPaint);
        }
        Assets.closeButton.drawTile(canvas, closeX, closeY, closePressed ? 1.2F : 1.0F, closePressed ? 1.2F : 1.0F, 255, 0.0F, 0, 0);
        if (sellable()) {
            Assets.buttonSprites[sellPressed ? 1 : 0].drawFrame(canvas, null, (int) buttonX, (int) buttonY,
                    (int) (122.0F * ScreenMetrics.scaleX), -1);
            // the price as the shop draws it on its buttons
            String price = "$" + ShopScreen.costs[2];
            Assets.priceFonts[0].drawString(canvas, Assets.priceFonts,
                    (int) buttonX + CardBitmaps.centerTextXInSpan((int) (122.0F * ScreenMetrics.scaleX), Assets.priceFonts[0].bitmap, price),
                    (int) buttonY + CardBitmaps.centerY(Assets.buttonSprites[0].bitmap, Assets.priceFonts[0].bitmap),
                    ScreenMetrics.dollarDigitMap, price, null, 0, 1.0F);
        }
    }

    @Override
    public void update() {
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void advance() {
        if (bigCard != null && bigCard.bitmap != null && !bigCard.bitmap.isRecycled()) {
            bigCard.bitmap.recycle();
        }
        bigCard = null;
    }

    private boolean onClose(float x, float y) {
        return Collision.contains(x, y, closeX, closeY,
                closeX + Assets.closeButton.bitmap.getWidth() * 1.2F, closeY + Assets.closeButton.bitmap.getHeight() * 1.2F);
    }

    /** A copy is left to sell. */
    private boolean sellable() {
        return canSell && GameData.getCount(cardId) > 0;
    }

    private boolean onSellButton(float x, float y) {
        return sellable() && Collision.contains(x, y, buttonX, buttonY,
                buttonX + 122.0F * ScreenMetrics.scaleX, buttonY + Assets.buttonSprites[0].bitmap.getHeight());
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // While the guide points at the sell button, only the sell button is taken.
        boolean guided = GameManager.getGT() != null && GameManager.getGT().isShowing()
                && GameManager.getGT().getSlot() == GuidanceHint.KIND_47;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closePressed = !guided && onClose(x, y);
            sellPressed = onSellButton(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (closePressed && onClose(x, y)) {
                GameManager.closeScreen(null);
            } else if (sellPressed && onSellButton(x, y)) {
                if (guided)
                    GameManager.getGT().dismiss();
                // one copy goes for the shop's price of one card (the one-card box), in gold
                GameData.addCount(cardId, -1);
                GameData.addGold(ShopScreen.costs[2]);
                new GameData().save();
            }
            closePressed = false;
            sellPressed = false;
        }
    }
}
