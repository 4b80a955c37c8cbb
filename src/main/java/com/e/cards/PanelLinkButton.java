/*
 * Keeps a DeckScreen reference and leaves all touch handling to PopupDialog.
 */
package com.e.cards;

class PanelLinkButton extends PopupDialog {
    final DeckScreen deckScreen;

    PanelLinkButton(DeckScreen deckScreen, String label) {
        super(label);
        this.deckScreen = deckScreen;
    }
}
