/*
 * Cancel button of the download progress dialog. It sets downloadCancelled so that DownloadTask
 * stops after its current chunk. It also finishes the activity when ismustupdate is "1".
 */
package com.mirorix.recommend;

import android.app.Activity;
import android.content.DialogInterface;

class LaterClickListener implements android.content.DialogInterface.OnClickListener {

	final UpdateChecker updater;

	LaterClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		updater.downloadCancelled = true;
		if (updater.versionInfo.get("ismustupdate").equals("1")) {
			((Activity) updater.context).finish();
		}
	}
}
