/*
 * Builds card images as Bitmaps scaled by ScreenMetrics. The centering helpers find the left or
 * top offset that centers a row of equal-width glyphs, joined by 1-pixel gaps, inside a bitmap or
 * span. createBigCard chooses a background by the card number, then draws onto it: the digits
 * built by composeDigits, tilted, followed by the picture, name and function images and a row of
 * stars. Each image is loaded from a resource path made from the zero-padded number.
 */
package com.lantafen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.ResourceLoader;

import java.util.HashMap;

/**
 * 卡片实例
 *
 */
public class CardBitmaps {

	public static int centerTextX(Bitmap bottom, Bitmap letter, String s) {
		int x = 0;
		if (bottom != null && letter != null && s.length() != 0) {
			int stringWidth = s.length() * letter.getWidth() + (s.length() - 1);
			x = bottom.getWidth() - stringWidth >> 1;
		}
		return x;
	}

	public static int centerTextXInSpan(int span, Bitmap letter, String s) {
		int x = 0;
		if (span != 0 && letter != null && s.length() != 0) {
			int stringWidth = s.length() * letter.getWidth() + (s.length() - 1);
			x = span - stringWidth >> 1;
		}
		return x;
	}

	public static int centerY(Bitmap bottom, Bitmap letter) {
		int y = 0;
		if (bottom != null && letter != null) {
			y = bottom.getHeight() - letter.getHeight() >> 1;
		}
		return y;
	}

	public static Bitmap createBigCard(int number) {

		String n;
		// 整数
		if (number < 10) {
			// Pads to two digits so resource names match, e.g. 7 becomes "07".
			n = "0" + number;
		} else {
			n = number + "";
		}

		// 背景牌型
		int pattern = 0;
		// Maps numbers onto patterns 1 to 3, e.g. 4 gives 1 and 6 gives 3, so a multiple of three
		// never selects a pattern 0.
		pattern = number % 3 == 0 ? 3 : number % 3;
		String patternString = "0" + pattern;

		// 创建底图 牌型背景
		Bitmap background = ResourceLoader.loadRawBitmap("bigcard/bg_" + patternString);
		background = Bitmap.createScaledBitmap(background,
				(int) (background.getWidth() * ScreenMetrics.scaleX),
				(int) (background.getHeight() * ScreenMetrics.scaleY), true);
		Canvas canvas = new Canvas(background);
		canvas.save();

		Matrix matrix = new Matrix();
		matrix.postRotate(-30);
		// 写牌号 numbers
		Bitmap origin = ResourceLoader.loadBitmap("bigcard/numbers_" + patternString);
		Bitmap number_ = composeDigits(origin, n);
		canvas.setMatrix(matrix);
		// offset compensating for the rotated digit strip
		float diagonal = (float) ((number_.getWidth() + number_.getHeight()) * Math.sin(Math.PI / 4));
		canvas.drawBitmap(
				number_,
				30 - diagonal / 2,					(115 - diagonal / 2) * ScreenMetrics.scaleY, null);
		matrix.postRotate(30);
		canvas.setMatrix(matrix);
		// 写图片 pic
		int pic_center_x = 184;
		int pic_center_y = 220;
		Bitmap picture = ResourceLoader.loadBitmap("bigcard/pic_" + n);
		canvas.drawBitmap(picture, pic_center_x * ScreenMetrics.scaleX - picture
				.getWidth() / 2, pic_center_y * ScreenMetrics.scaleY
				- picture.getHeight() / 2, null);
		// 写名称 name
		int name_center_x = 186;
		int name_center_y = 100;
		Bitmap name = ResourceLoader.loadBitmap("bigcard/name_" + n);
		canvas.drawBitmap(name, name_center_x * ScreenMetrics.scaleX - name.getWidth()
				/ 2, name_center_y * ScreenMetrics.scaleY - name.getHeight() / 2,
				null);
		// 写功能
		int function_center_x = 183;
		int function_center_y = 373;
		Bitmap function = ResourceLoader.loadBitmap("bigcard/function_" + n);
		canvas.drawBitmap(function, function_center_x * ScreenMetrics.scaleX
				- function.getWidth() / 2, function_center_y * ScreenMetrics.scaleY
				- function.getHeight() / 2, null);
		// 写星星
		int a = 0;
		switch (pattern) {
		case 1:
			a = 179;
			break;
		case 2:
			a = 182;
			break;
		case 3:
			a = 182;
			break;
		}
		// Stars are spaced one star width apart around centre a, in unscaled units. Example at
		// scale 1 with a 20-wide star and pattern 3: centres 162, 182, 202, so the star count
		// equals the pattern.
		for (int i = 0; i < pattern; i++) {
			Bitmap star = ResourceLoader.loadBitmap("bigcard/star");
			canvas.drawBitmap(
					star,
					(a - star.getWidth() / ScreenMetrics.scaleX / 2 * (pattern - 1) + star
							.getWidth()
							/ ScreenMetrics.scaleX
							* i)
							* ScreenMetrics.scaleX
							- star.getWidth() / 2,					425 * ScreenMetrics.scaleY - star.getHeight() / 2,
					null);
		}
		canvas.restore();

		return background;
	}

	/**
	 * 写牌号
	 */
	public static Bitmap composeDigits(Bitmap origin, String s) {
		// origin holds ten equal-width glyphs for 0 to 9, so digit d is cut from x = w*d.
		int w = origin.getWidth() / 10;
		int h = origin.getHeight();
		int n = s.length();
		Bitmap background = ResourceLoader.loadRawBitmap("bigcard/transparent");
		background = Bitmap.createScaledBitmap(background,
				(int) (background.getWidth() * ScreenMetrics.scaleX),
				(int) (background.getHeight() * ScreenMetrics.scaleY), true);
		for (int i = 0; i < n; i++) {
			String ss = s.substring(i, i + 1);
			// Each character must be a digit, or parseInt throws NumberFormatException.
			int number = Integer.parseInt(ss);
			Bitmap number_ = Bitmap.createBitmap(origin, w * number, 0, w, h);
			Canvas canvas = new Canvas(background);
			canvas.save();

			int x = 0;
			// Places the glyphs left to right, e.g. "12" puts '1' at 0 and '2' at w.
			x = (int) (w * i);
			canvas.drawBitmap(number_, x, 0, null);
			canvas.restore();
		}
		return background;
	}


    private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	
    private static final int[] runExtraBits = new int[] {
		0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 
		3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0, 99, 99
	};
	private static final int[] lengthBases = new int[] {
		3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 
		35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258
	};
	private static final int[] distanceExtraBits = new int[] {
		0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 
		7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13
	};
	private static final int[] distanceBases = new int[] {
		1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 
		257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577
	};
	private static final int[] codeLengthOrder = new int[] {
		16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 
		14, 1, 15
	};
	
}
