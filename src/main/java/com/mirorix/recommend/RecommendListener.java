/*
 * Download callbacks for the list screen. Each progress event stores progress and rating, sets
 * 276, and sends 273 to refresh the list. An error resets the item to 274 and refreshes.
 * Completion sets rating 100 and status 275, refreshes, and starts the install.
 */
package com.mirorix.recommend;

class RecommendListener implements DownloadListener {

	final RecommendAct activity;

	RecommendListener(RecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(RecommendItem item, int progress, int rating) {
		item.setProgress(progress);
		item.setRating(rating);
		item.setStatus(276); // 下载中
		activity.handler.sendEmptyMessage(273); // 刷新列表
	}

	@Override
	public void onError(RecommendItem item) {
		item.setStatus(274); // 未下载
		activity.handler.sendEmptyMessage(273);
	}

	@Override
	public void onComplete(RecommendItem item) {
		item.setRating(100);
		item.setStatus(275); // 已下载
		activity.handler.sendEmptyMessage(273);
		RecommendUtils.installApk(activity, item);
	}
}
