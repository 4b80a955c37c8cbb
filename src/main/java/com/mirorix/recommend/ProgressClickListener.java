/*
 * Click handler for a row that is downloading; it does nothing, so taps during a download have no
 * effect.
 */
package com.mirorix.recommend;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {
	final RecommendAdapter adapter;

	ProgressClickListener(RecommendAdapter recAdapter) {
		adapter = recAdapter;
	}

	@Override
	public void onClick(View view) {
	}
}
