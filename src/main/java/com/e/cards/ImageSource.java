package com.e.cards;

import android.graphics.Canvas;

/** Named images of an atlas; sizes are in screen pixels. */
public interface ImageSource {
	float getImageWidth(String name);

	float getImageHeight(String name);

	void drawImage(Canvas canvas, String name, float x, float y, float scaleX, float scaleY, int alpha, float rotation,
			int pivotX, int pivotY);
}
