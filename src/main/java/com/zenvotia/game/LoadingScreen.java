/*
 * Shows a loading screen: a centred background, a two-frame spinner above the centre, a logo below
 * it, and a rounded box holding one randomly chosen tip. isFinished builds every resource through
 * loadResources, resets frameTicks and sets kind to 2. update then counts calls and sets kind to 4
 * after five of them. getPriority recycles the bitmaps, releases the label and nulls the fields,
 * which is why draw tests most fields for null. Layout numbers are design-space values multiplied
 * by the ScreenMetrics scale factors, the same factors used to resize the bitmaps.
 */
package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.Entity;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.game.text.StringTable;

import java.util.Random;

public class LoadingScreen extends Entity {
	// Resources
	Bitmap background;
	Bitmap[] loadingFrames;
	Bitmap loadingLogo;
	TextLabel tipText;
	Sprite[] sprites;
	Paint paint;
	RectF outerRect;
	RectF innerRect;

	// Variables
	long startTime;
	int frameIndex = 0;
	private int frameTicks;

	public void loadResources() {
		// Load the needed resources first
		background = loadBitmap("Interface/BG_01");

		// Cuts the spinner strip into three equal frames side by side (three columns, one row,
		// column-major order); draw only ever shows indices 0 and 1.
		loadingFrames = loadFrames("Interface/loading_02", 3, 1, (byte) 0);
		loadingLogo = loadBitmap("Interface/loading_01");

		sprites = new Sprite[2];
		String[] loadingLogoFilename = { "share/ui_back_01", "share/tips", };

		// Load the images
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new Sprite();
			sprites[i].bitmap = loadBitmap(loadingLogoFilename[i]);
		}

		// Paint
		paint = new Paint();
		// The inner box is inset by 3 design units on each side of the outer box (32→35, 525→528,
		// 510→507, 662→659), so drawing it second leaves a rim in the outer colour.
		outerRect = new RectF();
		outerRect.left = (int) (32 * ScreenMetrics.scaleX);
		outerRect.top = (int) (525 * ScreenMetrics.scaleY);
		outerRect.right = (int) (510 * ScreenMetrics.scaleX);
		outerRect.bottom = (int) (662 * ScreenMetrics.scaleY);
		innerRect = new RectF();
		innerRect.left = (int) (35 * ScreenMetrics.scaleX);
		innerRect.top = (int) (528 * ScreenMetrics.scaleY);
		innerRect.right = (int) (507 * ScreenMetrics.scaleX);
		innerRect.bottom = (int) (659 * ScreenMetrics.scaleY);

		int[] tipsList = { 150, 151, 152, 153, 154, 156, 157 };

		// nextInt(max - min + 1) yields 0 to 6, so any of the seven string ids can be picked; a
		// draw of 4, for example, shows string 154.
		int max = tipsList.length - 1;
		int min = 0;
		int tip = min + new Random().nextInt(max - min + 1);

		tipText = new TextLabel();
		tipText.setFont(TextLabel.defaultFont);
		// The first setSize gives a tall provisional box so the text can be laid out at its final
		// width; the second replaces the height with the measured text height.
		tipText.setSize((int) (421 * ScreenMetrics.scaleX), (int) (1000 * ScreenMetrics.scaleY));
		tipText.setTextSize((int) (26 * ScreenMetrics.scale));
		tipText.setColor(Color.argb(255, 255, 255, 255));

		String line = StringTable.getText(tipsList[tip]);

		tipText.setText(line);
		tipText.measure();
		tipText.setSize((int) (421 * ScreenMetrics.scaleX), (int) tipText.measure());
	}

	@Override
	public void draw(Canvas g) {
		if (background != null)
			g.drawBitmap(background, ScreenMetrics.screenWidth / 2 - background.getWidth() / 2, ScreenMetrics.screenHeight / 2 - background.getHeight() / 2, null);

		// loading_1 logo
		if (loadingLogo != null)
			g.drawBitmap(loadingLogo, ScreenMetrics.screenWidth / 2 - loadingLogo.getWidth() / 2, ScreenMetrics.screenHeight / 2 + loadingLogo.getHeight() + 5 * ScreenMetrics.scale, null);

		// Loading animation
		frameIndex = 0;

		if (ScreenMetrics.frameCount % 8 < 8) {
			// frameCount % 8 / 4 is 0 for remainders 0–3 and 1 for 4–7, so the spinner switches
			// between frames 0 and 1 every four frames; a count of 13 gives 5 / 4 = 1.
			frameIndex = (ScreenMetrics.frameCount % 8 / 4) % 4;
			if (frameIndex == 3)
				frameIndex = 1;

			if (loadingFrames != null && loadingFrames[frameIndex] != null)
				g.drawBitmap(loadingFrames[frameIndex], ScreenMetrics.screenWidth / 2 - loadingFrames[frameIndex].getWidth() / 2, ScreenMetrics.screenHeight / 2 - loadingFrames[frameIndex].getHeight() - 5 * ScreenMetrics.scale, null);
		}

		if (paint != null) {
			// Outer Round box
			paint.setAntiAlias(true);
			paint.setStrokeWidth(3);
			paint.setColor(Color.argb(255, 1, 141, 168));
			if (outerRect != null)
				g.drawRoundRect(outerRect, 40, 40, paint);
			paint.setColor(Color.argb(255, 21, 175, 208));
			if (innerRect != null)
				g.drawRoundRect(innerRect, 40, 40, paint);
			// The tips bitmap is centred vertically on the scaled 528 line, the top edge of the
			// inner box.
			g.drawBitmap(sprites[1].bitmap, 65 * ScreenMetrics.scaleX, (int) (528 * ScreenMetrics.scaleY) - sprites[1].bitmap.getHeight() / 2, null);
		}
		// The tip appears only once its width equals the scaled 421-unit width passed to setSize
		// in loadResources, and it is placed just below the tips bitmap.
		if (tipText != null && tipText.width == (int) (421 * ScreenMetrics.scaleX)) {
			tipText.draw(g, (int) (60 * ScreenMetrics.scaleX), (int) (528 * ScreenMetrics.scaleY) + sprites[1].bitmap.getHeight());
		}
	}

	@Override
	public void update() {
		// Counts calls since isFinished reset frameTicks to 0; on the fifth call the count passes
		// 4 and kind becomes 4.
		frameTicks++;
		if (frameTicks > 4)
			kind = 4;
	}

	@Override
	public byte getKind() {
		return kind;
	}

	@Override
	public boolean isFinished() {
		// Each call reloads every resource, restarts the tick count and sets kind back to 2, then
		// reports not finished.
		loadResources();
		frameTicks = 0;
		kind = 2;
		startTime = System.currentTimeMillis();
		return false;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent key) {
		return false;
	}

	@Override
	public void onTouch(MotionEvent touch) {
	}

	@Override
	public void advance() {

	}

	/**
	 * Frees everything loadResources created, recycling only bitmaps that are not already
	 * recycled, then returns 0.
	 */
	@Override
	public byte getPriority() {
		// unload
		if (background != null && !background.isRecycled())
			background.recycle();
		background = null;

		for (int i = 0; i < loadingFrames.length; i++) {
			if (loadingFrames != null && !loadingFrames[i].isRecycled())
				loadingFrames[i].recycle();
			loadingFrames[i] = null;
		}

		loadingFrames = null;

		if (loadingLogo != null && !loadingLogo.isRecycled())
			loadingLogo.recycle();
		loadingLogo = null;

		if (tipText != null)
			tipText.release();
		tipText = null;

		for (int i = 0; i < sprites.length; i++) {
			if (sprites != null)
				sprites[i].recycle();
			sprites[i] = null;
		}
		sprites = null;
		paint = null;
		outerRect = null;
		innerRect = null;

		return 0;
	}

	/**
	 * Returns null when the raw load fails; otherwise the bitmap is resized by the separate X and
	 * Y scale factors.
	 */
	private static final Bitmap loadBitmap(String id) {
		Bitmap bitmap = ResourceLoader.loadRawBitmap(id);
		if (bitmap != null) {
			bitmap = ResourceLoader.scaleBitmap(bitmap, bitmap.getWidth() * ScreenMetrics.scaleX, bitmap.getHeight() * ScreenMetrics.scaleY);
		}
		return bitmap;
	}

	/**
	 * Splits one image into nFrame × nRow equal cells: mode 0 walks down each column first (x from
	 * i / nRow, y from i % nRow), mode 1 walks across each row first, and each cell is resized by
	 * the uniform scale. A 300-pixel-wide image with nFrame 3 and nRow 1 gives cells 100 pixels
	 * wide at x 0, 100 and 200.
	 */
	public static Bitmap[] loadFrames(String Url, int nFrame, int nRow, byte mode) {
		Bitmap bitmap = ResourceLoader.loadRawBitmap(Url);

		Bitmap[] frames = new Bitmap[nFrame * nRow];

		for (int i = 0; i < frames.length; i++) {
			Bitmap frameBitmap = null;

			if (mode == 0)
				frameBitmap = Bitmap.createBitmap(bitmap, i / nRow * bitmap.getWidth() / nFrame, i % nRow * bitmap.getHeight() / nRow, bitmap.getWidth() / nFrame, bitmap.getHeight() / nRow);

			if (mode == 1)
				frameBitmap = Bitmap.createBitmap(bitmap, i % nFrame * bitmap.getWidth() / nFrame, i / nFrame * bitmap.getHeight() / nRow, bitmap.getWidth() / nFrame, bitmap.getHeight() / nRow);

			frames[i] = ResourceLoader.scaleBitmap(frameBitmap, frameBitmap.getWidth() * ScreenMetrics.scale, frameBitmap.getHeight() * ScreenMetrics.scale);
		}

		return frames;
	}
}
