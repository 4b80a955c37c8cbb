/*
 * Sets up a Paint and a working copy of the fifteen base values, with degrees at 360 and index 0;
 * the constructor only initializes this state.
 */
package com.zenvotia.game;

import android.graphics.Paint;

public class Palette {

	private final int[] baseColors={255, 0, 0, 255, 255, 0, 153, 255, 0, 0, 153, 255, 102, 51, 255};
	private final int[] counts={16, 6, 14, 10, 10};
	private Paint paint;
	private int degrees;
	private int index;
	private int[] colors;

	public Palette(){
		paint=new Paint();
		degrees=360;
		index=0;

		colors=new int[baseColors.length];
		for (int i=0; i<baseColors.length; i++){
			colors[i]=baseColors[i];
		}
	}
}
