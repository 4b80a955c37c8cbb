/*
 * Install button for a downloaded item. If RecommendUtils.installApk reports failure, the item
 * returns to 274, a toast is posted and the cached APK is deleted. Message 273 then refreshes the
 * list, so the row offers the download again.
 */
package com.mirorix.recommend;

import android.view.View;

import java.io.File;

class InstallClickListener implements View.OnClickListener {
	private final RecommendItem item;
	final RecommendAdapter adapter;

	InstallClickListener(RecommendAdapter recAdapter, RecommendItem item) {
		adapter = recAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		boolean successful = RecommendUtils.installApk(adapter.activity, item);
		// 安装失败，重新下载
		if (!successful) {
			item.setStatus(274);
			adapter.activity.handler.post(new InstallFailedToast(this));
			String apkPath = item.getApkPath();
			// Takes the last path segment, so "/x/y/game.apk" becomes "game.apk", which is looked
			// up in the activity's private files directory.
			String fileName = apkPath.substring(
					apkPath.lastIndexOf('/') + 1, apkPath.length());
			File file = adapter.activity.getFileStreamPath(fileName);
			ImageFileCache.deleteFiles(file, true);
			adapter.activity.handler
					.sendEmptyMessage(273);
		}
	}
}
