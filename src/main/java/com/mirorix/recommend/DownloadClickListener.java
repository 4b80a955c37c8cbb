/*
 * Download button for a row in the default state: a click passes the item and RecommendAct to
 * RecommendUtils.startDownload.
 */
package com.mirorix.recommend;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

	private final RecommendItem item;
	final RecommendAdapter adapter;

	DownloadClickListener(RecommendAdapter recAdapter, RecommendItem item) {
		adapter = recAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		RecommendUtils.startDownload(adapter.activity, item);
	}
}
