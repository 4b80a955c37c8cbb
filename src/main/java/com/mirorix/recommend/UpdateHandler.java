/*
 * Carries UpdateChecker's worker results to the thread that created this handler. Message 0 checks
 * the fetched version text and may show the update dialog, 1 moves the progress bar to
 * downloadPercent, and 2 starts the install.
 */
package com.mirorix.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	
	final UpdateChecker updater;

	UpdateHandler(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0:请求api完成，得到版本验证信息
		case 0:
			Bundle data0 = msg.getData();
			if (updater.isNewVersion((data0.getString("netString")))) {
				updater.showUpdateDialog();
			}
			break;
		// Update：正在下载中
		case 1:
			updater.progressBar.setProgress(updater.downloadPercent);
			break;
		// 下载完毕，开始安装
		case 2:
			updater.installApk();
			break;
		}
	}
}
