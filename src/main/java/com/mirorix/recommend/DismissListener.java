/*
 * Dialog button that only dismisses the dialog and leaves the UpdateChecker untouched; it is the
 * "later" button when the update is optional.
 */
package com.mirorix.recommend;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {

	final UpdateChecker updater;

	DismissListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
