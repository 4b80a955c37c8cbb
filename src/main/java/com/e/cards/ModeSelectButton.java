/*
 * Follows the same flow as the level button but is built from a label alone: a base result of 2
 * charges DeckData.costs[levelIndex] in gems and marks DeckScreen with category 3.
 */
package com.e.cards;

import android.view.MotionEvent;

class ModeSelectButton extends PopupDialog {
    final DeckScreen deckScreen;
    private final int levelIndex;

    ModeSelectButton(DeckScreen deckScreen, String label, int levelIndex) {
        super(label);
        this.deckScreen = deckScreen;
        this.levelIndex = levelIndex;
    }

    @Override
    public byte onTouch(MotionEvent motionEvent) {
        byte result;
        if ((result = super.onTouch(motionEvent)) == 2) {
            // levelIndex must index DeckData.costs.
            GameData.addGems(-DeckData.costs[levelIndex]);
            deckScreen.tutorialSlot = levelIndex;
            deckScreen.scaleFactor = 1.2f;
            deckScreen.shakeStep = 0;
            deckScreen.category = 3;
            result = -1;
        }
        return result;
    }
}
