/*
 * Cancel button shown for a mandatory update: it dismisses the dialog and finishes the activity.
 * updater.context must be an Activity for the cast to succeed.
 */
package com.mirorix.recommend;

import android.app.Activity;
import android.content.DialogInterface;

class ExitOnCancelListener implements android.content.DialogInterface.OnClickListener {

	final UpdateChecker updater;

	ExitOnCancelListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		((Activity) updater.context).finish();
	}
}
