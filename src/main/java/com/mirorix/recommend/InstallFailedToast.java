/*
 * Posted by InstallClickListener through RecommendAct's handler to show a short install-failed
 * toast.
 */
package com.mirorix.recommend;

import android.widget.Toast;

class InstallFailedToast implements Runnable { 
	final InstallClickListener parent;

	InstallFailedToast(InstallClickListener installClickListener) { 
		parent = installClickListener;
	}

	@Override
	public void run() {
		Toast.makeText(parent.adapter.activity, "安装失败", Toast.LENGTH_SHORT)
				.show();
	}
}
