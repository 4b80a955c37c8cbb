/*
 * Runs a full-screen card reveal: a black fade, a backdrop sprite sliding to screen center,
 * face-down cards flying out from the center to fixed slots, then taps that flip each card face
 * up. A second form, built with null card ids, instead pulses three reward icons with counts and a
 * confirm button. isFinished must run first because it creates the sprites that draw, update,
 * onTouch and advance dereference. update drives the phase and phaseTick counters against
 * phaseDurations and steps cardStates, draw renders from those values, and onTouch flips cards or,
 * once everything is shown, applies the results and closes the screen.
 */
package com.e.cards;

import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.lantafen.CardBitmaps;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;
import com.zenvotia.game.SpriteManager;

public class MemoryCardScene extends GameObject {
    /**
     * Static, so it is shared by every instance. The reward constructor sets it back to true, and
     * update clears it once the icon pulse has finished; while true, no digits are drawn and the
     * confirm button cannot be pressed.
     */
    private static boolean textHidden = true;
    /**
     * Shared reward values read by the reward form: [0] is drawn beside coinIcons[0] and passed to
     * addGold, [1] is drawn beside the reward icon and passed to addCount, [2] selects that icon,
     * [3] is the item id shown only when at least 1, and [4] is passed to addGems. It must hold at
     * least five entries and is zeroed after confirm.
     */
    public static int[] loadAssets;
    /**
     * Eleven glyphs cut from Assets.digitSheet and drawn through ScreenMetrics.digitMap; they are
     * loaded only in the reward form.
     */
    public Sprite[] digitGlyphs;
    private Sprite[] coinIcons;
    private Sprite confirmButton;
    private int[] cardIds;
    /**
     * Holds x,y pairs, so card i is centred at (cardPositions[2i], cardPositions[2i+1]).
     */
    private int[] cardPositions;
    // 0 = face down, 1..5 = flipping, 6 = face up
    private byte[] cardStates;
    private Sprite backdropSprite;
    /**
     * Three back frames. Phase 3 alternates between the first two, and the flip steps through all
     * three.
     */
    private Sprite[] cardBacks;
    private Sprite[] cardFaces;
    /**
     * Set on ACTION_DOWN over a face-down card. The card flips only if ACTION_UP lands on the same
     * card, and every ACTION_UP clears all entries.
     */
    boolean[] pressed;
    /**
     * release is false for the level form and true for the bonus and reward forms. It selects what
     * a tap in phase 5 does and whether the backdrop is drawn outside phases 1-3.
     */
    boolean buttonHeld, release;
    /**
     * buttonY is the button's centre, 100 scaled units above the bottom edge. fadeAlpha is the
     * card-back alpha during phase 3.
     */
    int buttonY, fadeAlpha;
    private float pulseScale = 0;
    private int pulseIndex;
    /**
     * One step is taken every other frame, overshooting to 1.2 before settling at 1.0. Reaching
     * the last value is what clears textHidden.
     */
    private float[] pulseScales = {0.2f, 0.6f, 1.2f, 1.0f};
    boolean classicMode;
    int phase;
    int phaseTick;
    /**
     * -1 means idle. Otherwise it counts ticks from the start of phase 4, and past 70 every still
     * face-down card starts flipping by itself.
     */
    int revealTimer;
    // ticks per phase; -1 means the phase waits for input
    final int[] phaseDurations = {5, 8, 28, 28, -1, -1};

    /**
     * Level form: card ids come from LevelData. Entry 7 gives the card count, and from index 28
     * onward, in steps of 3, each positive entry i contributes the id stored at i-1. For example,
     * if entries 28 and 31 are positive, the ids are entries 27 and 30. The count must be at least
     * the number of positive entries, or the array store throws.
     */
    public MemoryCardScene(boolean useClassicCards) {
        release = false;
        revealTimer = -1;
        classicMode = useClassicCards;

        LevelData.load();
        int cardCount = ((Integer) LevelData.getValues().get(7)).intValue();
        cardIds = new int[cardCount];
        int cardIndex = 0;
        for (int i = 28; i < LevelData.getValues().size(); i += 3) {
            if (((Integer) LevelData.getValues().get(i)).intValue() > 0) {
                cardIds[cardIndex] = ((Integer) LevelData.getValues().get(i - 1)).intValue();
                cardIndex++;
            }
        }
        layoutCards();
    }

    /**
     * Bonus form when ids are given, reward form when bonusCardIds is null. Non-positive ids leave
     * their slot at the array default of 0. With showAnimation false the scene starts in phase 3,
     * skipping the fade and the slide.
     */
    public MemoryCardScene(int[] bonusCardIds, boolean showAnimation) {
        release = true;
        classicMode = false;
        revealTimer = -1;
        if (bonusCardIds != null) {
            cardIds = new int[bonusCardIds.length];
            for (int i = 0; i < bonusCardIds.length; i++) {
                if (bonusCardIds[i] > 0)
                    cardIds[i] = bonusCardIds[i];
            }
        }
        if (bonusCardIds != null) {
            layoutCards();
        } else {
            fadeAlpha = 0;
            buttonHeld = false;
            buttonY = ScreenMetrics.screenHeight - (int) (100 * ScreenMetrics.scale);
            coinIcons = new Sprite[2];
            coinIcons[0] = new Sprite(ResourceLoader.loadBitmap("farm/gold"));
            coinIcons[1] = new Sprite(ResourceLoader.loadBitmap("farm/gem"));
            digitGlyphs = ResourceLoader.loadSprites(Assets.digitSheet, 11, 1, (byte) 0);
            pulseIndex = 0;
            pulseScale = 0;
            // The flag is static, so a previous scene may have left it false.
            textHidden = true;
        }
        if (!showAnimation) {
            phase = 3;
        }
    }

    /**
     * Resets button and fade state, marks every card face down and unpressed, and places cards by
     * fractions of the screen for 1, 2, 3, 4 or 6 cards. Any other count leaves every slot at
     * (0,0). Example: 6 cards on a 720x1280 screen sit at x 180 and 540, and y 213, 640 and 1066.
     */
    private void layoutCards() {
        fadeAlpha = 0;
        buttonHeld = false;
        buttonY = ScreenMetrics.screenHeight - (int) (100 * ScreenMetrics.scale);

        cardStates = new byte[cardIds.length];
        for (int i = 0; i < cardStates.length; i++)
            cardStates[i] = 0;

        pressed = new boolean[cardIds.length];
        for (int i = 0; i < pressed.length; i++)
            pressed[i] = false;

        cardPositions = new int[cardIds.length * 2];
        switch (cardIds.length) {
            case 1: // 1 card — center
                cardPositions[0] = ScreenMetrics.screenWidth / 2;
                cardPositions[1] = ScreenMetrics.screenHeight / 2;
                break;
            case 2: // 2 cards — left/right center
                cardPositions[0] = ScreenMetrics.screenWidth / 4;
                cardPositions[1] = ScreenMetrics.screenHeight / 2;
                cardPositions[2] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[3] = ScreenMetrics.screenHeight / 2;
                break;
            case 3: // 3 cards — top center + bottom left/right
                cardPositions[0] = ScreenMetrics.screenWidth / 2;
                cardPositions[1] = ScreenMetrics.screenHeight / 4;
                cardPositions[2] = ScreenMetrics.screenWidth / 4;
                cardPositions[3] = ScreenMetrics.screenHeight * 6 / 10;
                cardPositions[4] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[5] = ScreenMetrics.screenHeight * 6 / 10;
                break;
            case 4: // 4 cards — 2x2 grid
                cardPositions[0] = ScreenMetrics.screenWidth / 4;
                cardPositions[1] = ScreenMetrics.screenHeight / 3;
                cardPositions[2] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[3] = ScreenMetrics.screenHeight / 3;
                cardPositions[4] = ScreenMetrics.screenWidth / 4;
                cardPositions[5] = ScreenMetrics.screenHeight * 2 / 3;
                cardPositions[6] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[7] = ScreenMetrics.screenHeight * 2 / 3;
                break;
            case 6: // 6 cards — 2x3 grid
                cardPositions[0] = ScreenMetrics.screenWidth / 4;
                cardPositions[1] = ScreenMetrics.screenHeight / 6;
                cardPositions[2] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[3] = ScreenMetrics.screenHeight / 6;
                cardPositions[4] = ScreenMetrics.screenWidth / 4;
                cardPositions[5] = ScreenMetrics.screenHeight / 2;
                cardPositions[6] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[7] = ScreenMetrics.screenHeight / 2;
                cardPositions[8] = ScreenMetrics.screenWidth / 4;
                cardPositions[9] = ScreenMetrics.screenHeight * 5 / 6;
                cardPositions[10] = ScreenMetrics.screenWidth * 3 / 4;
                cardPositions[11] = ScreenMetrics.screenHeight * 5 / 6;
                break;
        }

        // Restarts from phase 0 so the full fade and slide play.
        phase = 0;
        phaseTick = 0;
    }

    /**
     * Creates the backdrop (resource set 91, centred horizontally, 50 scaled units above the top
     * edge), the three card backs, one big card face per id and the localized confirm label. It
     * always returns false, and it must run before draw, update, onTouch or advance, all of which
     * use these sprites.
     */
    @Override
    public boolean isFinished() {
        backdropSprite = new Sprite();
        backdropSprite.reset(91, ScreenMetrics.screenWidth / 2, (int) (-50 * ScreenMetrics.scale), 1);
        SpriteManager.loadSprites(91);
        backdropSprite.setAnimation(0);

        cardBacks = new Sprite[3];
        for (int i = 1; i < cardBacks.length + 1; i++)
            cardBacks[i - 1] = new Sprite(ResourceLoader.loadBitmap("bigcard/card_back_" + i));

        if (cardIds != null) {
            cardFaces = new Sprite[cardIds.length];
            for (int i = 0; i < cardFaces.length; i++) {
                cardFaces[i] = new Sprite(CardBitmaps.createBigCard(cardIds[i]));
            }
        }
        confirmButton = new Sprite(ResourceLoader.loadBitmap(GameConfig.languagePath + "/word/key_confirm"));
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Over phase 0 the black overlay value rises as phaseTick * 100 / 5, giving 0, 20, 40 and
        // so on up to 100. Later phases hold it at 100.
        if (phase == 0) {
            backdropSprite.drawColorRect(canvas, new Paint(), Color.BLACK, phaseTick * 100 / phaseDurations[0], 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        } else {
            backdropSprite.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        }
        // The release forms draw the backdrop in every phase; the level form draws it only in
        // phases 1 to 3.
        if (release) {
            backdropSprite.draw(canvas, 0, 0);
        } else if (phase == 1 || phase == 2 || phase == 3) {
            backdropSprite.draw(canvas, 0, 0);
        }

        // Phase 3 interpolates each card from screen centre to its slot as phaseTick goes from 0
        // to 28, and scales it from 0.1 to 0.9. At tick 14, scale is 0.1 + 0.8 * 14 / 28 = 0.5,
        // and the card is halfway out. Subtracting half the scaled bitmap size keeps the card
        // centred on the moving point, and frameCount % 4 / 2 gives 0, 0, 1, 1, which alternates
        // back frames.
        if (phase == 3 && cardIds != null) {
            for (int i = 0; i < cardIds.length; i++) {
                float scale = 0.1f + 0.8f * phaseTick / phaseDurations[3];
                cardBacks[(ScreenMetrics.frameCount % 4) / 2].drawSlice(canvas,
                        ScreenMetrics.screenWidth / 2 + (cardPositions[i * 2] - ScreenMetrics.screenWidth / 2) * phaseTick / phaseDurations[3] - cardBacks[(ScreenMetrics.frameCount % 4) / 2].bitmap.getWidth() * scale / 2.0f,
                        ScreenMetrics.screenHeight / 2 + (cardPositions[i * 2 + 1] - ScreenMetrics.screenHeight / 2) * phaseTick / phaseDurations[3] - cardBacks[(ScreenMetrics.frameCount % 4) / 2].bitmap.getHeight() * scale / 2.0f,
                        scale, scale, fadeAlpha, 0.0f, 0.0f, 0.0f, 0, 0, 0);
            }
        } else if (phase > 3 && cardIds != null) {
            for (int i = 0; i < cardIds.length; i++) {
                // A state above 5 means face up: the face is drawn at 0.52 scale, centred on its
                // slot. Lower states draw an unscaled back frame chosen by state / 2.
                if (cardStates[i] > 5) {
                    float cardScale = 0.52f;
                    cardFaces[i].drawSlice(canvas,
                            cardPositions[i * 2] - cardFaces[i].bitmap.getWidth() * cardScale / 2.0f,
                            cardPositions[i * 2 + 1] - cardFaces[i].bitmap.getHeight() * cardScale / 2.0f,
                            cardScale, cardScale, 255, 0.0f, 0.0f, 0.0f, 0, 0, 0);
                } else {
                    cardBacks[cardStates[i] / 2].drawImage(canvas,
                            cardBacks[cardStates[i] / 2].bitmap,
                            cardPositions[i * 2] - cardBacks[cardStates[i] / 2].bitmap.getWidth() / 2,
                            cardPositions[i * 2 + 1] - cardBacks[cardStates[i] / 2].bitmap.getHeight() / 2, null);
                }
            }
        } else if (phase > 3 && release && cardIds == null) {
            // Reward form only, after phase 3, and only when there are no cards.
            String gemText = "" + loadAssets[0];
            String iconText = "" + loadAssets[1];
            String expText = "" + loadAssets[4];
            float reward1X = backdropSprite.x + (-140 * ScreenMetrics.scaleX);
            float reward1Y = backdropSprite.y + (-110 * ScreenMetrics.scaleY);
            // Offsetting by half the bitmap size times (1 - pulseScale) keeps the scaled icon
            // centred on the same point. For example, an 80-wide icon at scale 0.2 is shifted
            // right by 32.
            coinIcons[0].drawTile(canvas, reward1X + coinIcons[0].bitmap.getWidth() / 2 * (1 - pulseScale), Float.valueOf(reward1Y + coinIcons[0].bitmap.getHeight() / 2 * (1 - pulseScale)), pulseScale, Float.valueOf(pulseScale), 255, 0.0f, 0, 0);
            // Centres the number under the icon, counting one extra pixel per glyph. An 80-wide
            // icon with "250" in 20-wide glyphs gives (80 - (60 + 3)) >> 1 = 8. The text sits 10
            // scaled units below the icon.
            reward1X += (coinIcons[0].bitmap.getWidth() - (gemText.length() * digitGlyphs[0].bitmap.getWidth() + gemText.length())) >> 1;
            reward1Y = coinIcons[0].bitmap.getHeight() + reward1Y + 10 * ScreenMetrics.scaleY;
            if (!textHidden) digitGlyphs[0].drawString(canvas, digitGlyphs, (int) reward1X, (int) reward1Y, ScreenMetrics.digitMap, gemText, null, 0, 1.0f);

            if (loadAssets[3] >= 1) {
                float reward2X = backdropSprite.x + (-30 * ScreenMetrics.scaleX);
                float reward2Y = backdropSprite.y + (-162 * ScreenMetrics.scaleY);
                // Maps loadAssets[2] values 0, 1, 2 and 3 to rewardIcons entries 0, 4, 5 and 6;
                // any other value falls back to 0.
                int iconIdx = loadAssets[2] == 0 ? 0 : (loadAssets[2] == 1 ? 4 : (loadAssets[2] == 2 ? 5 : (loadAssets[2] == 3 ? 6 : 0)));
                Assets.rewardIcons[iconIdx].drawTile(canvas, reward2X + Assets.rewardIcons[iconIdx].bitmap.getWidth() / 2 * (1 - pulseScale), Float.valueOf(reward2Y + Assets.rewardIcons[iconIdx].bitmap.getHeight() / 2 * (1 - pulseScale)), pulseScale, Float.valueOf(pulseScale), 255, 0.0f, 0, 0);
                reward2X += (Assets.rewardIcons[0].bitmap.getWidth() - (iconText.length() * digitGlyphs[0].bitmap.getWidth() + iconText.length())) >> 1;
                reward2Y = Assets.rewardIcons[0].bitmap.getHeight() + reward2Y + 10 * ScreenMetrics.scaleY;
                if (!textHidden) digitGlyphs[0].drawString(canvas, digitGlyphs, (int) reward2X, (int) reward2Y, ScreenMetrics.digitMap, iconText, null, 0, 1.0f);
            }

            float reward3X = backdropSprite.x + (int) (70 * ScreenMetrics.scaleX);
            float reward3Y = backdropSprite.y + (-80 * ScreenMetrics.scaleY);
            coinIcons[1].drawTile(canvas, reward3X + coinIcons[1].bitmap.getWidth() / 2 * (1 - pulseScale), Float.valueOf(reward3Y + coinIcons[1].bitmap.getHeight() / 2 * (1 - pulseScale)), pulseScale, Float.valueOf(pulseScale), 255, 0.0f, 0, 0);
            reward3X += (coinIcons[1].bitmap.getWidth() - (expText.length() * digitGlyphs[0].bitmap.getWidth() + expText.length())) >> 1;
            reward3Y = coinIcons[1].bitmap.getHeight() + reward3Y + 10 * ScreenMetrics.scaleY;
            if (!textHidden) digitGlyphs[0].drawString(canvas, digitGlyphs, (int) reward3X, (int) reward3Y, ScreenMetrics.digitMap, expText, null, 0, 1.0f);

            // While held, the button is drawn at 1.2 scale and moved up-left by a tenth of its
            // size. The extra 0.2 of width splits evenly, so the enlarged button stays centred on
            // buttonY.
            Assets.buttonSprites[1].drawSlice(canvas, ScreenMetrics.screenWidth / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2 - (buttonHeld ? Assets.buttonSprites[1].bitmap.getWidth() / 10 : 0), buttonY - Assets.buttonSprites[1].bitmap.getHeight() / 2 - (buttonHeld ? Assets.buttonSprites[1].bitmap.getHeight() / 10 : 0), buttonHeld ? 1.2f : 1.0f, buttonHeld ? 1.2f : 1.0f, 255, 0.0f, 0.0f, 0.0f, 0, 0, 0);

            // The confirm label follows the same scale and offset rule, so it stays aligned on top
            // of the button.
            confirmButton.drawSlice(canvas, ScreenMetrics.screenWidth / 2 - confirmButton.bitmap.getWidth() / 2 - (buttonHeld ? confirmButton.bitmap.getWidth() / 10 : 0), buttonY - confirmButton.bitmap.getHeight() / 2 - (buttonHeld ? confirmButton.bitmap.getHeight() / 10 : 0), buttonHeld ? 1.2f : 1.0f, buttonHeld ? 1.2f : 1.0f, 255, 0.0f, 0.0f, 0.0f, 0, 0, 0);
        }
    }

    @Override
    public void update() {
        // In the reward form, every even frame moves pulseScale to the next pulseScales entry:
        // 0.2, 0.6, 1.2, then 1.0. The even frame after 1.0 is reached clears textHidden.
        if (textHidden && phase > 3 && release && cardIds == null) {
            if (ScreenMetrics.frameCount % 2 < 1) {
                if (pulseScale != pulseScales[pulseScales.length - 1]) {
                    pulseScale = pulseScales[pulseIndex++];
                } else if (pulseScale == pulseScales[pulseScales.length - 1]) {
                    textHidden = false;
                }
            }
        }
        // Started at 0 on entry to phase 4, so auto-flipping begins on the 71st tick. A card tap
        // sets it to -1, which cancels the auto-flip.
        if (revealTimer >= 0) {
            revealTimer++;
            if (revealTimer > 70) {
                // Without card faces the timer is never reset and simply keeps counting.
                if (cardFaces != null) {
                    revealTimer = -1;
                    for (int i = 0; i < cardFaces.length; i++) {
                        if (cardStates[i] == 0)
                            cardStates[i] = 1;
                    }
                }
            }
        }
        // Skips phases 4 and 5, whose duration is -1, so their phaseTick stays at 0.
        if (phaseDurations[phase] >= 0) {
            switch (phase) {
                case 0:
                    break;
                case 1:
                    // Slides the backdrop linearly from its start y to screen centre over the 8
                    // ticks of phase 1.
                    backdropSprite.y = backdropSprite.startY + (ScreenMetrics.screenHeight / 2 - backdropSprite.startY) * phaseTick / phaseDurations[1];
                    break;
                case 2:
                    break;
                case 3:
                    // The reward form has no cardStates, so it keeps the backdrop opaque and skips
                    // the card fade.
                    if (release && cardStates == null) break;
                    // The backdrop alpha drops 10 per tick, floored at 0. The card-back alpha
                    // rises 6 per tick, so after the 29 updates of phase 3 it reaches 174 before
                    // phase 4 snaps it to 255.
                    backdropSprite.alpha -= 10;
                    if (backdropSprite.alpha < 0) backdropSprite.alpha = 0;
                    fadeAlpha += 6;
                    if (fadeAlpha > 255) fadeAlpha = 255;
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }
            phaseTick++;
            // On entry to phase 2 the backdrop snaps to centre and switches to animation 1. Phase
            // 3 switches to animation 2 and restarts the card fade. Phase 4 makes the cards opaque
            // and starts the reveal timer.
            if (phaseTick > phaseDurations[phase]) {
                phase++; phaseTick = 0;
                if (phase == 2) {
                    backdropSprite.y = ScreenMetrics.screenHeight / 2;
                    backdropSprite.setAnimation(1);
                } else if (phase == 3) {
                    backdropSprite.setAnimation(2);
                    fadeAlpha = 0;
                } else if (phase == 4) {
                    fadeAlpha = 255;
                    revealTimer = 0;
                }
            }
        }
        // The backdrop animation advances only while it is moving or fading.
        if (phase == 1 || phase == 2 || phase == 3) backdropSprite.update();
        // Every card whose state is not 0 steps up once per tick and is capped at 6. A card is
        // counted only when its increment overflows past 6, so a tapped card counts from its sixth
        // tick onward. When all cards count, phase 5 begins. With no cardStates, the scene stays
        // in phase 4.
        if (phase == 4) {
            if (cardStates != null) {
                int revealedCount = 0;
                for (int i = 0; i < cardStates.length; i++) {
                    if (cardStates[i] > 0) {
                        cardStates[i]++;
                        if (cardStates[i] > 6) {
                            cardStates[i] = 6;
                            revealedCount++;
                        }
                    }
                }
                if (revealedCount >= cardStates.length) {
                    phase = 5;
                    phaseTick = 0;
                }
            }
        }
    }

    /**
     * Key events are never consumed.
     */
    @Override
    public boolean onKey(int keyCode, KeyEvent event) { return false; }

    /**
     * Frees what isFinished and the reward constructor loaded. cardBacks is used without a null
     * check, so isFinished must have run.
     */
    @Override
    public void advance() {
        if (backdropSprite != null) backdropSprite.recycle();
        for (int i = 0; i < cardBacks.length; i++) {
            ResourceLoader.recycleBitmap(cardBacks[i].bitmap);
            cardBacks[i].recycle();
        }
        if (cardFaces != null) for (int i = 0; i < cardFaces.length; i++) cardFaces[i].bitmap.recycle();
        if (digitGlyphs != null) ResourceLoader.releaseSprites(digitGlyphs);
        digitGlyphs = null;
        ResourceLoader.releaseSprites(coinIcons);
        if (confirmButton != null) confirmButton.recycle();
    }

    @Override
    public void onTouch(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (phase == 4 && cardFaces != null) {
                for (int i = 0; i < cardFaces.length; i++) {
                    // Only face-down cards (state 0) can be pressed. The hit box is the size of
                    // back frame 0, centred on the card's slot.
                    if (cardStates[i] <= 0 && Collision.contains(touchX, touchY, cardPositions[i * 2] - cardBacks[0].bitmap.getWidth() / 2, cardPositions[i * 2 + 1] - cardBacks[0].bitmap.getHeight() / 2, cardPositions[i * 2] + cardBacks[0].bitmap.getWidth() / 2, cardPositions[i * 2 + 1] + cardBacks[0].bitmap.getHeight() / 2)) {
                        pressed[i] = true;
                    }
                }
            } else if (phase == 5) {
            } else if (!textHidden && phase > 3 && release && cardIds == null) {
                // The button accepts a press only after the pulse has finished and the numbers are
                // visible.
                if (Collision.contains(touchX, touchY, ScreenMetrics.screenWidth / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2, buttonY - Assets.buttonSprites[1].bitmap.getHeight() / 2, ScreenMetrics.screenWidth / 2 + Assets.buttonSprites[1].bitmap.getWidth() / 2, buttonY + Assets.buttonSprites[1].bitmap.getHeight() / 2)) {
                    buttonHeld = true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (phase == 4 && cardFaces != null) {
                for (int i = 0; i < cardFaces.length; i++) {
                    // A card flips only when both the press and the release fall inside it. Any
                    // flip stops the auto-flip timer for the rest of the scene.
                    if (pressed[i] && Collision.contains(touchX, touchY, cardPositions[i * 2] - cardBacks[0].bitmap.getWidth() / 2, cardPositions[i * 2 + 1] - cardBacks[0].bitmap.getHeight() / 2, cardPositions[i * 2] + cardBacks[0].bitmap.getWidth() / 2, cardPositions[i * 2 + 1] + cardBacks[0].bitmap.getHeight() / 2)) {
                        cardStates[i] = 1;
                        revealTimer = -1;
                    }
                }
            } else if (phase == 5) {
                // The level form closes itself and pushes a ResultScreen carrying classicMode. The
                // bonus form closes, adds one to the count of each card id, and saves GameData.
                if (!release) {
                    GameManager.closeScreen((GameObject) null);
                    GameManager.pushScreen(new ResultScreen(classicMode));
                } else if (release) {
                    GameManager.closeScreen((GameObject) null);
                    if (cardIds != null) {
                        for (int i = 0; i < cardIds.length; i++)
                            GameData.addCount(cardIds[i], 1);
                        new GameData().save();
                    }
                }
            } else if (phase > 3 && release && cardIds == null && buttonHeld) {
                // A release over the button applies every reward in loadAssets, closes the screen,
                // and then zeroes the shared static array.
                if (Collision.contains(touchX, touchY, ScreenMetrics.screenWidth / 2 - Assets.buttonSprites[1].bitmap.getWidth() / 2, buttonY - Assets.buttonSprites[1].bitmap.getHeight() / 2, ScreenMetrics.screenWidth / 2 + Assets.buttonSprites[1].bitmap.getWidth() / 2, buttonY + Assets.buttonSprites[1].bitmap.getHeight() / 2)) {
                    if (loadAssets[3] >= 1) GameData.addCount(loadAssets[3], loadAssets[1]);
                    GameData.addGems(loadAssets[4]);
                    GameData.addGold(loadAssets[0]);
                    GameManager.closeScreen((GameObject) null);
                    for (int i = 0; i < loadAssets.length; i++) loadAssets[i] = 0;
                }
            }
            // Every release clears the held button and all card presses, so a drag that ends off
            // its target does nothing.
            buttonHeld = false;
            if (cardFaces != null) for (int i = 0; i < cardFaces.length; i++) pressed[i] = false;
        }
    }
}
