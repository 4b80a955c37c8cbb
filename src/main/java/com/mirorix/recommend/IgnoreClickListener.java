/*
 * Click handler that RecommendAdapter sets on every list row; it passes the item to the detail
 * screen through a static field, not through the Intent.
 */
package com.mirorix.recommend;

import android.content.Intent;
import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
	
	final RecommendAdapter adapter;
	private final RecommendItem item;

	IgnoreClickListener(RecommendAdapter recAdapter, RecommendItem item) {
		adapter = recAdapter;
		this.item = item;
	}

	// A row opens its game's detail.
	@Override
	public void onClick(View view) {
		// Must be set before startActivity, because CheckAvailableThread reads the item from this
		// static field.
		RecommendDetailAct.selectedTask = item;
		adapter.activity.startActivity(new Intent(adapter.activity, RecommendDetailAct.class));
	}
}
