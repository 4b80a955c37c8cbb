/*
 * Fetches one list icon in the background. It downloads from the item's icon URL, stores the
 * bitmap in ImageFileCache under that URL, sets it on the item, and sends 273 so the list redraws
 * with the icon.
 */
package com.mirorix.recommend;

import android.graphics.Bitmap;

class IconLoadThread extends Thread {
	private final RecommendItem item;
	final RecommendAdapter adapter;

	IconLoadThread(RecommendAdapter recAdapter, RecommendItem item) {
		adapter = recAdapter;
		this.item = item;
	}

	@Override
	public void run() {
		Bitmap bitmap = RecommendUtils.downloadBitmap(item.getIconUrl());
		ImageFileCache.getInstance(adapter.activity).putBitmap(
				item.getIconUrl(), bitmap);
		item.setIcon(bitmap);
		adapter.activity.handler
				.sendEmptyMessage(273);
	}
}
