/*
 * Downloads one screenshot, paths[index], for RecommendDetailAct. A bitmap is shown through the
 * activity's handler by SetImageRunnable and then saved to ImageFileCache. A null download leaves
 * both the view and the cache unchanged.
 */
package com.mirorix.recommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;

class ImageLoadThread extends Thread {
	
	final RecommendDetailAct activity;
	private final ImageView imageView;
	private final ArrayList paths;
	private final int index;

	ImageLoadThread(RecommendDetailAct activity, ArrayList paths, int index,
			ImageView imageView) {
		this.activity = activity;
		this.paths = paths;
		this.index = index;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		final Bitmap bitmap = RecommendUtils.downloadBitmap((String) paths
				.get(index));
		if (bitmap != null) {
			activity.handler.post(new SetImageRunnable(this, imageView, bitmap));
			ImageFileCache.getInstance(activity).putBitmap(
					(String) paths.get(index), bitmap);
		}
	}
}
