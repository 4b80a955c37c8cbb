/*
 * Runs the game's main menu: a background, a title that pops in, a pulsing start button, three
 * title buttons and a row of bottom buttons. isFinished loads assets and builds the shared
 * screens, update steps the intro scale through scaleKeys, and draw renders everything scaled by
 * progress. onTouch marks a button on ACTION_DOWN and only acts on ACTION_UP if the touch is still
 * inside that button. The pressed flags, written by onTouch and read by draw, hold the state
 * between the two events.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.recommend.ScoreManager;
import com.mirorix.supertomato.R;
import com.data.DataLoader;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Stage;
import com.zenvotia.game.Main;

public class MainMenuScreen extends GameObject {

    /**
     * Filled in by isFinished the first time gameScreen is null and reused after that, so the
     * start button goes back to the same GameScreen instance.
     */
    public static MainMenuScreen instance;
	public static GameScreen gameScreen;

	public static DeckScreen otherScreen;
	public static FarmScene extraScreen;

	public static CardBoxScreen thirdScreen;

    // 入场动画
    private static boolean introPlaying = true;

    public static boolean enabled = false;

    public static boolean loaded = false;

    /**
     * Set on ACTION_DOWN inside a button and cleared on every ACTION_UP. While set, draw shows
     * that button at 1.2× size.
     */
    private boolean topPressed;
    private boolean[] bottomPressed = new boolean[3];
    private boolean[] itemPressed = new boolean[3];

    @Override
    public boolean isFinished() {
        // On a restart flag, data, sounds, music and assets are reloaded and the flag is cleared.
        // Otherwise only the intro state is rewound and the assets are loaded. The method always
        // returns false.
        if(GameState.restart) {
            DataLoader.load();

            Main.preloadSounds();

            if(!GameData.isMusicMuted()) {
                SoundManager.playMusic(R.raw.loginl, true, true);
            }
            Assets.load();

            GameState.restart = false;
        } else {
            // progress and keyIndex must be reset together. If progress is still short of 1.0 when
            // keyIndex reaches 5, the next update would index past scaleKeys.
            progress = 0f;
            keyIndex = 0;

            introPlaying = true;

            Assets.load();
        }


        if(gameScreen == null) {
            instance = new MainMenuScreen();
            gameScreen = new GameScreen();
            otherScreen = new DeckScreen();
            extraScreen = new FarmScene();

            thirdScreen = new CardBoxScreen();
        }

        // Runs after any new screens are built, so the resource cache is cleared on both branches.
        ResourceLoader.clearCache();

        return false;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void draw(Canvas u) {
        // Nothing is drawn until Assets has loaded mainButtons and its second entry.
        if(Assets.mainButtons == null || Assets.mainButtons[1] == null) return;

        //
        // 主菜单背景
        //
        Assets.background.drawImage(u, Assets.background.bitmap,
                ScreenMetrics.screenWidth / 2 - Assets.background.bitmap.getWidth() / 2, ScreenMetrics.screenHeight / 2 - Assets.background.bitmap.getHeight() / 2,
                null);

        // 标题遮罩
        Assets.overlay.drawImage(u, Assets.overlay.bitmap, ScreenMetrics.screenWidth / 2 - Assets.overlay.bitmap.getWidth() / 2, ScreenMetrics.screenHeight / 2 - Assets.overlay.bitmap.getHeight() / 2,
                null);

        // The first intro step sets progress to 0, so that frame shows only the background and
        // overlay. Every later element is scaled by progress.
        if (progress != 0) {
            // 标题
            Assets.titleSprite.drawTile(u, (37 * ScreenMetrics.scaleX) + Assets.titleSprite.bitmap.getWidth() / 2 * (1 - progress),
                    (82 * ScreenMetrics.scaleY) + Assets.titleSprite.bitmap.getHeight() / 2 * (1 - progress),
                    progress,
                    progress,
                    255,
                    0f,
                    0,
                    0);

            //
            // 按钮
            //
            float buttonY = ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY;

            // 未按下时开始按钮循环缩放
            frameCounter++;
            // Each phase lasts 5 frames, so there are 6 phases in a 30-frame cycle giving scales
            // 1, 0.975, 0.95, 0.925, 0.95, 0.975. If frameCounter wraps negative, phase is
            // negative and falls to the last branch. frameCounter only advances while progress is
            // nonzero.
            int phase = frameCounter / 5 % 6;
            float pulse;
            if (topPressed) {
                pulse = 1f;
            } else if (phase == 0) {
                pulse = 1f;
            } else if (phase == 1 || phase == 5) {
                pulse = 0.975f;
            } else if (phase == 2 || phase == 4) {
                pulse = 0.95f;
            } else if (phase == 3) {
                pulse = 0.925f;
            } else {
                pulse = 1f;
            }

            // The left edge moves by half the width times pulse, keeping the centre at 270 scaled
            // units. When pressed, it shifts a further 0.2 of half the width, the amount a 1.2×
            // scale adds on each side. Example: with width 200, pulse 0.95 and progress 1,
            // unpressed gives scale 0.95 and offset 95. Pressed gives scale 1.14 and offset 95 +
            // 19 = 114, which is half of 228.
            Assets.startButton.drawTile(u, 270f * ScreenMetrics.scaleX - Assets.startButton.bitmap.getWidth() / 2 * pulse - ((topPressed? 0.2f : 0f) * Assets.startButton.bitmap.getWidth() / 2f) * progress * pulse,
                    buttonY + 50 * ScreenMetrics.scaleY - Assets.startButton.bitmap.getHeight() / 2 * pulse - ((topPressed? 0.2f : 0f) * Assets.startButton.bitmap.getHeight() / 2f) * progress * pulse,
                    (topPressed? 1.2f : 1f) * progress * pulse,
                    pulse * ((topPressed? 1.2f : 1f) * progress),
                    255,
                    0f,
                    0,
                    0);

            // 标题按钮
            for (int i = 0; i < Assets.mainButtons.length; i++) {
                // Positions come from UiLayout in base units scaled to the screen. When pressed,
                // the button is shifted back by 0.2 of half its bitmap size, matching the growth
                // from the 1.2× scale.
                Assets.mainButtons[i].drawTile(u, (UiLayout.menu.mainPositions[i][0] * ScreenMetrics.scaleX) - ((itemPressed[i] ? 0.2f : 0f) * Assets.mainButtons[i].bitmap.getWidth() / 2f) * progress,
                        (UiLayout.menu.mainPositions[i][1] * ScreenMetrics.scaleY) - ((itemPressed[i] ? 0.2f : 0f) * Assets.mainButtons[i].bitmap.getHeight() / 2f) * progress,
                        progress * (itemPressed[i] ? 1.2f : 1f),
                        progress * (itemPressed[i] ? 1.2f : 1f),
                        255,
                        0f,
                        0,
                        0);
            }

            // 底部按钮
            for (int i = 0; i < Assets.bottomButtons.length; i++) {
                // Anchored to the bottom edge: the button sits (baseHeight − y − 10) base units
                // above the screen bottom, scaled by scaleY. The same formula is repeated in
                // onTouch for both events, so all three must change together.
                float y = ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - UiLayout.menu.bottomPositions[i][1] - 10) * ScreenMetrics.scaleY;
                Assets.bottomButtons[i].drawTile(u, (UiLayout.menu.bottomPositions[i][0] * ScreenMetrics.scaleX) - ((bottomPressed[i] ? 0.2f : 0f) * Assets.bottomButtons[i].bitmap.getWidth() / 2f) * progress,
                        y - ((bottomPressed[i] ? 0.2f : 0f) * Assets.bottomButtons[i].bitmap.getHeight() / 2f) * progress,
                        progress * (bottomPressed[i] ? 1.2f : 1f), progress * (bottomPressed[i] ? 1.2f : 1f), 255, 0f, 0, 0);
            }
        }
    }

    private float progress = 0;
    /**
     * The intro scale keys, one per step: 0, then growing past full size to 1.2, then settling
     * back to 1.0. The last key must stay the resting value, because update stops the intro when
     * progress equals it.
     */
    private float[] scaleKeys = {0, 0.2f, 0.6f, 1.2f, 1.0f};
    private int keyIndex = 0;

    //
    // 帧计数器
    //
    private int frameCounter = 0;

    @Override
    public void update() {
        //
        // 入场动画
        //
        if(introPlaying) {
            // The intro advances only on ticks where ScreenMetrics.frameCount % 2 is below 1.
            if(ScreenMetrics.frameCount % (2) < 1) {
                // Each step copies the next key into progress. Trace: 0, 0.2, 0.6, 1.2, 1.0. On
                // the step after progress reaches 1.0, introPlaying turns off with keyIndex left
                // at 5.
                if(progress != scaleKeys[scaleKeys.length - 1]) {
                    progress = scaleKeys[keyIndex++];
                } else if(progress == scaleKeys[scaleKeys.length - 1]) {
                    introPlaying = false;
                }
            }
        }

        SoundManager.resetPlayed();
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent e) {
        return false;
    }

    @Override
    public void advance() {
        // Releases what isFinished loaded through Assets.
        Assets.unload();
    }

    @Override
    public void onTouch(MotionEvent e) {
        // Touches are ignored until the intro has finished, so no button can be pressed while it
        // is still scaling.
        if(introPlaying) return;

        float worldX = e.getX();
        float worldY = e.getY();

        // ACTION_MOVE is not handled. Any action other than ACTION_DOWN and ACTION_UP, such as
        // ACTION_CANCEL, leaves the pressed flags set until the next ACTION_UP.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The start button's hit region starts 0.2 of half the bitmap size before x = 155
            // scaled units and below the bottom-anchored button row. It extends 1.2 bitmap sizes
            // from there, measured in bitmap pixels rather than scaled units.
            if(Collision.contains(
                    worldX, worldY,

                    155f * ScreenMetrics.scaleX - (Assets.startButton.bitmap.getWidth() * 0.2f) / 2f, (ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY)  - (Assets.startButton.bitmap.getHeight() * 0.2f) / 2f,
                    (155f * ScreenMetrics.scaleX) + (Assets.startButton.bitmap.getWidth() * 1.2f), ((ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY)) + (Assets.startButton.bitmap.getHeight() * 1.2f)
            )) {

                topPressed = true;
            }

            // 标题按钮
            for(int i = 0; i < Assets.mainButtons.length; i++) {
                if(Collision.contains(
                        worldX, worldY,

                        UiLayout.menu.mainPositions[i][0] * ScreenMetrics.scaleX - ((Assets.mainButtons[i].bitmap.getWidth() * 0.2f) / 2f), UiLayout.menu.mainPositions[i][1] * ScreenMetrics.scaleY - ((Assets.mainButtons[i].bitmap.getHeight() * 0.2f) / 2f),
                        UiLayout.menu.mainPositions[i][0] * ScreenMetrics.scaleX + (Assets.mainButtons[i].bitmap.getWidth() * 1.2f), (UiLayout.menu.mainPositions[i][1] * ScreenMetrics.scaleY) + (Assets.mainButtons[i].bitmap.getHeight() * 1.2f)
                )) {

                    itemPressed[i] = true;
                }
            }

            // 底部按钮
            for(int i = 0; i < Assets.bottomButtons.length; i++) {
                float y = ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - UiLayout.menu.bottomPositions[i][1] - 10) * ScreenMetrics.scaleY;
                if(Collision.contains(worldX, worldY,
                        UiLayout.menu.bottomPositions[i][0] * ScreenMetrics.scaleX - ((Assets.bottomButtons[i].bitmap.getWidth() * 0.2f) / 2f), y - ((Assets.bottomButtons[i].bitmap.getHeight() * 0.2f) / 2f),
                        (UiLayout.menu.bottomPositions[i][0] * ScreenMetrics.scaleX) + (Assets.bottomButtons[i].bitmap.getWidth() * 1.2f), y + (Assets.bottomButtons[i].bitmap.getHeight() * 1.2f))) {
                    bottomPressed[i] = true;
                }
            }
        } else if(e.getAction() == MotionEvent.ACTION_UP) {
            // A release counts only if the button was pressed on ACTION_DOWN and the release point
            // lies in the same region. Dragging off a button and letting go does nothing.
            if(topPressed) {
                if(Collision.contains(
                        worldX, worldY,

                        155f * ScreenMetrics.scaleX - (Assets.startButton.bitmap.getWidth() * 0.2f) / 2f, (ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY)  - (Assets.startButton.bitmap.getHeight() * 0.2f) / 2f,
                        (155f * ScreenMetrics.scaleX) + (Assets.startButton.bitmap.getWidth() * 1.2f), ((ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - 603) * ScreenMetrics.scaleY)) + (Assets.startButton.bitmap.getHeight() * 1.2f)
                )) {
                    // Until the first entry of GameData.flags is set, the start button opens
                    // LevelScreen instead of the shared game screen, and no click sound plays.
                    if(!GameData.flags[0]) {
                        GameManager.setScreen(new Stage(true));
                    } else {
                        if (!GameData.isSoundOff()) SoundManager.playSound(R.raw.clicks, 0);

                        GameManager.setScreen(gameScreen);
                    }
                }
            }

            // 底部按钮
            for(int i = 0; i < Assets.bottomButtons.length; i++) {
                float y = ScreenMetrics.screenHeight - (ScreenMetrics.baseHeight - UiLayout.menu.bottomPositions[i][1] - 10) * ScreenMetrics.scaleY;

                // Index 0 opens the reward list with argument 1 and index 2 with argument 0. Index
                // 1 does nothing but still plays the click sound.
                if(bottomPressed[i]) {
                    if(Collision.contains(
                            worldX, worldY,

                            UiLayout.menu.bottomPositions[i][0] * ScreenMetrics.scaleX - ((Assets.bottomButtons[i].bitmap.getWidth() * 0.2f) / 2f), y  - ((Assets.bottomButtons[i].bitmap.getHeight() * 0.2f) / 2f),
                            (UiLayout.menu.bottomPositions[i][0] * ScreenMetrics.scaleX) + (Assets.bottomButtons[i].bitmap.getWidth() * 1.2f), (y) + (Assets.bottomButtons[i].bitmap.getHeight() * 1.2f)
                    )) {

                        switch (i) {
                            case 0:
                                GameManager.pushScreen(new RewardListScreen((byte) 1));
                                break;
                            case 2:
                                GameManager.pushScreen(new RewardListScreen((byte) 0));
                                break;
                            default:
                                break;
                        }

                        if (!GameData.isSoundOff()) SoundManager.playSound(R.raw.clicks, 0);
                    }
                }
            }

            // 标题按钮
            for(int i = 0; i < Assets.mainButtons.length; i++) {
                if(itemPressed[i]) {
                    if(Collision.contains(
                            worldX, worldY,

                            UiLayout.menu.mainPositions[i][0] * ScreenMetrics.scaleX - ((Assets.mainButtons[i].bitmap.getWidth() * 0.2f) / 2f), UiLayout.menu.mainPositions[i][1] * ScreenMetrics.scaleY - ((Assets.mainButtons[i].bitmap.getHeight() * 0.2f) / 2f),
                            UiLayout.menu.mainPositions[i][0] * ScreenMetrics.scaleX + (Assets.mainButtons[i].bitmap.getWidth() * 1.2f), (UiLayout.menu.mainPositions[i][1] * ScreenMetrics.scaleY) + (Assets.mainButtons[i].bitmap.getHeight() * 1.2f)
                    )) {

                        // Index 0 pushes DialogScreen and index 1 pushes OptionsScreen. Index 2
                        // logs a message and calls ScoreManager.refresh without changing screen.
                        // The click sound follows the screen push.
                        switch (i) {
                            case 2: // 更多
                                Log.e("TAG", "更多");
                                ScoreManager.refresh();
                                break;
                            case 1:
                                GameManager.pushScreen(new OptionsScreen());
                                break; // 设置
                            case 0:
                                GameManager.pushScreen(new DialogScreen());
                                break;
                            default:
                                break;
                        }

                        if (!GameData.isSoundOff()) SoundManager.playSound(R.raw.clicks, 0);
                    }
                }
            }

            // Every ACTION_UP clears all pressed flags, whether or not a button fired, so the next
            // gesture starts clean.
            topPressed = false;
            for(int i = 0; i < bottomPressed.length; i++) {
                bottomPressed[i] = false;
            }

            for(int i = 0; i < itemPressed.length; i++) {
                itemPressed[i] = false;
            }
        }
    }

}
