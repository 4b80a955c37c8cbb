/*
 * Confirm button of the update dialog: it closes the dialog and opens the progress dialog, which
 * starts the download.
 */
package com.mirorix.recommend;

import android.content.DialogInterface;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

	final UpdateChecker updater;

	UpdateConfirmListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		updater.showProgressDialog();
	}
}
