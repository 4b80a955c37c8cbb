package com.mirorix.recommend;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
	
	final RecommendAdapter adapter;

	IgnoreClickListener(RecommendAdapter recAdapter) {
		adapter = recAdapter;
	}

	@Override
	public void onClick(View view) {
	}
}
