/*
 * Finishes the RecommendAct it was built with when the attached view is clicked.
 */
package com.mirorix.recommend;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final RecommendAct activity;

	CloseClickListener(RecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
