/*
 * Runs the farm screen. isFinished loads every bitmap and rebuilds four plots from the GameConfig
 * slot arrays. update and draw then drive the plots and a bottom bar holding a back button, two
 * 40-gem unlock icons and an animated tool icon. onTouch pairs each press with its release to
 * trigger those buttons or to step the tutorial hint. advance frees the bitmaps and writes plot
 * state back through saveState before dropping the plots, so plot state carries between visits
 * through those arrays. Button rectangles are computed with the same formulas in draw and in
 * onTouch, so a layout change must be made in both.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.lanvotro.GameConfig;
import com.pellatra.view.FarmPlot;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;

public class FarmScene extends GameObject
{
	/**
	 * These sprites and the arrays below are created in isFinished and released in advance.
	 */
	public Sprite				backSprite, farmSprite;
	public Sprite				openIconSprite;
	public Sprite []			soilSprites, seedSprites, toolSprites,
									itemSprites41, itemSprites51, effectSprites;
	public Sprite []			cropSprites, iconSprites;
	/**
	 * isFinished replaces this with a fresh array of four plots; index i pairs with plotX[i],
	 * plotY[i] and the GameConfig slot arrays at i.
	 */
	public FarmPlot []			plots					= new FarmPlot[4];

	/**
	 * Set when a touch goes down on the back button. A release on the button acts only if this is
	 * set, and every release clears it.
	 */
	private boolean			pressed;
	/**
	 * Held flags: entries 0 and 1 belong to the two unlock icons (iconSprites 5 and 6), and entry
	 * 3 belongs to the tool icon; entry 2 is never set in this class.
	 */
	private boolean []			itemPressed;
	final int					cellMargin				= 30;
	int frameIndex;
	// x,y 坐标
	int []						plotX					= {
	        55,
	        284,
	        55,
	        284 };
	/**
	 * Unscaled top-left corners, multiplied by ScreenMetrics.scaleX and scaleY when drawn: plots 0
	 * and 1 form the top row, and plots 2 and 3 form the row below.
	 */
	int []						plotY					= {
	        289,
	        289,
	        554,
	        554 };
	public int []				plotRewards				= {
	        0,
	        1,
	        2,
	        1 };
	/**
	 * Frame order for the tool icon, so its three frames play forward and then back. At one step
	 * per three frames, a full cycle lasts 12 frames.
	 */
	public int []				cycleFrames				= {
	        0,
	        1,
	        2,
	        1 };

	/**
	 * Loads all sprites, builds the plots and, when GuidanceHint.slotFree[KIND_48] is false,
	 * points a hint at plot 0; it returns false.
	 */
	@Override
	public boolean isFinished() {
		pressed = false;
		// A fresh array clears any held flag left over from an earlier visit.
		itemPressed = new boolean [4];
		
		backSprite = new Sprite( ResourceLoader.loadBitmap( "farm/back" ) );
		soilSprites = new Sprite[4];
		soilSprites[0] = new Sprite( ResourceLoader.loadBitmap( "farm/soil_1" ) );
		soilSprites[1] = new Sprite( ResourceLoader.loadBitmap( "farm/soil_2" ) );
		soilSprites[2] = new Sprite( ResourceLoader.loadBitmap( "farm/soil_3" ) );
		soilSprites[3] = new Sprite( ResourceLoader.loadBitmap( "farm/soil_4" ) );
		openIconSprite = new Sprite( ResourceLoader.loadBitmap( "farm/icon_open" ) );
		farmSprite = new Sprite( ResourceLoader.loadBitmap( "farm/farm_02" ) );
		cropSprites = ResourceLoader.loadSprites( Resources.farmCrop, 11, 1, ( byte ) 0 );
		seedSprites = ResourceLoader.loadSprites( Resources.bagCrop, 11, 1, ( byte ) 0 );
		itemSprites41 = ResourceLoader.loadSprites( "farm/item_41", 4, 1, ( byte ) 0 );
        itemSprites51 = ResourceLoader.loadSprites( "farm/item_51", 4, 1, ( byte ) 0 );
		toolSprites = ResourceLoader.loadSprites( "farm/icon_1", 3, 1, ( byte ) 0 );
		effectSprites = new Sprite[6];
		for( int i = 0; i < effectSprites.length; i++ ) {
			effectSprites[i] = new Sprite( ResourceLoader.loadBitmap( "newEffect/s" + i ) );
		}
		// The order here fixes the iconSprites indexes used elsewhere: 0 is the back button, 1, 2
		// and 4 feed the tool and hint positions, and 5 and 6 are the two unlock icons.
		String [] tempResList = {
		        "farm/icon_back",
		        "farm/icon_1",
		        "farm/icon_2",
		        "farm/icon_3",
		        "farm/icon_4",
		        "farm/item_1",
		        "farm/item_2",
		        "farm/item_3",
		        "farm/icon_course_1",
		        "farm/icon_course_2",
		        "farm/icon_5",
		        "farm/icon_6",
		        "farm/icon_open_2",
		        "farm/icon_open_3",
		        "farm/icon_open_1",
		        "farm/item_4",
		        "farm/item_5",
		        "farm/gold", //金币
		        "farm/hand", //小手
		        "s2_map/map_heart", //心形

		};
		this.iconSprites = new Sprite[tempResList.length];
		for( int i = 0; i < tempResList.length; i++ ) {
			this.iconSprites[i] = new Sprite( ResourceLoader.loadBitmap( tempResList[i] ) );
		}

		// Plot 0 is always open. A closed plot is built with type -1. advance() drops the array,
		// so it is made again on every visit.
		plots = new FarmPlot[4];
		plots[0] = new FarmPlot( this, ( byte ) 0, GameConfig.slotBytesA[0], GameConfig.slotBytesB[0] );
		
		// Plot 1 opens once level-star entry 19 is at least 0, plot 2 once entry 39 is, and plot 3
		// when GameConfig.frozen is set. An opening plot whose saved type is -1 gets 0 written
		// into GameConfig; for example, entry 19 = 2 with a saved -1 builds plot 1 with type 0.
		// While a plot's condition fails, it gets -1 whatever was saved.
		boolean ch = GameData.getLevelStars()[19] >= 0;
		if( ch && GameConfig.slotBytesA[1] == -1 ) {
			GameConfig.slotBytesA[1] = 0;
		}
		plots[1] = new FarmPlot( this, ( byte ) 1, ch ? GameConfig.slotBytesA[1] : -1, GameConfig.slotBytesB[1] );
		
		ch = GameData.getLevelStars()[39] >= 0;
		if( ch && GameConfig.slotBytesA[2] == -1 ) {
			GameConfig.slotBytesA[2] = 0;
		}
		plots[2] = new FarmPlot( this, ( byte ) 2, ch ? GameConfig.slotBytesA[2] : -1, GameConfig.slotBytesB[2] );
		
		ch = GameConfig.frozen;
		if( ch && GameConfig.slotBytesA[3] == -1 ) {
			GameConfig.slotBytesA[3] = 0;
		}
		plots[3] = new FarmPlot( this, ( byte ) 3, ch ? GameConfig.slotBytesA[3] : -1, GameConfig.slotBytesB[3] );
		
		// Timers come from the parallel long arrays, which are the same slots saveState writes.
		for( int i = 0, len = plots.length; i < len; i++ ) {
			plots[i].setTime( GameConfig.slotLongsA[i] );
			plots[i].setDuration( GameConfig.slotLongsB[i] );
		}
		// 判断新手是否通过
		if( !GuidanceHint.slotFree[GuidanceHint.KIND_48] ) {
            if (GameManager.getGT() == null) {
                GameManager.setGT(new GuidanceHint());
            }
            // The hint target is the centre of plot 0, found as its scaled corner plus half the
            // soil bitmap. The text sits three quarters down the screen, for example at 960 on a
            // 1280-pixel-high screen.
            GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_48,
            		( int ) ( plotX[0] * ScreenMetrics.scaleX ) + ( soilSprites[0].bitmap.getWidth() >> 1 ),
            		( int ) ( plotY[0] * ScreenMetrics.scaleY ) + ( soilSprites[0].bitmap.getHeight() >> 1 ),
					StringTable.getText( 161 ), 1,
					ScreenMetrics.screenHeight - ScreenMetrics.screenHeight / 4 );
		}
		return false;
	}

	/**
	 * After the base reset, shows hint KIND_53 when slotFree is true for KIND_52 and false for
	 * KIND_53; this needs the sprites loaded by isFinished.
	 */
	@Override
	public void reset() {
		super.reset();
        if (GameManager.getGT() != null) {
            if (GuidanceHint.slotFree[GuidanceHint.KIND_52] && !GuidanceHint.slotFree[GuidanceHint.KIND_53]) {
                // The target is the centre of an icon-4-sized box. The box sits at plot 0's right
                // edge less half the icon width and is centred vertically on the soil ((soilH -
                // iconH) >> 1, because - binds before >>). It is then moved 30 scaled units up and
                // to the left.
                int posx = ( int ) ( ( int ) ( plotX[0] * ScreenMetrics.scaleX ) + soilSprites[0].bitmap.getWidth()
                		- iconSprites[4].bitmap.getWidth() / 2 - ScreenMetrics.scaleX * 30 );
                int posy = ( int ) ( ( int ) ( plotY[0] * ScreenMetrics.scaleY )
                		+ ( soilSprites[0].bitmap.getHeight() - iconSprites[4].bitmap.getHeight() >> 1 ) - ScreenMetrics.scaleY * 30 );
                GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_53,
                		posx + ( iconSprites[4].bitmap.getWidth() >> 1 ),
						posy + ( iconSprites[4].bitmap.getHeight() >> 1 ),
						StringTable.getText( 166 ), 1,
						ScreenMetrics.screenHeight - ScreenMetrics.screenHeight / 4 );
            }
        }

	}

	/**
	 * Draws the background, then the bottom bar, then the four plots; the bar is anchored to the
	 * screen edges with a margin of 6 scaled units.
	 */
	@Override
	public void draw( Canvas c ) {
		backSprite.drawImage( c, backSprite.bitmap, 0, 0, null );
		float posx = 0;
		float posy = 0;
		// 绘制返回按钮
		 posy = ScreenMetrics.screenHeight - iconSprites[0].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
		 posx = ScreenMetrics.screenWidth - iconSprites[0].bitmap.getWidth() - 6 * ScreenMetrics.scaleX;
		 // While held, the icon is drawn at 1.2 scale and moved up and left by a tenth of its
		 // size.
		 iconSprites[0].drawTile( c, posx - ( iconSprites[0].bitmap.getWidth() >> 1 ) * ( pressed ? 0.2f : 0 ), posy
		 		- ( iconSprites[0].bitmap.getHeight() >> 1 ) * ( pressed ? 0.2f : 0 ), pressed ? 1.2f : 1, pressed ? 1.2f
		 		: 1, 255, 0, 0, 0 );
		// 绘制金币、分数按钮
		 posy = ScreenMetrics.screenHeight - iconSprites[5].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
		 // Unlock icons 5 and 6 start 14 scaled units from the left, each one icon width plus 9
		 // unscaled pixels after the previous; for example, width 120 and scaleX 1.5 give x = 21
		 // and x = 150.
		 for( int i = 5; i < 7; i++ ) {
		 posx = 14 * ScreenMetrics.scaleX + ( iconSprites[i].bitmap.getWidth() + 9 ) * ( i - 5 );
		 iconSprites[i].drawTile( c, posx - ( iconSprites[i].bitmap.getWidth() >> 1 ) * ( itemPressed[i - 5] ? 0.2f : 0 ), posy
		 		- ( iconSprites[i].bitmap.getHeight() >> 1 ) * ( itemPressed[i - 5] ? 0.2f : 0 ), itemPressed[i - 5] ? 1.2f
		 		: 1, itemPressed[i - 5] ? 1.2f : 1, 255, 0, 0, 0 );
		 String text = "";
		 if( i - 5 == 0 ) {
		 text += GameConfig.getGold();
		 } else if( i - 5 == 1 ) {
		 text += GameConfig.getScore();
		 } else {
		 text += GameConfig.startLives;
		 }
		 // Digits are drawn with cropSprites as glyphs through ScreenMetrics.timeDigitMap, offset
		 // 6 and 8 scaled units into the icon, and they move with the icon while it is held. The
		 // first icon shows gold and the second shows score.
		 cropSprites[0].drawString( c, cropSprites, ( int ) ( posx - ( iconSprites[i].bitmap.getWidth() >> 1 ) * ( itemPressed[i - 5] ? 0.2f : 0 ) + 6 * ScreenMetrics.scaleX ),
		 ( int ) ( posy - ( iconSprites[i].bitmap.getHeight() >> 1 ) * ( itemPressed[i - 5] ? 0.2f : 0 ) + 8 * ScreenMetrics.scaleY ), ScreenMetrics.timeDigitMap, text,
		 null, 0, 1 );
		 }
		
		 // The tool frame is cycleFrames[frameIndex]. Its x uses iconSprites[2]'s width plus 85,
		 // the same formula onTouch tests.
		 posy = ScreenMetrics.screenHeight - toolSprites[cycleFrames[frameIndex]].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
		 posx = 14 * ScreenMetrics.scaleX + ( iconSprites[2].bitmap.getWidth() + 85 ) * ( 1 );
		 toolSprites[cycleFrames[frameIndex]].drawTile( c, posx - ( toolSprites[cycleFrames[frameIndex]].bitmap.getWidth() >> 1 ) * ( itemPressed[3] ? 0.2f
     		: 0 ), posy - ( toolSprites[cycleFrames[frameIndex]].bitmap.getHeight() >> 1 ) * ( itemPressed[3] ? 0.2f : 0 ), itemPressed[3] ? 1.2f
     		: 1, itemPressed[3] ? 1.2f : 1, 255, 0, 0, 0 );
		// 绘制土地
		for( int i = 0, len = plots.length; i < len; i++ ) {
			plots[i].draw( c, ( int ) ( plotX[i] * ScreenMetrics.scaleX ), ( int ) ( plotY[i] * ScreenMetrics.scaleY ) );
		}
	}

	@Override
	public void update() {
		for( int i = 0, len = plots.length; i < len; i++ ) {
			plots[i].update();
		}
		// frameIndex steps on frames where ScreenMetrics.frameCount is divisible by 3, and wraps
		// from 4 back to 0.
		if( ScreenMetrics.frameCount % 3 == 0 ) {
			frameIndex++;
		}
		if( frameIndex >= cycleFrames.length ) {
			frameIndex = 0;
		}		
	}

	@Override
	public boolean onKey( int key, KeyEvent args ) {
		return false;
	}
	
	/**
	 * Copies each plot's type, state, time and duration into the GameConfig slot arrays that
	 * isFinished reads, then persists them with GameData.save; the plots must still exist when
	 * this runs.
	 */
	public void saveState() {
    	for( int i = 0, len = plots.length; i < len; i++ ) {
    		GameConfig.slotBytesA[i] = plots[i].getType();
    		GameConfig.slotBytesB[i] = plots[i].getState();
    		GameConfig.slotLongsA[i] = plots[i].getTime();
    		GameConfig.slotLongsB[i] = plots[i].getDuration();
    	}
    	new GameData().save();
    }

	/**
	 * iconSprites and effectSprites are used here without null checks, so isFinished must have run
	 * first.
	 */
	@Override
	public void advance() {
		if( backSprite != null && backSprite.bitmap != null ) {
			ResourceLoader.recycleBitmap( backSprite.bitmap );
		}
		backSprite = null;
		if( soilSprites != null ) {
			for( int i = 0; i < soilSprites.length; i++ ) {
				if( soilSprites[i].bitmap != null ) {
					ResourceLoader.recycleBitmap( soilSprites[i].bitmap );
				}
			}
		}
		soilSprites = null;
		if( openIconSprite != null && openIconSprite.bitmap != null ) {
			ResourceLoader.recycleBitmap( openIconSprite.bitmap );
		}
		openIconSprite = null;
		if( farmSprite != null && farmSprite.bitmap != null ) {
			ResourceLoader.recycleBitmap( farmSprite.bitmap );
		}
		farmSprite = null;
		for( int i = 0; i < iconSprites.length; i++ ) {
			ResourceLoader.recycleBitmap( iconSprites[i].bitmap );
		}
		iconSprites = null;
		// saveState has to run here, before the loop below releases and nulls each plot.
		saveState();
		for( int i = 0, len = plots.length; i < len; i++ ) {
			plots[i].release();
			plots[i] = null;
		}
		plots = null;
		ResourceLoader.releaseSprites( cropSprites );
		cropSprites = null;
		ResourceLoader.releaseSprites( seedSprites );
		seedSprites = null;
		ResourceLoader.releaseSprites( itemSprites41 );
		itemSprites41 = null;
        ResourceLoader.releaseSprites( itemSprites51 );
        itemSprites51 = null;
		ResourceLoader.releaseSprites( toolSprites );
		toolSprites = null;
		for( int i = 0; i < effectSprites.length; i++ ) {
			ResourceLoader.recycleBitmap( effectSprites[i].bitmap );
		}
		for( int i = 0, len = effectSprites.length; i < len; i++ )
		{
			effectSprites[i].recycle();
		}
	}

	/** 当屏幕被触摸 */
	 @Override
	 public void onTouch( MotionEvent event ) {
	 // Uses the coordinates of the pointer that caused this event, which matters for multi-touch
	 // down and up actions.
	 float x = event.getX( event.getActionIndex() );
	 float y = event.getY( event.getActionIndex() );
	 // 执行每个对象的触摸事件
	
	 for( int i = 0, len = plots.length; i < len; i++ ) {
	 // Every plot receives the event first, even while a tutorial hint is showing.
	 plots[i].onTouch( event );
	 }
	 // While a hint is showing, only steps KIND_54 and KIND_55 react, and the method returns
	 // before reaching the normal buttons.
	 if( GameManager.getGT() != null && GameManager.getGT().isShowing() ) {
            if( event.getActionMasked() == MotionEvent.ACTION_DOWN ) {
                // The KIND_54 box starts at the second unlock icon's x (posx and posx2 are equal),
                // spans twice that icon's width and is one icon tall.
                if( GameManager.getGT().getSlot() == GuidanceHint.KIND_54 ) {
					int posy = ( int ) ( ScreenMetrics.screenHeight - iconSprites[5].bitmap.getHeight() - 6 * ScreenMetrics.scaleY );
					int posx = ( int ) ( 14 * ScreenMetrics.scaleX + ( iconSprites[6].bitmap.getWidth() + 9 ) * ( 1 ) );
                    int posx2 = ( int ) ( 14 * ScreenMetrics.scaleX + ( iconSprites[6].bitmap.getWidth() + 9 ) * ( 1 ) );
                    if (Collision.contains(x, y, (int) posx, (int) posy, (int) posx2 + iconSprites[6].bitmap.getWidth() * 2,
                    		posy + iconSprites[6].bitmap.getHeight() )){
                        // Tapping the box ends the step and saves. It then moves to KIND_55,
                        // pointing a quarter into icon 1's size near the tool icon, 40 scaled
                        // units to the left, with the text at mid-screen.
                        GameManager.getGT().dismiss();
                        GameData prefs = new GameData();
                        prefs.save();
						int posyy = ( int ) ( ScreenMetrics.screenHeight - iconSprites[1].bitmap.getHeight() - 6 * ScreenMetrics.scaleY );
						int posxx = ( int ) ( 14 * ScreenMetrics.scaleX + ( iconSprites[2].bitmap.getWidth() + 85 ) * ( 1 ) );
                        GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_55,
                        		( int ) posxx + ( iconSprites[1].bitmap.getWidth() >> 2 ) - ( int ) ( 40 * ScreenMetrics.scaleX ),
								( int ) posyy + ( iconSprites[1].bitmap.getHeight() >> 2 ),
								StringTable.getText( 168 ), 1, ScreenMetrics.screenHeight >> 1 );
                    }
                } else if( GameManager.getGT().getSlot() == GuidanceHint.KIND_55 ) {
					// During KIND_55, a press on the tool icon is only recorded. The release below
					// ends the step but opens no purchase dialog.
					float posy = ScreenMetrics.screenHeight - iconSprites[1].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
					float posx = 14 * ScreenMetrics.scaleX + ( iconSprites[2].bitmap.getWidth() + 85 ) * ( 1 );
                    if( Collision.contains(x, y, posx, posy, posx + toolSprites[cycleFrames[frameIndex]].bitmap
                    		.getWidth(), posy + toolSprites[cycleFrames[frameIndex]].bitmap.getHeight() ) ) {
                        itemPressed[3] = true;
                    }
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if( GameManager.getGT().getSlot() == GuidanceHint.KIND_55 ) {
					float posy = ScreenMetrics.screenHeight - iconSprites[1].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
					float posx = 14 * ScreenMetrics.scaleX + ( iconSprites[2].bitmap.getWidth() + 85 ) * ( 1 );
					if( itemPressed[3] && Collision.contains( x, y, posx, posy,
							posx + toolSprites[cycleFrames[frameIndex]].bitmap.getWidth(),
							posy + toolSprites[cycleFrames[frameIndex]].bitmap.getHeight() ) ) {
                        GameManager.getGT().dismiss();
                        GameData prefs = new GameData();
                        prefs.save();
                    }
                }
	
                for( int i = 0; i < itemPressed.length; i++ ) {
                    itemPressed[i] = false;
                }
                pressed = false;
            }
            return;
        }
	
        // On the normal path, a press marks whichever buttons lie under the finger. A release acts
        // only on a button that was marked and is still under the finger, so dragging off cancels.
        // Move events are ignored.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
		float posx = ScreenMetrics.screenWidth - iconSprites[0].bitmap.getWidth() - 6 * ScreenMetrics.scaleX;
		float posy = ScreenMetrics.screenHeight - iconSprites[0].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
		if( Collision.contains( x, y, posx, posy, posx + iconSprites[0].bitmap.getWidth(),
				posy + iconSprites[0].bitmap.getHeight() ) ) {
                pressed = true;
            }
			posy = ScreenMetrics.screenHeight - iconSprites[5].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
			for( int i = 5; i < 7; i++ ) {
				posx = 14 * ScreenMetrics.scaleX + ( iconSprites[i].bitmap.getWidth() + 9 ) * ( i - 5 );
				if( Collision.contains( x, y, posx, posy, posx + iconSprites[i].bitmap.getWidth(),
						posy + iconSprites[i].bitmap.getHeight() ) ) {
					itemPressed[i - 5] = true;
				}
		}
		float posyy = ScreenMetrics.screenHeight - iconSprites[1].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
		float posxx = 14 * ScreenMetrics.scaleX + ( iconSprites[2].bitmap.getWidth() + 85 ) * ( 1 );
		 if( Collision.contains( x, y, posxx, posyy, posxx + toolSprites[cycleFrames[frameIndex]].bitmap.getWidth(),
		 posyy + toolSprites[cycleFrames[frameIndex]].bitmap.getHeight() ) ) {
                itemPressed[3] = true;
            }

        } else if( event.getActionMasked() == MotionEvent.ACTION_UP ) {
		float posx = ScreenMetrics.screenWidth - iconSprites[0].bitmap.getWidth() - 6 * ScreenMetrics.scaleX;
		float posy = ScreenMetrics.screenHeight - iconSprites[0].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
            if( pressed && Collision.contains(x, y, posx, posy, posx + iconSprites[0].bitmap.getWidth(),
					posy + iconSprites[0].bitmap.getHeight() ) ) {
                // 返回游戏菜单界面
                GameManager.goBack( null );
            }
			// 金币、积分
			posy = ScreenMetrics.screenHeight - iconSprites[5].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
			for( int i = 5; i < 7; i++ ) {
				posx = 14 * ScreenMetrics.scaleX + ( iconSprites[i].bitmap.getWidth() + 9 ) * ( i - 5 );
				// Both unlock icons need at least 40 gems; below that, Toast2.show(1) runs
				// instead. Icon 5 calls confirmUnlock(false) and icon 6 calls confirmUnlock(true).
				if( itemPressed[i - 5] && Collision.contains( x, y, posx, posy,
						posx + iconSprites[i].bitmap.getWidth(),
						posy + iconSprites[i].bitmap.getHeight() ) ) {
					System.out.println( "<><> 点击Item" + ( i - 5 ) );
                    if( i - 5 == 0 ) {
                        if (GameData.getGems() < 40) {
                            Toast2.show(1);
                        } else {
                            confirmUnlock(false);// 尝试第一个
                        }
                    } else if( i - 5 == 1 ) {
                        if (GameData.getGems() < 40) {
                            Toast2.show(1);
                        } else {
                            confirmUnlock(true);// 尝试第二个
                        }
                    }
                }
            }
			float posyy = ScreenMetrics.screenHeight - iconSprites[1].bitmap.getHeight() - 6 * ScreenMetrics.scaleY;
			float posxx = 14 * ScreenMetrics.scaleX + ( iconSprites[2].bitmap.getWidth() + 85 ) * ( 1 );
			 if( itemPressed[3] && Collision.contains( x, y, posxx, posyy,
			 posxx + toolSprites[cycleFrames[frameIndex]].bitmap.getWidth(),
			 posyy + toolSprites[cycleFrames[frameIndex]].bitmap.getHeight() ) ) {
                System.out.println( "<><> 点击Item3" );
                // The tool icon costs 60 gems. With enough gems, a HarvestDrawButton dialog shows
                // the price "*60" and text 173, and that dialog takes the gems on confirm.
                if( GameData.getGems() >= 60 ) {
                    String text = StringTable.getText( 173 );
					GameManager.showDialog( ( byte ) 4, "farm/item_6", new HarvestDrawButton(
							this, "shop/shop_gem_12", "*" + 60, text, null, 0,
							false ) );
                } else {
                    Toast2.show(1);
                }
            }
	
            // Every release clears all held flags, so a press never carries into the next gesture.
            for( int i = 0; i < itemPressed.length; i++ ) {
                itemPressed[i] = false;
            }
            pressed = false;
        }

	 }

    /**
     * true opens the item_4 dialog with GemUnlockButton, and false opens the item_5 dialog with
     * CoinSpendButton. Both show the same 40-gem price and prompt, and the caller has already
     * checked the balance.
     */
    public void confirmUnlock( boolean b ){
        String price = "";
        if ( b ){
            price = "*" + 40;
            GameManager.showDialog(( byte ) 4,
            		"farm/item_4",
            		new GemUnlockButton(this, "shop/shop_gem_12", price,
                            "花费40钻石开启吗？", Resources.bagExchange, 5, true));
        } else {
            price = "*" + 40;
            GameManager.showDialog(( byte ) 4,
            		"farm/item_5",
            		new CoinSpendButton(this, "shop/shop_gem_12", price,
                            "花费40钻石开启吗？", Resources.bagExchange, 5, true));
        }
    }

}
