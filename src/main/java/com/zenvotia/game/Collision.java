package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ZenriZa.DrawHelper;

/**
 * Hit tests, geometry and bitmap drawing shared by the battle and the menus.
 */
public class Collision {

	private static Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static Matrix matrix = new Matrix();

	/** Point (x, y) inside the rectangle left/top/right/bottom, edges included. */
	public static boolean contains(float x, float y, float left, float top, float right, float bottom) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/** Random int from min to max inclusive. */
	public static int random(int min, int max) {
		return DrawHelper.randomInt(min, max);
	}

	public static boolean intersects(RectF a, RectF b) {
		return RectF.intersects(a, b);
	}

	/** x part of a step of dist at angle degrees (0 = right, 90 = up). */
	public static float offsetX(float angle, float dist) {
		return (float) (Math.cos(Math.toRadians(angle)) * dist);
	}

	/** y part of the same step; screen y grows downward, so 90 degrees moves up. */
	public static float offsetY(float angle, float dist) {
		return (float) (-Math.sin(Math.toRadians(angle)) * dist);
	}

	/** Clips the canvas to the overlap of two rectangles given as left, top, width, height. */
	public static void clipArea(Canvas canvas, int l, int t, int w, int h, int l2, int t2, int w2, int h2) {
		canvas.clipRect(l, t, l + w, t + h);
		canvas.clipRect(l2, t2, l2 + w2, t2 + h2);
	}

	/**
	 * Draws the bitmap with its top-left at (x, y), scaled by sx/sy from that corner; a negative
	 * scale mirrors it inside the same box. rot turns it (degrees) about (x + cx, y + cy). r/g/b are
	 * unused tints.
	 */
	public static void drawImage(Canvas canvas, Bitmap bmp, float x, float y, float sx, float sy, int alpha,
			float rot, float cx, float cy, int r, int g, int b) {
		if (bmp == null)
			return;
		float w = bmp.getWidth() * Math.abs(sx), h = bmp.getHeight() * Math.abs(sy);
		matrix.reset();
		matrix.postScale(sx, sy);
		matrix.postTranslate(x + (sx < 0 ? w : 0), y + (sy < 0 ? h : 0));
		if (rot != 0)
			matrix.postRotate(rot, x + cx, y + cy);
		paint.setAlpha(alpha);
		canvas.drawBitmap(bmp, matrix, paint);
	}

	public static void drawScaled(Canvas canvas, Bitmap bmp, float x, float y, float sx, float sy, int alpha,
			float rot, int cx, int cy) {
		drawImage(canvas, bmp, x, y, sx, sy, alpha, rot, cx, cy, 0, 0, 0);
	}

	/** Draws text with one bitmap per character of chars, like Sprite.drawString. */
	public static void drawDigits(Canvas canvas, Bitmap[] glyphs, int x, int y, int h, char[] chars, String text,
			Paint p, int space, float scale) {
		float charWidth = glyphs[0].getWidth() * scale;
		for (int i = 0; i < text.length(); i++) {
			for (int j = 0; j < chars.length; j++) {
				if (text.charAt(i) == chars[j]) {
					drawImage(canvas, glyphs[j], x + i * (charWidth + space * scale), y, scale, scale, 255, 0, 0, 0, 0, 0, 0);
					break;
				}
			}
		}
	}

	public static String formatScore(int value) {
		return String.valueOf(value);
	}
}
