/*
 * Popup dialog that also keeps a final reference to the StageTouchButton passed in.
 */
package com.e.cards;

class OwnedText extends PopupDialog {
	final StageTouchButton owner;

	OwnedText(StageTouchButton owner, String s) {
		super(s);
		this.owner = owner;
	}
}
