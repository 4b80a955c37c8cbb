/*
 * Posted by ImageLoadThread through the activity's handler; stops any loading animation on the
 * view, then shows the downloaded bitmap.
 */
package com.mirorix.recommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetImageRunnable implements Runnable {
	private final Bitmap bitmap;
	private final ImageView imageView;
	final ImageLoadThread task;

	SetImageRunnable(ImageLoadThread task, ImageView imageView, Bitmap bitmap) {
		this.task = task;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (imageView.getAnimation() != null) {
			imageView.getAnimation().cancel();
		}
		imageView.setImageBitmap(bitmap);
	}
}
