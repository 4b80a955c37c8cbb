/*
 * Sends one item's download events to RecommendDetailAct. Progress and rating go to the item and
 * to the on-screen progress. An error resets the item to not downloaded. Completion marks it
 * downloaded, refreshes the button text and starts the install.
 */
package com.mirorix.recommend;

class DetailListener implements DownloadListener {

	final RecommendDetailAct activity;

	DetailListener(RecommendDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(RecommendItem item, int progress, int rating) {
		item.setProgress(progress);
		item.setRating(rating);
		activity.showDownloadProgress(progress, rating);
	}

	@Override
	public void onError(RecommendItem item) {
		item.setStatus(274); // 未下载
		activity.updateButtonText();
	}

	@Override
	public void onComplete(RecommendItem item) {
		item.setRating(100);
		item.setStatus(275); // 已下载
		activity.updateButtonText();
		RecommendUtils.installApk(activity, item);
	}
}
