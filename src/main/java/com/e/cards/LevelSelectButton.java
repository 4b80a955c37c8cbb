/*
 * Ties a popup dialog button to DeckScreen: when the base PopupDialog touch handling returns 2, it
 * charges the level's cost in gems and sets DeckScreen's selection state with category 1.
 */
package com.e.cards;

import android.view.MotionEvent;

class LevelSelectButton extends PopupDialog {
    final DeckScreen deckScreen;
    private final int levelIndex;

    LevelSelectButton(DeckScreen deckScreen, String label, String cost, String currency,
                      String desc, int x, boolean enabled, int levelIndex) {
        super(label, cost, currency, desc, x, enabled);
        this.deckScreen = deckScreen;
        this.levelIndex = levelIndex;
    }

    @Override
    public byte onTouch(MotionEvent motionEvent) {
        byte result;
        if ((result = super.onTouch(motionEvent)) == 2) {
            // levelIndex must be a valid index into DeckData.costs; that cost is subtracted from
            // gems once the press completes.
            GameData.addGems(-DeckData.costs[levelIndex]);
            deckScreen.tutorialSlot = levelIndex;
            deckScreen.scaleFactor = 1.2f;
            deckScreen.shakeStep = 0;
            deckScreen.category = 1;
            // Any other result from the base handling is returned unchanged; a handled press
            // returns -1.
            result = -1;
        }
        return result;
    }
}
