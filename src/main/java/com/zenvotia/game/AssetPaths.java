package com.zenvotia.game;

import android.content.DialogInterface;

/** The OK button of Main.showDialog: the dialog closes itself. */
class AssetPaths implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
