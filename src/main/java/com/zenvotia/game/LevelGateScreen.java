package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import com.e.cards.GameData;
import com.e.cards.MainMenuScreen;

/**
 * The gate before stage 31 when it is started from the deck while still closed: the map's gate
 * dialog (StageTouchButton: enough stars, or gold) over the deck. When the dialog closes (the screen
 * updates only then) the stage starts, as the deck starts it, if the gate opened; else the deck is back.
 */
public class LevelGateScreen extends GameObject {
    private Sprite background;

    @Override
    public boolean isFinished() {
        background = new Sprite();
        MainMenuScreen.gameScreen.tapStage(GameData.getCurrentLevel());
        return false;
    }

    @Override
    public void update() {
        GameManager.closeScreen(this);
        if (GameData.flags[1]) {
            new GameData().save();
            MainActivity.controller.showLevel(GameData.getCurrentLevel() + 1);
            GameManager.pushScreen(new Stage());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        background.drawColorRect(canvas, new Paint(), 0xFF000000, 150, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void advance() {
        background = null;
    }
}
