/*
 * Sets the given styled text on RecommendDetailAct's action button when run.
 */
package com.mirorix.recommend;

import android.text.SpannableStringBuilder;

class SetTextRunnable implements Runnable {

	final RecommendDetailAct activity;
	private final SpannableStringBuilder text;

	SetTextRunnable(RecommendDetailAct activity, SpannableStringBuilder text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.actionButton.setText(text);
	}
}
