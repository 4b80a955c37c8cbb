/*
 * Keeps per-type sprite bitmaps named by DataLoader's string tables, draws animation frames by
 * clipping each part's region out of those bitmaps, and answers per-kind table lookups for size,
 * category, value, spawn count, limit, lifetime and drop. The shared static bitmaps array is
 * filled by loadSprites and released by freeSprites or freeAll, and drawSprite reads it, so a type
 * must be loaded before it is drawn. Sizes are multiplied by ScreenMetrics scale factors and
 * values and durations by GameConfig factors. getSpawnCount and getDropType draw from
 * Collision.random, and getSpawnCount may also play a sound.
 */
package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.supertomato.R;
import com.data.DataLoader;
import com.e.cards.GameData;

public class SpriteManager {

	/**
	 * Rows are indexed by sprite type and columns run parallel to DataLoader.strings[type]; the
	 * outer array stays null until the first loadSprites call, and a null row means that type has
	 * no bitmaps allocated.
	 */
	public static Bitmap bitmaps[][] = null;
	
	/**
	 * Recycles every bitmap of one type and drops the row itself; a null outer array or null row
	 * returns at once, but type must still be inside the outer array's range.
	 */
	public static void freeSprites(int type) {
		if(bitmaps == null || bitmaps[type] == null) return;
		for(int i=0; i<bitmaps[type].length; i++) {
			ResourceLoader.recycleBitmap(bitmaps[type][i]);
			bitmaps[type][i] = null;
		}
		// Because the row is nulled, a later loadSprites(type) allocates a fresh row and reloads
		// every entry.
		bitmaps[type] = null;
	}

	/**
	 * Unlike freeSprites, this keeps every row array in place and only nulls its entries, so a
	 * later loadSprites finds each entry null and reloads it into the same row.
	 */
	public static void freeAll() {
		if(bitmaps == null) return;
		for(int i=0; i<bitmaps.length; i++) {
			if(bitmaps[i]== null) continue;
			for(int j=0; j<bitmaps[i].length; j++) {
				ResourceLoader.recycleBitmap(bitmaps[i][j]);
				bitmaps[i][j] = null;
			}
		}
	}

	/**
	 * Loads the bitmaps for one type, creating the outer array and the row on demand; type must be
	 * a valid index into DataLoader.strings.
	 */
	public static void loadSprites(int type) {
		if(bitmaps == null) {
			// The outer size is fixed from DataLoader.strings.length on the first call only.
			bitmaps = new Bitmap[DataLoader.strings.length][];
		}		 
		if(bitmaps[type] == null) {
			bitmaps[type] = new Bitmap[DataLoader.strings[type].length];
		}
		for(int i=0; i<DataLoader.strings[type].length; i++) {
			// Only null entries are loaded, so calling this twice loads nothing new, and after
			// freeAll it refills the emptied slots.
			if(bitmaps[type][i] == null) {
				bitmaps[type][i] = ResourceLoader.loadRawBitmap(DataLoader.strings[type][i]);
			}
		}
	}
	

	
	/**
	 * Draws one frame as a list of parts, each cut from a bitmap of this type by a clip rectangle
	 * centred at (tx + part x, ty + part y); scale, rotate and move_range apply to every part, and
	 * the trailing arguments pass straight through to Collision.drawImage.
	 */
	public static void drawSprite(Canvas canvas, int type, float tx, float ty, 
			int action, int frame, float scale, int extTrans, float rotate, 
			int flag, int index, int blendLevel, Rect move_range) {
		try {
			// move_range is divided in place and truncated to int, so the caller's Rect changes:
			// with scale 2, left 100 becomes 50, and the same Rect passed again would become 25.
			if(scale != 1.0f) {
				if(move_range != null) {
					move_range.left /= scale;
					move_range.right /= scale;
					move_range.top /= scale;
					move_range.bottom /= scale;
				}                			
			} 
			
			// Each frame is a flat short array of triples (part index, x offset, y offset), so a
			// length of 9 gives 3 parts; a length that is not a multiple of 3 drops the leftover
			// entries.
			int len = DataLoader.actions[type][action][frame].length/3;								
			for(int i=0; i<len; i++) {
				short inx = DataLoader.actions[type][action][frame][i*3+1];
				short iny = DataLoader.actions[type][action][frame][i*3+2];
				// The part's row in DataLoader.shorts holds the bitmap index at [0], the region's
				// source x and y at [1] and [2], its width and height at [3] and [4], and an
				// optional mode at [5].
				short shw = DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][3];
				short shh = DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][4];	
				// Every part gets its own save, undone in the finally block, so the scale,
				// rotation and clip of one part never carry over to the next.
				canvas.save();
				try {
				float _ty = ty;
				float _tx = tx;

				// Coordinates are divided by the scale the canvas was just given so the anchor
				// lands where the caller asked: with scale 2 and tx 100, _tx is 50, which the
				// scaled canvas draws at 100.
				if(scale != 1.0f) {				
					canvas.scale(scale, scale);
					_ty /= scale;
					_tx /= scale;
				}
				if(rotate != 0) {
					// Rotation pivots on the scaled anchor point, and the angle is negated before
					// it reaches the canvas.
					canvas.rotate(-rotate, _tx, _ty);
				}


				if(move_range != null) {
					int mw = move_range.right - move_range.left;
					int mh = move_range.bottom - move_range.top;
					
					//left, top, width, height
					Collision.clipArea(canvas, move_range.left, move_range.top, mw, mh, (int)(_tx+inx-shw/2),(int)(_ty+iny-shh/2), shw + (shw%2==1 ? 1:0), shh + (shh%2==1 ? 1:0));

				} else {
					// The integer halving loses the odd pixel, which the right and bottom edges
					// add back: with shw 5 and a centre of 100, left is 98 and right is 98 + 2 + 2
					// + 1 = 103, exactly 5 wide.
					float left = _tx+inx-shw/2;
					float top = _ty+iny-shh/2;
					float right = _tx+inx+shw/2 +(shw%2 == 1 ? 1:0);
					float bottom = _ty+iny+shh/2 +(shh%2 == 1 ? 1:0);
					
					canvas.clipRect(left, top, right, bottom);
				}					
				// Mode 4 in a part's sixth field selects the -1, 1 draw; rows shorter than 6
				// entries take the plain draw below.
				if(DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]].length >= 6
						&& DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][5] == 4) {
					// _shw is the gap between the region's right edge and the bitmap's right edge:
					// a bitmap 100 wide with source x 10 and width 30 gives 100 - 10 - 30 = 60,
					// and the bitmap is placed that far left of the clip's left edge.
					int _shw = bitmaps[type][DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][0]].getWidth() 
					- DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][1] - shw;
					
					Collision.drawImage(canvas, bitmaps[type][DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][0]], 
							_tx+inx-shw/2 - _shw, 
							_ty+iny-shh/2 - DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][2],
							-1, 1, extTrans, 0.0f, 0.0f, 0.0f, flag, index, blendLevel);

				} else if(DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]].length >= 6
						&& DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][5] == 5) {
					// _shh is the gap below the region: a bitmap 80 tall with source y 20 and
					// height 40 gives 20, measured up from the clip's top edge.
					int _shh = bitmaps[type][DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][0]].getHeight()
					- DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][2] - shh;
					
					Collision.drawImage(canvas, bitmaps[type][DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][0]], 
							_tx+inx-shw/2 - DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][1],
							_ty+iny-shh/2 - _shh,
							1,-1, extTrans, 0.0f, 0.0f, 0.0f, flag, index, blendLevel);	
				} else {
					Collision.drawImage(canvas, bitmaps[type][DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][0]], 
							_tx+inx-shw/2 - DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][1],
							_ty+iny-shh/2 - DataLoader.shorts[type][DataLoader.actions[type][action][frame][i*3]][2],
							1,1, extTrans, 0.0f, 0.0f, 0.0f, flag, index, blendLevel);					

				}

				} finally {
					canvas.restore();
				}
			}           		     
		} catch(Exception ex) {
			ex.printStackTrace();
			System.out.println("draw errer sprite kind: " + type);
		}
	}


	/**
	 * Maps a sprite kind to one of the groups 0 to 3; any kind not listed returns -1.
	 */
	public static int getSpriteCategory(int kind) {
		int category;
		
		switch(kind) {
		case 0:
		case 28:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 73:
		case 74:
		case 76:
		case 77:
		case 78:
			category = 0;
			break;
		case 1:
		case 4:
		case 5:
		case 6:
		case 8:
		case 18:
		case 27:
		case 80:
		case 82:
		case 83:
		case 84:
		case 94:
		case 95:
		case 96:
		case 98:
		case 99:
		case 100:
		case 101:
			category = 2;
			break;
		case 3:
		case 16:
		case 17:
		case 19:
		case 20:
		case 21:
		case 26:
		case 29:
		case 30:
		case 75:
		case 85:
		case 89:
		case 90:
		case 97:
		case 102:
		case 106:
		case 107:
		case 108:
		case 109:
			category = 3;
			break;
		case 7:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 22:
		case 23:
		case 24:
		case 25:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 79:
		case 81:
		case 103:
		case 104:
		case 105:
			category = 1;
			break;
		default:
			category = -1;
			break;
		}
		return category;
	}

	/**
	 * Returns a design width times ScreenMetrics.scaleX, truncated: 60 with scaleX 1.5 gives 90.
	 */
	public static int getSpriteWidth(int kind) {
		int w;
		switch(kind) {
		case 0:
		case 28:
		case 50:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 1:
		case 4:
		case 5:
		case 6:
			w = (int)(590.0f * ScreenMetrics.scaleX);
			break;
		case 7:
		case 32:
		case 37:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 8:
			w = (int)(48.0f * ScreenMetrics.scaleX);
			break;
		case 9:
		case 38:
			w = (int)(70.0f * ScreenMetrics.scaleX);
			break;
		case 10:
			w = (int)(80.0f * ScreenMetrics.scaleX);
			break;
		case 11:
		case 33:
		case 40:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 12:
		case 39:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 13:
			w = (int)(20.0f * ScreenMetrics.scaleX);
			break;
		case 14:
			w = (int)(160.0f * ScreenMetrics.scaleX);
			break;
		case 15:
			w = (int)(139.0f * ScreenMetrics.scaleX);
			break;
		case 18:
			w = (int)(150.0f * ScreenMetrics.scaleX);
			break;
		case 22:
		case 23:
		case 24:
		case 25:
			w = (int)(70.0f * ScreenMetrics.scaleX);
			break;
		case 27:
			w = (int)(150.0f * ScreenMetrics.scaleX);
			break;
		case 31:
			w = (int)(50.0f * ScreenMetrics.scaleX);
			break;
		case 34:
			w = (int)(80.0f * ScreenMetrics.scaleX);
			break;
		case 35:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 36:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 41:
			w = (int)(80.0f * ScreenMetrics.scaleX);
			break;
		case 42:
			w = (int)(100.0f * ScreenMetrics.scaleX);
			break;
		case 43:
			w = (int)(200.0f * ScreenMetrics.scaleX);
			break;
		case 44:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 45:
			w = (int)(50.0f * ScreenMetrics.scaleX);
			break;
		case 46:
			w = (int)(120.0f * ScreenMetrics.scaleX);
			break;
		case 47:
			w = (int)(20.0f * ScreenMetrics.scaleX);
			break;
		case 48:
			w = (int)(20.0f * ScreenMetrics.scaleX);
			break;
		case 49:
			w = (int)(120.0f * ScreenMetrics.scaleX);
			break;
		case 51:
		case 52:
		case 53:
			w = (int)(45.0f * ScreenMetrics.scaleX);
			break;
		case 54:
		case 55:
			w = (int)(90.0f * ScreenMetrics.scaleX);
			break;
		case 56:
			w = (int)(90.0f * ScreenMetrics.scaleX);
			break;
		case 57:
		case 58:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 59:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 60:
		case 61:
			w = (int)(55.0f * ScreenMetrics.scaleX);
			break;
		case 62:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 63:
		case 64:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 65:
			w = (int)(72.0f * ScreenMetrics.scaleX);
			break;
		case 66:
		case 67:
			w = (int)(71.0f * ScreenMetrics.scaleX);
			break;
		case 68:
			w = (int)(71.0f * ScreenMetrics.scaleX);
			break;
		case 69:
		case 70:
			w = (int)(72.0f * ScreenMetrics.scaleX);
			break;
		case 71:
			w = (int)(72.0f * ScreenMetrics.scaleX);
			break;
		case 72:
		case 73:
			w = (int)(56.0f * ScreenMetrics.scaleX);
			break;
		case 74:
			w = (int)(60.0f * ScreenMetrics.scaleX);
			break;
		case 76:
		case 77:
			w = (int)(80.0f * ScreenMetrics.scaleX);
			break;
		case 78:
			w = (int)(84.0f * ScreenMetrics.scaleX);
			break;
		case 79:
			w = (int)(120.0f * ScreenMetrics.scaleX);
			break;
		case 80:
			w = (int)(30.0f * ScreenMetrics.scaleX);
			break;
		case 81:
			w = (int)(40.0f * ScreenMetrics.scaleX);
			break;
		case 82:
			w = (int)(100.0f * ScreenMetrics.scaleX);
			break;
		case 83:
			w = (int)(125.0f * ScreenMetrics.scaleX);
			break;
		case 84:
			w = (int)(150.0f * ScreenMetrics.scaleX);
			break;
		case 89:
			w = (int)(82.0f * ScreenMetrics.scaleX);
			break;
		case 90:
			w = (int)(36.0f * ScreenMetrics.scaleX);
			break;
		case 94:
			w = (int)(52.0f * ScreenMetrics.scaleX);
			break;
		case 95:
			w = (int)(48.0f * ScreenMetrics.scaleX);
			break;
		case 96:
		case 97:
		case 100:
			w = (int)(41.0f * ScreenMetrics.scaleX);
			break;
		case 98:
			w = (int)(140.0f * ScreenMetrics.scaleX);
			break;
		case 99:
			w = (int)(140.0f * ScreenMetrics.scaleX);
			break;
		case 101:
			w = (int)(100.0f * ScreenMetrics.scaleX);
			break;
		case 103:
			w = (int)(30.0f * ScreenMetrics.scaleX);
			break;
		case 104:
			w = (int)(140.0f * ScreenMetrics.scaleX);
			break;
		case 105:
			w = (int)(140.0f * ScreenMetrics.scaleX);
			break;
		// Unlisted kinds, including several that getSpriteCategory does place in a group (such as
		// 3 or 16), get width 0.
		default:
			w = 0;
			break;
		}
		return w;
	}	

	/**
	 * Same scheme as getSpriteWidth but with scaleY, and some kinds differ between the two: kind
	 * 97 is 41 wide but 132 tall, and kind 50 is 60 wide but 68 tall.
	 */
	public static int getSpriteHeight(int kind) {
		int h;
		switch(kind) {
		case 0:
		case 28:
			h = (int)(55.0f * ScreenMetrics.scaleY);
			break;
		case 1:
		case 4:
		case 5:
		case 6:
			h = (int)(62.0f * ScreenMetrics.scaleY);
			break;
		case 7:
		case 32:
		case 37:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 8:
			h = (int)(27.0f * ScreenMetrics.scaleY);
			break;
		case 9:
		case 38:
			h = (int)(70.0f * ScreenMetrics.scaleY);
			break;
		case 10:
			h = (int)(80.0f * ScreenMetrics.scaleY);
			break;
		case 11:
		case 33:
		case 40:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 12:
		case 39:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 13:
			h = (int)(20.0f * ScreenMetrics.scaleY);
			break;
		case 14:
			h = (int)(200.0f * ScreenMetrics.scaleY);
			break;
		case 15:
			h = (int)(139.0f * ScreenMetrics.scaleY);
			break;
		case 18:
			h = (int)(150.0f * ScreenMetrics.scaleY);
			break;
		case 22:
		case 23:
		case 24:
		case 25:
			h = (int)(70.0f * ScreenMetrics.scaleY);
			break;
		case 27:
			h = (int)(150.0f * ScreenMetrics.scaleY);
			break;
		case 31:
			h = (int)(50.0f * ScreenMetrics.scaleY);
			break;
		case 34:
			h = (int)(80.0f * ScreenMetrics.scaleY);
			break;
		case 35:
			h = (int)(50.0f * ScreenMetrics.scaleY);
			break;
		case 36:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 41:
			h = (int)(80.0f * ScreenMetrics.scaleY);
			break;
		case 42:
			h = (int)(50.0f * ScreenMetrics.scaleY);
			break;
		case 43:
			h = (int)(170.0f * ScreenMetrics.scaleY);
			break;
		case 44:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 45:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 46:
			h = (int)(120.0f * ScreenMetrics.scaleY);
			break;
		case 47:
			h = (int)(40.0f * ScreenMetrics.scaleY);
			break;
		case 48:
			h = (int)(30.0f * ScreenMetrics.scaleY);
			break;
		case 49:
			h = (int)(90.0f * ScreenMetrics.scaleY);
			break;
		case 50:
			h = (int)(68.0f * ScreenMetrics.scaleY);
			break;
		case 51:
		case 52:
		case 53:
			h = (int)(48.0f * ScreenMetrics.scaleY);
			break;
		case 54:
		case 55:
			h = (int)(90.0f * ScreenMetrics.scaleY);
			break;
		case 56:
			h = (int)(90.0f * ScreenMetrics.scaleY);
			break;
		case 57:
		case 58:
			h = (int)(62.0f * ScreenMetrics.scaleY);
			break;
		case 59:
			h = (int)(64.0f * ScreenMetrics.scaleY);
			break;
		case 60:
		case 61:
			h = (int)(65.0f * ScreenMetrics.scaleY);
			break;
		case 62:
			h = (int)(98.0f * ScreenMetrics.scaleY);
			break;
		case 63:
		case 64:
			h = (int)(67.0f * ScreenMetrics.scaleY);
			break;
		case 65:
			h = (int)(77.0f * ScreenMetrics.scaleY);
			break;
		case 66:
		case 67:
			h = (int)(52.0f * ScreenMetrics.scaleY);
			break;
		case 68:
			h = (int)(71.0f * ScreenMetrics.scaleY);
			break;
		case 69:
		case 70:
			h = (int)(60.0f * ScreenMetrics.scaleY);
			break;
		case 71:
			h = (int)(73.0f * ScreenMetrics.scaleY);
			break;
		case 72:
		case 73:
			h = (int)(86.0f * ScreenMetrics.scaleY);
			break;
		case 74:
			h = (int)(86.0f * ScreenMetrics.scaleY);
			break;
		case 76:
		case 77:
			h = (int)(70.0f * ScreenMetrics.scaleY);
			break;
		case 78:
			h = (int)(86.0f * ScreenMetrics.scaleY);
			break;
		case 79:
			h = (int)(120.0f * ScreenMetrics.scaleY);
			break;
		case 80:
			h = (int)(80.0f * ScreenMetrics.scaleY);
			break;
		case 81:
			h = (int)(30.0f * ScreenMetrics.scaleY);
			break;
		case 82:
			h = (int)(100.0f * ScreenMetrics.scaleY);
			break;
		case 83:
			h = (int)(125.0f * ScreenMetrics.scaleY);
			break;
		case 84:
			h = (int)(150.0f * ScreenMetrics.scaleY);
			break;
		case 89:
			h = (int)(82.0f * ScreenMetrics.scaleY);
			break;
		case 90:
			h = (int)(50.0f * ScreenMetrics.scaleY);
			break;
		case 94:
			h = (int)(30.0f * ScreenMetrics.scaleY);
			break;
		case 95:
			h = (int)(48.0f * ScreenMetrics.scaleY);
			break;
		case 96:
		case 100:
			h = (int)(41.0f * ScreenMetrics.scaleY);
			break;
		case 97:
			h = (int)(132.0f * ScreenMetrics.scaleY);
			break;
		case 98:
			h = (int)(140.0f * ScreenMetrics.scaleY);
			break;
		case 99:
			h = (int)(140.0f * ScreenMetrics.scaleY);
			break;
		case 101:
			h = (int)(30.0f * ScreenMetrics.scaleY);
			break;
		case 103:
			h = (int)(30.0f * ScreenMetrics.scaleY);
			break;
		case 104:
			h = (int)(100.0f * ScreenMetrics.scaleY);
			break;
		case 105:
			h = (int)(100.0f * ScreenMetrics.scaleY);
			break;
		default:
			h = 0;
			break;
		}
		return h;
	}

	/**
	 * Returns a base amount times GameConfig.valueFactor, truncated toward zero, so kind 7 with
	 * factor 1.5 gives 27 and kind 45 with any factor below 1 gives 0; unlisted types return 1.
	 */
	public static int getItemValue(int type) {
		int canCount = 1;
		float strong = GameConfig.valueFactor;
		
		switch(type) {
		case 7:
			canCount = (int)(18.0f * strong);
			break;
		case 9:
			canCount = (int)(25.0f * strong);
			break;
		case 10:
			canCount = (int)(84.0f * strong);
			break;
		case 11:
			canCount = (int)(40.0f * strong);
			break;
		case 12:
			canCount = (int)(20.0f * strong);
			break;
		case 14:
			canCount = (int)(1200.0f * strong);
			break;
		case 32:
			canCount = (int)(6.0f * strong);
			break;
		case 33:
			canCount = (int)(12.0f * strong);
			break;
		case 34:
			canCount = (int)(48.0f * strong);
			break;
		case 35:
			canCount = (int)(35.0f * strong);
			break;
		case 36:
			canCount = (int)(24.0f * strong);
			break;
		case 37:
			canCount = (int)(60.0f * strong);
			break;
		case 38:
			canCount = (int)(70.0f * strong);
			break;
		case 39:
			canCount = (int)(60.0f * strong);
			break;
		case 40:
			canCount = (int)(80.0f * strong);
			break;
		case 41:
			canCount = (int)(250.0f * strong);
			break;
		case 42:
			canCount = (int)(10.0f * strong);
			break;
		case 43:
			canCount = (int)(800.0f * strong);
			break;
		case 45:
			canCount = (int)(1.0f * strong);
			break;
		case 46:
			canCount = (int)(5000.0f * strong);
			break;
		case 48:
			// Types 48 and 49 return fixed amounts that valueFactor does not change.
			canCount = 10;
			break;
		case 49:
			canCount = 999999;
			break;
		case 79:
			canCount = (int)(100.0f * strong);
			break;
		case 81:
			canCount = (int)(60.0f * strong);
			break;
		default:
			break;
		}
		return canCount;
	}

	/**
	 * Returns how many to spawn for a type, 0 when unlisted; for some types it also plays a hit
	 * sound as a side effect when sound is not off.
	 */
	public static int getSpawnCount(int type) {
		int count = 0;		
		int mutip = 1;
// The doubling roll is made on every call, even for types that ignore it; with doubleChance 10 and
// a bonus of 5, rolls 0 to 14 double the result.
int dx = Collision.random(0, 99);
int one = GameConfig.doubleChance + GameData.getDoubleChanceBonus();
		if(dx < one) {
			mutip = 2;
		}	

		switch(type) {
		case 0:
			count = 6 * mutip;
			break;
		case 7:
			// The sound plays before the count is set, and only when GameData reports sound on;
			// types using the doubling roll never play a sound here.
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 4;
			break;
		case 9:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 5;
			break;
		case 10:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 12;
			break;
		case 11:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 4;
			break;
		case 12:
			count = 3;
			break;
		case 13:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 3;
			break;
		case 15:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 10;
			break;
		case 28:
			count = 12 * mutip;
			break;
		case 32:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 2;
			break;
		case 33:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 2;
			break;
		case 34:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 8;
			break;
		case 35:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 10;
			break;
		case 37:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 20;
			break;
		case 38:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 25;
			break;
		case 39:
			count = 30;
			break;
		case 40:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 45;
			break;
		case 41:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_02, 0);
			}
			count = 80;
			break;
		case 44:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 5;
			break;
		case 45:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 2;
			break;
		case 46:
			count = 15;
			break;
		case 47:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 20;
			break;
		case 48:
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.hitwalls_01, 0);
			}
			count = 15;
			break;
		case 50:
			count = 24 * mutip;
			break;
		case 51:
			count = 6 * mutip;
			break;
		case 52:
			count = 10* mutip;
			break;
		case 53:
			count = 14 * mutip;
			break;
		case 54:
			count = 12 * mutip;
			break;
		case 55:
			count = 24 * mutip;
			break;
		case 56:
			count = 36 * mutip;
			break;
		case 60:	
			count = 7 * mutip;
			break;
		case 61:	
			count = 11 * mutip;
			break;
		case 62:	
			count = 15 * mutip;
			break;
		case 63:	
			count = 11 * mutip;
			break;		
		case 64:	
			count = 19 * mutip;
			break;			
		case 65:	
			count = 26 * mutip;
			break;		
		case 66:	
			count = 14 * mutip;
			break;
		case 67:	
			count = 22 * mutip;
			break;
		case 68:	
			count = 30 * mutip;
			break;
		case 69:	
			count = 18 * mutip;
			break;
		case 70:	
			count = 33 * mutip;
			break;
		case 71:	
			count = 51 * mutip;
			break;
		case 72:	
			count = 20 * mutip;
			break;
		case 73:	
			count = 40 * mutip;
			break;
		case 74:	
			count = 60 * mutip;
			break;
		case 76:
		case 77:
		case 78:
			// Types 76 to 78 pick a count from Collision.random(250, 300), which doubling then
			// multiplies.
			count = Collision.random(250, 300) * mutip;
			break;
		case 97:
			count = 10 * mutip;
			break;
		case 98:
			count = Collision.random(2, 5) * mutip;
			break;				
		default:
		break;
		}
		return count;
	}

	/**
	 * tc and tc.levelData must be non-null. On a bonus level with a positive override, the override
	 * applies to every type. Otherwise listed types get 1 and all others 0.
	 */
	public static int getMaxCount(int type, Stage tc) { 
		// The listed types match exactly the types with a timed duration in getSpriteDuration;
		// types 48 and 49 have item values but get 0 here.
		int maxCount = 1;

		// On a bonus level with an override of 0 or less, the per-type switch still decides.
		if(tc.levelData.isBonusLevel() &&  GameConfig.maxCountOverride > 0) {
			maxCount = GameConfig.maxCountOverride;
		} else {
			switch(type) {
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 14:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 45:
			case 46:
			case 79:
			case 81:
				break;
			default:
				maxCount = 0;
				break;
			}
		}

		return maxCount;
	}

	/**
	 * Returns a lifetime for a type; tc and tc.levelData must be non-null, and a bonus level
	 * returns 100 for every type, listed or not.
	 */
	public static int getSpriteDuration(int type, Stage tc) {
		int duration = 0;
		if(tc.levelData.isBonusLevel()) {
			duration = 100;
		} else {
			switch(type){
			case 7:
				// Off bonus levels each base is multiplied by GameConfig.durationFactor and
				// truncated: 30 with factor 1.5 gives 45; unlisted types keep 0.
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 9:
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 10:
				duration = (int)(60 * GameConfig.durationFactor);
				break;
			case 11:
				duration = (int)(36 * GameConfig.durationFactor);
				break;
			case 12:
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 14:
				duration = (int)(60 * GameConfig.durationFactor);
				break;
			case 32:
				duration = (int)(25 * GameConfig.durationFactor);
				break;
			case 33:
				duration = (int)(25 * GameConfig.durationFactor);
				break;
			case 34:
				duration = (int)(50 * GameConfig.durationFactor);
				break;
			case 35:
				duration = (int)(40 * GameConfig.durationFactor);
				break;
			case 36:
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 37:
				duration = (int)(20 * GameConfig.durationFactor);
				break;
			case 38:
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 39:
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 40:
				duration = (int)(30 * GameConfig.durationFactor);
				break;
			case 41:
				duration = (int)(50 * GameConfig.durationFactor);
				break;
			case 42:
				duration = (int)(10 * GameConfig.durationFactor);
				break;
			case 43:
				duration = (int)(50 * GameConfig.durationFactor);
				break;
			case 45:
				duration = (int)(10 * GameConfig.durationFactor);
				break;
			case 46:
				duration = (int)(100 * GameConfig.durationFactor);
				break;
			case 79:
				duration = (int)(50 * GameConfig.durationFactor);
				break;
			case 81:
				duration = (int)(10 * GameConfig.durationFactor);
				break;
			}
		}

		return duration;
	}
	
	/**
	 * Returns 0 when a drop is rolled and -1 otherwise; only the listed types ever roll, and types
	 * such as 37, 39 or 46 always return -1.
	 */
	public static int getDropType(int type) {
		int dropType = -1;
		switch(type) {
		case 7:
			// If the roll spans 0 to 9999 inclusive, 2000 of its 10000 values reach 8000 or more,
			// a one-in-five chance.
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 9:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 10:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 11:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 12:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 14:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 32:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 33:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 34:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 35:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 36:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 38:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 43:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 45:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		case 79:
			if(Collision.random(0, 9999) >= 8000 ) { 
				dropType = 0;				
			}
			break;
		default:
			break;
		}
		return dropType;
	}

}
