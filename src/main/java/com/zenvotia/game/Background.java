package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ZenriZa.ResourceLoader;

/** The field behind the battle, one screen-sized image. */
public class Background {
	private Bitmap image;

	public void load() {
		image = null;
	}

	public void loadImage(String path) {
		image = ResourceLoader.loadBitmap(path);
	}

	/** The field does not move. */
	public void update() {
	}

	public void draw(Canvas canvas) {
		if (image != null)
			canvas.drawBitmap(image, 0, 0, null);
	}

	public void release() {
		ResourceLoader.recycleBitmap(image);
		image = null;
	}
}
