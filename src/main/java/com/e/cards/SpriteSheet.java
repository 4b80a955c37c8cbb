/*
 * Loads an atlas image and its JSON frame index, keeps each frame's rectangle scaled to the
 * screen, and draws a named frame either at its own size or with translation, rotation, scale and
 * alpha.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ZenriZa.MainActivity;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

/**
 * An atlas: one image and a JSON index in assets that maps each frame name to its rectangle in
 * design pixels, e.g. {"star_0.png": [0, 0, 30, 30]}.
 */
public class SpriteSheet implements ImageSource {

	private final Bitmap image;
	/**
	 * Keys are the JSON names as written; rectangles hold corners in screen pixels.
	 */
	private final HashMap<String, Rect> frames = new HashMap<String, Rect>();
	/**
	 * Shared by every drawImage call, which sets its alpha each time.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SpriteSheet(String jsonPath, String imagePath) {
		image = ResourceLoader.loadBitmap(imagePath);
		try {
			InputStream in = MainActivity.getInstance().getAssets().open(jsonPath);
			// The "\\A" delimiter makes the whole stream one token, so the full JSON text is read
			// at once.
			JSONObject index = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (Iterator<String> it = index.keys(); it.hasNext();) {
				String name = it.next();
				// Each entry is [x, y, width, height] and is stored as scaled corners. [0, 0, 30,
				// 30] at scale 2 becomes 0, 0, 60, 60.
				JSONArray r = index.getJSONArray(name);
				// the image is scaled to the screen, so the rectangles are too
				frames.put(name, new Rect(Math.round(r.getInt(0) * ScreenMetrics.scaleX),
						Math.round(r.getInt(1) * ScreenMetrics.scaleY),
						Math.round((r.getInt(0) + r.getInt(2)) * ScreenMetrics.scaleX),
						Math.round((r.getInt(1) + r.getInt(3)) * ScreenMetrics.scaleY)));
			}
		} catch (Exception e) {
			// Any read or parse failure ends construction.
			throw new RuntimeException("atlas " + jsonPath, e);
		}
	}

	public float getImageWidth(String name) {
		// A name not in the index gives null from the map and so a NullPointerException.
		return frames.get(name).width();
	}

	public float getImageHeight(String name) {
		return frames.get(name).height();
	}

	public void draw(Canvas canvas, String name, float x, float y, Paint p) {
		Rect r = frames.get(name);
		// The frame is drawn at its own scaled size, without stretching.
		canvas.drawBitmap(image, r, new RectF(x, y, x + r.width(), y + r.height()), p);
	}

	public void drawImage(Canvas canvas, String name, float x, float y, float scaleX, float scaleY, int alpha,
			float rotation, int pivotX, int pivotY) {
		Rect r = frames.get(name);
		canvas.save();
		canvas.translate(x, y);
		// The rotation is in degrees about the pivot, measured from (x, y) before scaling; restore
		// then undoes all three transforms.
		canvas.rotate(rotation, pivotX, pivotY);
		canvas.scale(scaleX, scaleY);
		paint.setAlpha(alpha);
		canvas.drawBitmap(image, r, new RectF(0, 0, r.width(), r.height()), paint);
		canvas.restore();
	}
}
