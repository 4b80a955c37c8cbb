/*
 * Draws one card in a reward list: background and footer from the RewardListScreen thumbnail set,
 * a book image, a level badge, a clipped progress bar with a percentage, and a message in a
 * clipped window that scrolls when the text is taller than the window. If mode is nonzero and
 * current equals max, a claim button appears. onTouch returns returnCode for a press and release
 * inside that button. draw stores its origin in drawX and drawY, which onTouch uses for hit tests,
 * so touches match the last drawn frame. scroll advances the text on each call.
 */
package com.pellatra.view;

import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.e.cards.RewardListScreen;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;

public class ProgressCard
{
	/**
	 * Origin from the last draw; onTouch rebuilds the button rectangle from these values.
	 */
	int drawX;
	int drawY;
	public int returnCode;
	public int index;
	
	RewardListScreen assets;
	
	/**
	 * Text window height in unscaled units; text taller than this after scaling turns on
	 * scrolling.
	 */
	int clipHeight = 64;
	
	boolean highlighted;
	/**
	 * Set by an ACTION_DOWN inside the button and cleared on ACTION_UP. It enlarges the icon while
	 * set.
	 */
	boolean pressed;
	int level;
	int current = 0;
	int max = 0;	
	private TextLabel textBlock;
	/**
	 * Added to the text's y; scroll lowers it by 2 per call and wraps it.
	 */
	private int scrollOffset;
	private boolean scrolling = false;
	
	/**
	 * Zero hides the claim button and makes onTouch ignore every event.
	 */
	private int mode = 0;
	
	public ProgressCard(boolean highlighted, RewardListScreen assets, int index, int code, String message)
	{
		this.highlighted = highlighted;
		returnCode = code;
		this.index = index;
		
		this.assets = assets;
		
		pressed = false;
		
		textBlock = new TextLabel();
		textBlock.setColorAt(0, -8237790);
		textBlock.setFont(TextLabel.defaultFont);
		textBlock.setText(message);		
		textBlock.setSize((int)(159*ScreenMetrics.scaleX), (int)textBlock.measure());
		
		scrollOffset = 0;
		
		// Scrolling is decided once, here, from the initial text height.
		if (textBlock.measure() > clipHeight*ScreenMetrics.scaleY)
			scrolling = true;
	}
	
	public void setProgress(int mode, int current, int max)
	{
		this.current = current;
		this.max = max;
		
		this.mode = mode;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void draw(Canvas canvas, Sprite bookImage, Paint p, int x, int y)
	{
		drawX = x;
		drawY = y;
		
		assets.thumbnails[5].drawImage(canvas, 
				assets.thumbnails[5].bitmap, 
				x, 
				y, 
				null);
		
		assets.thumbnails[0].drawImage(canvas, assets.thumbnails[0].bitmap, x, y + 128*ScreenMetrics.scaleY, null);
		
		bookImage.drawImage(canvas, bookImage.bitmap, 
				x + 36*ScreenMetrics.scaleX, 
				y + 8*ScreenMetrics.scaleY, 
				null);
		
		// Badge background uses thumbnail 7 while incomplete and 6 once current equals max.
		if (current != max)
		{	
			assets.thumbnails[7].drawImage(canvas, assets.thumbnails[7].bitmap, 112*ScreenMetrics.scaleX + x, y - 10*ScreenMetrics.scaleY, null);
		}
		else
		{
			assets.thumbnails[6].drawImage(canvas, assets.thumbnails[6].bitmap, 112*ScreenMetrics.scaleX + x, y - 10*ScreenMetrics.scaleY, null);			
		}
		
		if (!highlighted)
		{
			assets.thumbnails[4].drawImage(canvas, 
					assets.thumbnails[4].bitmap, 
					133*ScreenMetrics.scaleX + x, 
					2*ScreenMetrics.scaleY + y, 
					null);
		}
		else
		{
			assets.thumbnails[8].drawImage(canvas, 
					assets.thumbnails[8].bitmap, 
					133*ScreenMetrics.scaleX + x, 
					2*ScreenMetrics.scaleY + y, 
					null);
		}
		
		String s = "" + level;	    		
		// The caller's Paint color and text size are saved and restored around the level label, so
		// a shared Paint comes back unchanged.
		int colorBackup = p.getColor();
		float sizeBackup = p.getTextSize();
		
		p.setColor(Color.WHITE);
		p.setTextSize(20*ScreenMetrics.scaleX);
		
		// The level number is centred horizontally over thumbnail 6's width.
		canvas.drawText(s, 
				x + 112*ScreenMetrics.scaleX + (assets.thumbnails[6].bitmap.getWidth() - p.measureText(s))/2,
				y + 44*ScreenMetrics.scaleY, 
			 	p);
		
		p.setColor(colorBackup);
		p.setTextSize(sizeBackup);
		
		int barWidth = assets.thumbnails[3].bitmap.getWidth();
		
		// Only current below max draws the partial bar; equal or greater shows a fixed "100%"
		// label.
		if (current < max)
		{					
			assets.thumbnails[2].drawImage(canvas, assets.thumbnails[2].bitmap, 45*ScreenMetrics.scaleX + x, 114*ScreenMetrics.scaleY + y, null);
					
			// Filled width in pixels: integer percent times barWidth over 100. For current 3, max
			// 8 and barWidth 200, 300/8 gives 37, and 37*200/100 gives 74.
			int stage = (int)(current*100/max*barWidth)/100;	    		

			canvas.save();
			// stage*barWidth/barWidth reduces to stage, so the clip exposes the left stage pixels
			// of the full bar image.
			canvas.clipRect(x + 45*ScreenMetrics.scaleX, 
					y + 114*ScreenMetrics.scaleY, 
					stage*barWidth/barWidth + x + 45*ScreenMetrics.scaleX, 
					assets.thumbnails[3].bitmap.getHeight() + y + 114*ScreenMetrics.scaleY);
			
			assets.thumbnails[3].drawImage(canvas, assets.thumbnails[3].bitmap, 45*ScreenMetrics.scaleX + x, 114*ScreenMetrics.scaleY + y, null);
			canvas.restore();	
			
			assets.numberSprites[0].drawString(canvas, 
					assets.numberSprites, 
					x + (int)(127*ScreenMetrics.scaleX), 
				 	y + (int)(109*ScreenMetrics.scaleY), 
					ScreenMetrics.percentDigitMap, 
					current*100/max + "%", 
					null, 
					(int)(-3*ScreenMetrics.scaleX), 1);
		}
		else
		{
			assets.numberSprites[0].drawString(canvas, 
					assets.numberSprites, 
					x + (int)(118*ScreenMetrics.scaleX), 
				 	y + (int)(109*ScreenMetrics.scaleY), 
					ScreenMetrics.percentDigitMap, 
					"100%", 
					null, 
					(int)(-3*ScreenMetrics.scaleX), 1);
		}	    	
		
		//text
		canvas.save();
				
		// Text window is 159 units wide and clipHeight tall, starting 131 units down; scrollOffset
		// moves the text inside it.
		canvas.clipRect((int)(x + 7*ScreenMetrics.scaleX), (int)(y + 131*ScreenMetrics.scaleY), 
				x + 166*ScreenMetrics.scaleX, 
				y + (clipHeight + 131)*ScreenMetrics.scaleY);
		
		textBlock.draw(canvas, 
				(int)	(x + 7*ScreenMetrics.scaleX),
				(int)	(y + 131*ScreenMetrics.scaleY) + scrollOffset);
		
		canvas.restore();	  		
		
		if (mode != 0)
		{
			if (current == max)
			{			
				// Button is 134 units wide, centred in thumbnail 5's width, 198 units down;
				// onTouch computes the same rectangle.
				int buttonX = x + (assets.thumbnails[5].bitmap.getWidth() - (int)(134*ScreenMetrics.scaleX)) / 2;
				int buttonY = y + 	(int)(198*ScreenMetrics.scaleY);
				
				if (pressed) {			
					assets.tabButtons[1].drawFrame(canvas, 
							null, 
							buttonX, 
							buttonY, 
							(int)(134*ScreenMetrics.scaleX), 
							-1);
				} else {						
					assets.tabButtons[0].drawFrame(canvas, 
							null, 
							buttonX, 
							buttonY, 
							(int)(134*ScreenMetrics.scaleX), 
							-1);
				}
				
				int px = x + (assets.thumbnails[5].bitmap.getWidth() - assets.thumbnails[1].bitmap.getWidth()) / 2; 
				// Shift binds after subtraction, so this halves the height difference and centres
				// the icon vertically in the button.
				int py = buttonY + (assets.tabButtons[1].bitmap.getHeight() - assets.thumbnails[1].bitmap.getHeight()>>1);									
					
				// When pressed, the icon is scaled by 1.2 and moved up and left by 10% of its
				// size, so it grows about its centre. A 50-pixel icon becomes 60 pixels wide and
				// moves 5 pixels left.
				float scale = pressed ? 1.2f : 1;
						
				assets.thumbnails[1].drawTile(
						canvas, 
						px - (pressed ? 0.2f : 0)*assets.thumbnails[1].bitmap.getWidth()/2f, 
						py - (pressed ? 0.2f : 0)*assets.thumbnails[1].bitmap.getHeight()/2f, 
						scale, 
						scale,
						255, 0, 0, 0);
			}			
		}
	}
	
	/**
	 * Raises the text 2 pixels per call. Once the offset passes the negative text height, the text
	 * has left the window, and it restarts (clipHeight + 10) scaled units down. A 120-pixel text
	 * wraps when the offset drops below -120.
	 */
	public void scroll()
	{
		if (scrolling)
		{
			if (scrollOffset < -textBlock.measure())
			{
				scrollOffset = (int)((clipHeight + 10)*ScreenMetrics.scaleY);
			}
			else
			{
				scrollOffset -= 2;
		    }
		}
	}
	
	/**
	 * Returns returnCode only when ACTION_UP lands inside the button after an ACTION_DOWN there;
	 * all other cases return -1.
	 */
	public int onTouch(MotionEvent event)
	{          
    	float x = event.getX();
    	float y = event.getY();
    	
    	if (mode != 0 && current == max)
    	{    	
	    	if (event.getAction() == MotionEvent.ACTION_DOWN)
	    	{
	    		if (current == max)
	    		{    	 	    		
		    		int buttonX = drawX + (assets.thumbnails[5].bitmap.getWidth() - (int)(ScreenMetrics.scaleX*134)) / 2;
		    		int buttonY = drawY + 	(int)(ScreenMetrics.scaleY*198);
		    		
		    		if (Collision.contains(x,
		        			y, 
		        			buttonX,			        			
		        			buttonY,			        			
		        			buttonX + (int)(ScreenMetrics.scaleX*134),			        			      			
		        			buttonY + assets.tabButtons[1].bitmap.getHeight()
		        			))
		    		{    			    			
		    			pressed = true;
		    		}
	    		}
	    		
	    	} else if (event.getAction() == MotionEvent.ACTION_UP) {    		    		
	    		
	    		if (current == max)
	    		{
		    		int buttonX = drawX + (assets.thumbnails[5].bitmap.getWidth() - (int)(ScreenMetrics.scaleX*134)) / 2;
		    		int buttonY = drawY + 	(int)(ScreenMetrics.scaleY*198);
		    		
		    		if (pressed) {
		    			if (Collision.contains(x,
		            			y, 
		            			buttonX,			        			
		            			buttonY,			        			
		            			buttonX + (int)(ScreenMetrics.scaleX*134),			        			      			
		            			buttonY + assets.tabButtons[1].bitmap.getHeight()
		            			))
		    			{
		    				pressed = false;
			    			return returnCode;		    				
		    			}
		    			    			
		    		}
	    		}    		
	    		
	    		// Any UP that does not finish a tap still clears pressed, so the next tap starts
	    		// fresh.
	    		pressed = false;
	    		
	    	}
    	}
    	
    	return -1; 
	}
}
