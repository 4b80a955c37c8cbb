/*
 * Draws one shop tile: panel, centred item image, an "x" count strip and a price button. A press
 * and release on the button becomes resultCode. draw stores the tile origin, and onTouch rebuilds
 * the button hit box from it, so draw must run before touches are tested. The pressed flag links
 * the two. ACTION_DOWN inside the box sets it, ACTION_UP or any ACTION_MOVE clears it, and while
 * set the button and price text are drawn enlarged.
 */
package com.pellatra.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ScreenMetrics;
import com.lantafen.CardBitmaps;
import com.e.cards.Assets;
import com.e.cards.ShopScreen3;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;

public class ShopItemView 
{
	ShopScreen3 screen;
	
	String title;
	String subtitle;
	int count;
	int price;
	
	boolean enabled;
	
	boolean pressed;
	
	public int itemId;
	public int resultCode;
	
	/**
	 * Tile origin from the last draw; onTouch derives the button box from it.
	 */
	int originX;
	int originY;
		
	public ShopItemView(ShopScreen3 screen, int itemId, int code)
	{
		this.screen = screen;
		this.itemId = itemId;
		this.resultCode = code;		
	}
	
	public void setInfo(boolean enabled, String title, String subtitle)
	{
		this.enabled = enabled;
		this.title = title;
		this.subtitle = subtitle;		
	}
	
	public void setCountAndPrice(int count, int price)
	{
		this.count = count;
		this.price = price;
	}
	
	public void draw(Canvas canvas, Sprite item, int x, int y, Paint p)
	{
		int width = screen.panelBack.bitmap.getWidth();
		// The item is centred in a 145-unit band at the top of the panel, and the count strip
		// starts right below that band.
		int height = (int)(145*ScreenMetrics.scaleY);
		
		originX = x;
		originY = y;
		
		screen.panelBack.drawImage(canvas, 
				screen.panelBack.bitmap, 
				x, 
				y + 0, 
				null);
		
		// Shifting right by 1 halves the leftover space: a 200-pixel panel and a 120-pixel item
		// give a 40-pixel inset.
		int px = x + ((width - item.bitmap.getWidth()) >> 1); 
		int py = y + 0 + ((height - item.bitmap.getHeight()) >> 1);
		item.drawImage(canvas, item.bitmap, px, py, null);
		
		px = x + ((width - screen.overlayBack.bitmap.getWidth()) >> 1); 
		py = y + 0 + height;
		
		screen.overlayBack.drawImage(canvas, 
				screen.overlayBack.bitmap, 
				px, 
				py, 
				null);				
		
		String s = "x" + count;
		// The count text is centred inside the strip bitmap using the first glyph of the font
		// sheet for its size.
		px += CardBitmaps.centerTextX(screen.overlayBack.bitmap, screen.fonts[0].bitmap, s);
		py += CardBitmaps.centerY(screen.overlayBack.bitmap, screen.fonts[0].bitmap);
		
		screen.fonts[0].drawString(canvas, 
				screen.fonts, 
				px, 
			 	py, 
				ScreenMetrics.countDigitMap, 
				s,
				null,
				0,
				1);
		
		// Button sits 20 units right and 197 down from the tile origin; onTouch repeats these
		// offsets, so a change must be made in both.
		int buttonX = x + (int)(20*ScreenMetrics.scaleX);
		int buttonY = y + 0 + (int)(197*ScreenMetrics.scaleY);
		
		// Pressed draws sprite 1 at 1.2 times the width, offset by half the size difference
		// between sprites 0 and 1 so both share a centre.
		if (pressed) {			
			Assets.buttonSprites[1].drawFrame(canvas, 
					null, 
					buttonX + (Assets.buttonSprites[0].bitmap.getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2), 
					buttonY + (Assets.buttonSprites[0].bitmap.getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2), 
					(int)(134*ScreenMetrics.scaleX*1.2f), 
					-1);
		} else {						
			Assets.buttonSprites[0].drawFrame(canvas, 
					null, 
					buttonX, 
					buttonY, 
					(int)(134*ScreenMetrics.scaleX), 
					-1);
		}
			
		// Price text is centred within the 134-unit button span and drawn 1.2 times larger while
		// pressed.
		String price = "$" + Integer.toString(this.price);		
		px = buttonX + CardBitmaps.centerTextXInSpan((int)(134*ScreenMetrics.scaleX), Assets.priceFonts[0].bitmap, price);
		py = buttonY + CardBitmaps.centerY(Assets.buttonSprites[0].bitmap, Assets.priceFonts[0].bitmap);				
		
		Assets.priceFonts[0].drawString(canvas, 
				Assets.priceFonts, 
				px, 
			 	py, 
				ScreenMetrics.dollarDigitMap, 
				price, 
				null, 
				0, pressed ? 1.2f : 1);
	}
	
	/**
	 * Returns resultCode only when ACTION_UP lands in the button box while pressed is set; every
	 * other event returns -1.
	 */
	public int onTouch(MotionEvent event)
	{          
    	float x = event.getX();
    	float y = event.getY();

    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		
    		int buttonX = originX + (int)(20*ScreenMetrics.scaleX);
    		int buttonY = originY + (int)(197*ScreenMetrics.scaleY);
    		
    		// The hit box matches the pressed frame: offset like sprite 1, 134*1.2 units wide and
    		// as tall as sprite 1. DOWN and UP test the same box.
    		if (Collision.contains(x,
        			y, 
        			buttonX +	(Assets.buttonSprites[0].bitmap.getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2), 
        			
        			buttonY +	(Assets.buttonSprites[0].bitmap.getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2), 
        			
        			(int)(buttonX + (Assets.buttonSprites[0].bitmap.getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2) + ScreenMetrics.scaleX*134*1.2f),
        			      			
        			buttonY + (Assets.buttonSprites[0].bitmap.getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight()
        			))
    		{    			    			
    			pressed = true;
    		} 
    		
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {
    		
    		int buttonX = originX + (int)(20*ScreenMetrics.scaleX);
    		int buttonY = originY + (int)(197*ScreenMetrics.scaleY);
    		
    		if (pressed) {
    			if (Collision.contains(x,
            			y, 
            			buttonX +	(Assets.buttonSprites[0].bitmap.getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2), 
            			
            			buttonY +	(Assets.buttonSprites[0].bitmap.getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2), 
            			
            			(int)(buttonX + (Assets.buttonSprites[0].bitmap.getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2) + ScreenMetrics.scaleX*134*1.2f),
            			      			
            			buttonY + (Assets.buttonSprites[0].bitmap.getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight()
            	))
    			{
    				pressed = false;
	    			return resultCode;
    			}    			
    		}    		
    		
    		pressed = false;
    		
    	} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    		// Any movement cancels the press, so dragging never completes a purchase.
    		pressed = false;
    	}
    	
    	return -1; 
	}
}
