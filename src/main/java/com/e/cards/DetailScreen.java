package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ScreenMetrics;
import com.lantafen.CardBitmaps;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;

/**
 * A card's detail: its big card (picture, name, function), the number of copies owned, and, when
 * the card can be levelled up, a level-up button. Pushed over the deck or the album; the close
 * button drops it.
 */
public class DetailScreen extends GameObject {
    private final int cardId;
    private final boolean canLevelUp;
    private Sprite bigCard;
    private Sprite overlay;
    private Paint textPaint;
    private boolean closePressed, levelPressed;
    private float cardX, cardY, closeX, closeY, buttonX, buttonY;

    public DetailScreen(int cardId, boolean canLevelUp) {
        this.cardId = cardId;
        this.canLevelUp = canLevelUp;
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
        if (canLevelUp) {
            Assets.buttonSprites[levelPressed ? 1 : 0].drawFrame(canvas, null, (int) buttonX, (int) buttonY,
                    (int) (122.0F * ScreenMetrics.scaleX), -1);
            canvas.drawText("LV+", ScreenMetrics.screenWidth / 2,
                    buttonY + Assets.buttonSprites[0].bitmap.getHeight() / 2 + textPaint.getTextSize() / 3, textPaint);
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

    private boolean onLevelButton(float x, float y) {
        return canLevelUp && Collision.contains(x, y, buttonX, buttonY,
                buttonX + 122.0F * ScreenMetrics.scaleX, buttonY + Assets.buttonSprites[0].bitmap.getHeight());
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closePressed = onClose(x, y);
            levelPressed = onLevelButton(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (closePressed && onClose(x, y)) {
                GameManager.closeScreen(null);
            } else if (levelPressed && onLevelButton(x, y)) {
                // Levelling up is not in this version: the dialog says so.
                GameManager.showDialog((byte) 1, null, new PrimaryButton(this, "敬请期待..."));
            }
            closePressed = false;
            levelPressed = false;
        }
    }
}
