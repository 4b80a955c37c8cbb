/*
 * Draws one ranked row. On the left is a rank icon for ranks 1 to 3, or the rank as text
 * otherwise. Next come an avatar inside a photo frame, or a placeholder, then name and description
 * labels and a divider line. The frame, placeholder, divider and rank icons are static. The first
 * constructor loads them lazily, and every instance shares them. recycle frees those shared
 * bitmaps and nulls the fields, so the next constructor reloads them. All offsets are fixed layout
 * units multiplied by ScreenMetrics scale factors.
 */
package com.pellatra.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.e.cards.Assets;
import com.zenvotia.game.Sprite;

public class ItemHeaderCard
{
	public int badge;
	/**
	 * Ranks 1 to 3 select an icon in draw; any other value is printed by countText instead.
	 */
	private int rank = 0;	
	
	/**
	 * Scaled copy of the supplied card; it stays null when no card is given, and draw then shows
	 * the placeholder.
	 */
	private Sprite avatar;	
	public static Sprite photo;	
	public static Sprite placeholder;
	public static Sprite rankIconOne;
	public static Sprite rankIconTwo;
	public static Sprite rankIconThree;
	
	private static Sprite lineImage;
	private TextLabel nameText;
	private TextLabel descText;
	private TextLabel countText;
	
	private int originX;
	private int originY;
	
	public ItemHeaderCard(int badge, int rank, String name, String description, Bitmap card)
	{
		this.badge = badge;
		
		this.rank = rank;
		
		// Each shared sprite is built only while its field is null, so many cards load each bitmap
		// once until recycle clears them.
		if (lineImage == null)
			lineImage = new Sprite(ResourceLoader.loadBitmap(
					"share/ui_line"));
		
		if (photo == null)
			photo = new Sprite(ResourceLoader
					.loadBitmap("share/ui_photo_04"));
						
		if (placeholder == null)
			placeholder = new Sprite(
					ResourceLoader.loadBitmap(
					"share/ui_photo_01"));
		
		// The three rank icons are created together, keyed only on the first being null.
		if (rankIconOne == null) {
			rankIconOne = new Sprite(ResourceLoader.loadBitmap(Assets.rankOnePath));
			rankIconTwo = new Sprite(ResourceLoader.loadBitmap(Assets.rankTwoPath));
			rankIconThree = new Sprite(ResourceLoader.loadBitmap(Assets.rankThreePath));
		}
		
		// The avatar is sized from the frame bitmap minus 6 scaled pixels per axis, leaving a
		// 3-pixel border on each side. At scale 1 a 100x100 frame gives a 94x94 avatar, drawn 3
		// pixels in.
		int width = photo.bitmap.getWidth();
		int height = photo.bitmap.getHeight();
		
		if (card != null){					
			Bitmap scaled = null;
			
			scaled = ResourceLoader.scaleBitmap(card, width - 6*ScreenMetrics.scaleX, height - 6*ScreenMetrics.scaleY);
			
			avatar = new Sprite(scaled);
		}
											
		nameText = new TextLabel();
		nameText.setFont(TextLabel.defaultFont);
		nameText.setText(name);
		nameText.setTextSize((int)(22*ScreenMetrics.scale));
		nameText.setColor(-6723781);		
		// Each label gets a fixed width of 153 scaled units and a height from its own measure().
		nameText.setSize((int)(153*ScreenMetrics.scaleX), (int)nameText.measure());	
		
		//description
		descText = new TextLabel();
		descText.setFont(TextLabel.defaultFont);
		descText.setText(description);
		descText.setTextSize((int)(18*ScreenMetrics.scale));
		descText.setColor(-4362984);		
		descText.setSize((int)(153*ScreenMetrics.scaleX), (int)descText.measure());
		
		countText = new TextLabel();
		countText.setFont(TextLabel.defaultFont);
		countText.setText("" + this.rank);
		countText.setTextSize((int)(30*ScreenMetrics.scale));
		countText.setColor(-4362984);		
		countText.setSize((int)(153*ScreenMetrics.scaleX), (int)countText.measure());
	}
	
	public void draw(Canvas canvas, int x, int y)
	{
		if (rank == 1) {
			rankIconOne.drawImage(canvas, rankIconOne.bitmap, x, y, null);
		} else if (rank == 2) {
			rankIconTwo.drawImage(canvas, rankIconTwo.bitmap, x, y, null);
		} else if (rank == 3) {
			rankIconThree.drawImage(canvas, rankIconThree.bitmap, x, y, null);
		} else {			
			// The rank text is centred on a 30-unit span inside the first icon's width, so
			// numbered rows line up with iconed ones.
			countText.draw(canvas, 
					((rankIconOne.bitmap.getWidth() - (int)(30*ScreenMetrics.scale))/2) + x, 
					(int)(16*ScreenMetrics.scaleY) + y);
		}
				
		// Everything after the rank column is shifted right by 50 units and raised by 10.
		x += (int)(50*ScreenMetrics.scaleX);
		y -= (int)(10*ScreenMetrics.scaleX);
		
		originX = x;
		originY = y;
		
		//photo		
		if (avatar != null)
		{
			// The avatar is drawn first and the frame over it, so the frame's border covers the
			// avatar's edges.
			avatar.drawImage(canvas, avatar.bitmap, x + 3*ScreenMetrics.scaleX, 
					y + 3*ScreenMetrics.scaleY, null);
				
			photo.drawImage(canvas, 
					photo.bitmap, 
					x, 
					y, 
					null);			
		}
		else
		{
			placeholder.drawImage(canvas, 
					placeholder.bitmap, 
					x, 
					y, 
					null); 
		}	    		
		
		nameText.draw(canvas, (int)(x + 70*ScreenMetrics.scaleX), (int)(y + 9*ScreenMetrics.scaleY));
		descText.draw(canvas, (int)(70*ScreenMetrics.scaleX) + x, (int)(36*ScreenMetrics.scaleY) + y);
		
		// The divider undoes the 50-unit shift to start 9 units from the row's left and spans 395
		// units.
		lineImage.drawFrame(canvas, 
				null, 
				(int)(x + 9*ScreenMetrics.scaleX - (int)(50*ScreenMetrics.scaleX)),
				(int)(y + 68*ScreenMetrics.scaleY),
				(int)(395*ScreenMetrics.scaleX),
				-1);	    		
	}
	
	/**
	 * Frees the avatar and also every static shared sprite, so the frame, placeholder, divider and
	 * icons are gone for all instances until a constructor runs again. Null checks let repeated
	 * calls skip sprites that are already released. The three labels are released on every call.
	 */
	public void recycle()
	{
		if (avatar != null)
		{
			ResourceLoader.recycleBitmap(avatar.bitmap);
			
			if (avatar.bitmap != null)
			{
				avatar.bitmap = null;
			}
			
			avatar = null;
		}
		
		if (lineImage != null)
		{
			ResourceLoader.recycleBitmap(lineImage.bitmap);
			
			if (lineImage.bitmap != null)
			{
				lineImage.bitmap = null;
			}
			
			lineImage = null;
		}
		
		if (placeholder != null)
		{
			ResourceLoader.recycleBitmap(placeholder.bitmap);
			
			if (placeholder.bitmap != null)
			{
				placeholder.bitmap = null;
			}
			
			placeholder = null;
		}
		
		if (rankIconOne != null)
		{
			ResourceLoader.recycleBitmap(rankIconOne.bitmap);
			
			if (rankIconOne.bitmap != null)
			{
				rankIconOne.bitmap = null;
			}
			
			rankIconOne = null;
		}
		
		if (rankIconTwo != null)
		{
			ResourceLoader.recycleBitmap(rankIconTwo.bitmap);
			
			if (rankIconTwo.bitmap != null)
			{
				rankIconTwo.bitmap = null;
			}
			
			rankIconTwo = null;
		}
		
		if (rankIconThree != null)
		{
			ResourceLoader.recycleBitmap(rankIconThree.bitmap);
			
			if (rankIconThree.bitmap != null)
			{
				rankIconThree.bitmap = null;
			}
			
			rankIconThree = null;
		}
		
		if (photo != null)
		{
			ResourceLoader.recycleBitmap(photo.bitmap);
			
			if (photo.bitmap != null)
			{
				photo.bitmap = null;
			}
			
			photo = null;
		}
		
		nameText.release();
		descText.release();
		countText.release();
	}
}
