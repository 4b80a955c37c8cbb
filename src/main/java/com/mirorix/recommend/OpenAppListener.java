/*
 * Open button for an installed item: it starts the launch intent that the package manager gives
 * for the item's package. Any exception thrown while starting is caught and shown as an
 * open-failed toast.
 */
package com.mirorix.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class OpenAppListener implements View.OnClickListener {

	private final RecommendItem item;
	final RecommendAdapter adapter;

	OpenAppListener(RecommendAdapter recAdapter, RecommendItem item) {
		this.adapter = recAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intentApp = adapter.activity.packageManager
					.getLaunchIntentForPackage(item.getPackageName());
			adapter.activity.startActivity(intentApp);
		} catch (Exception e) {
			Toast.makeText(adapter.activity, "打开失败", Toast.LENGTH_SHORT).show();
		}
	}
}
