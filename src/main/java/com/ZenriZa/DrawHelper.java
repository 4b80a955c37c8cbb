/*
 * Static helpers for random numbers, bitmap-font text and aligned bitmaps. Both drawing methods
 * turn an align code into a pixel offset through getAlignOffset, so codes 0 to 8 mean the same
 * anchor for text and for single images.
 */
package com.ZenriZa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.zenvotia.game.Sprite;

import java.util.Random;

public class DrawHelper{
	
	// 新建随机数对象
	private static Random random = new Random();
	// 新建滤镜
	public static PaintFlagsDrawFilter drawFilter=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);	
    
    public static  int  randomInt(int minimum,int maximum){
		if((maximum-minimum)==0){
			return minimum;
		}
	    // Shifting right by one clears the sign bit, so the modulo gives 0 to max-min; for min 2
	    // and max 5 the result lies in 2..5 with both ends included.
	    return ((random.nextInt()>>>1)%(maximum-minimum+1))+minimum;
	}
	
	public static float randomFloat(float minimum,float maximum){
		if((maximum-minimum)==0){
			return minimum;
		}
	    // Unlike randomInt, the upper bound is excluded, because nextFloat stays below 1.
	    return random.nextFloat()*(maximum-minimum)+minimum;
	}
	
	
	
	/**
    * 画8bit位图像字
    * @param canvas      画布  
	* @param sprites     字符图像集
	* @param x           显示横坐标 
	* @param y           显示纵坐标
	* @param texts       字符集合
	* @param text        显示文本
	* @param paint       画笔		
	* @param align       显示对齐方式
	* @param pace        字间距	
	*/
	public static void drawText(Canvas canvas,Sprite[] sprites,float x,float y,char[] texts,
	String text,Paint paint,byte align,float pace){
    Matrix  matrix=new Matrix();    	
	matrix.setScale(1, 1);	
	// 对齐方式设置
	float[] alignOffset=getAlignOffset(sprites[0].bitmap.getWidth(),sprites[0].bitmap.getHeight(),align);
	// Only the x offset is multiplied by the glyph count. With align 4, 10-pixel glyphs and 4
	// characters, x shifts by -20, which centres the string when no pace is set.
	alignOffset[0]=alignOffset[0]*text.length();
	// 字间距
	int pace1=sprites[0].bitmap.getWidth();	
	if(pace!=0){
	pace1=sprites[0].bitmap.getWidth()+(int)(ScreenMetrics.scale*pace);
	}
	// 画字
	for(int i=0;i<text.length();i++){
		// A linear search maps each character to its sprite. Characters missing from texts are
		// skipped but still keep their slot.
		for(int j=0;j<texts.length;j++){
			if(text.charAt(i)==texts[j]){
				sprites[j].drawImage(canvas,sprites[j].bitmap,alignOffset[0]+(i*pace1+x),y+alignOffset[1],paint);
			    break;
			}
		}
    }
    }

    public static void drawBitmap(Canvas canvas,Bitmap image,float x,float y,Matrix matrix,int align,Paint paint){
    if(matrix==null)
    matrix=new Matrix(); 
    float []alignoffset=getAlignOffset(image.getWidth(),image.getHeight(),align);
    matrix.postTranslate(alignoffset[0]+x,alignoffset[1]+y);    
    if(GameManager.getAnti()){canvas.setDrawFilter(drawFilter);}
    canvas.drawBitmap(image, matrix, paint);
    // Undoing the translation leaves a caller's matrix as it was, so the caller can reuse it.
    matrix.postTranslate(-(alignoffset[0]+x),-(alignoffset[1]+y));
    }
    
    /**
     * A 40 by 20 image with align 4 gives (-20,-10). Unknown codes fall through to (0,0), the same
     * as top-left.
     */
    public static float[] getAlignOffset(float width,float height,int align){
	float xOff=0;
	float yOff=0;
    switch(align){
	case 0: // 左上
	xOff=0;
	yOff=0;
	break;
	case 1: // 左下
	xOff=0;
	yOff=-height;
	break;
	case 2: // 右上
	xOff=-width;
	yOff=0;
	break;
	case 3: // 右下
	xOff=-width;
	yOff=-height;
	break;
	case 4: // 居中
	xOff=-width/2;
	yOff=-height/2;
	break;
    case 5: // 上中
	xOff=-width/2;
	break;
	case 6: // 下中
	xOff=-width/2;
	yOff=-height;
	break;
	case 7: // 左中
	xOff=0;
	yOff=-height/2;
	break;
    case 8: // 右中
	xOff=-width;
	yOff=-height/2;
	break;
	}
	return new float[]{xOff,yOff};
    }
}
