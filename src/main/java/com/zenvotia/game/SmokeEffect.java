/*
 * Fog overlay that covers a three-by-three grid of screen cells with fading smoke puffs. While the
 * overlay is active and no guidance hint shows, update spawns a puff every 75 calls. advancePuffs
 * moves each puff's wobble and steps it through its states: 0 fades in, 1 holds, 2 fades out and 3
 * is removed. Dragging a finger over a puff in state 0 or 1 sends it to state 2, and draw paints
 * every puff with its own alpha.
 */
package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.supertomato.R;
import com.e.cards.GameData;
import com.game.text.StringTable;

import java.util.ArrayList;

public class SmokeEffect {
	
	/**
	 * Equals the nine grid cells described by puffPositions.
	 */
	private final int maxPuffs = 9;
	
	private Sprite smokeSprite;
	private boolean active;
	private ArrayList<Puff> puffs;
	/**
	 * Pairs of x and y for the nine cells, ordered row by row, with slot s at indices 2s and 2s+1.
	 * Columns centre the bitmap in thirds of the screen width; with a width of 900 and a 200-wide
	 * bitmap, x is 50, 350 and 650. Rows start at 80 scaled pixels and step down by half the
	 * bitmap height.
	 */
	private int[] puffPositions;
	private int frameCounter;
	
	Paint paint = new Paint();
	
	private class Puff {
		public int slot;
		public int alpha;
		public byte state;
		/**
		 * Horizontal offset in pixels, kept between -20 and 20 by advancePuffs.
		 */
		public int wobble;
		public boolean forward;
		public int width;
		public int height;
		/**
		 * Counts down between wobble steps; starting at 2, it lets the wobble move one pixel every
		 * third update.
		 */
		public int delay;
	} 
	
	public SmokeEffect() {
		active = false;
		puffs = new ArrayList<Puff>();
		
		smokeSprite = new Sprite(ResourceLoader.loadBitmap("newEffect/skill_smoke"));
		frameCounter = 0;
		
		puffPositions = new int[] {
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2,
				(int) (ScreenMetrics.scale * 80),
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2
					+ ScreenMetrics.screenWidth / 3,
				(int) (ScreenMetrics.scale * 80),
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2
					+ ScreenMetrics.screenWidth / 3 * 2,
				(int) (ScreenMetrics.scale * 80),
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2,
				(int) (ScreenMetrics.scale * 80) + smokeSprite.bitmap.getHeight()/2,
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2
					+ ScreenMetrics.screenWidth / 3,
				(int) (ScreenMetrics.scale * 80) + smokeSprite.bitmap.getHeight()/2,
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2
					+ ScreenMetrics.screenWidth / 3 * 2,
				(int) (ScreenMetrics.scale * 80) + smokeSprite.bitmap.getHeight()/2,
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2,
				(int) (ScreenMetrics.scale * 80) + smokeSprite.bitmap.getHeight(),
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2
					+ ScreenMetrics.screenWidth / 3,
				(int) (ScreenMetrics.scale * 80) + smokeSprite.bitmap.getHeight(),
				(ScreenMetrics.screenWidth / 3 - smokeSprite.bitmap.getWidth()) /2
					+ ScreenMetrics.screenWidth / 3 * 2,
				(int) (ScreenMetrics.scale * 80) + smokeSprite.bitmap.getHeight(),
		};
		
	}
	
	public void release() {
		ResourceLoader.recycleBitmap(smokeSprite.bitmap);
		smokeSprite.recycle();
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void draw(Canvas canvas) {
		if(active) {
			for(int pCount = 0; pCount < puffs.size(); pCount++) {
				// Each puff's alpha goes into the shared paint just before that puff is drawn.
				paint.setAlpha(puffs.get(pCount).alpha);
				smokeSprite.drawImage(canvas, smokeSprite.bitmap, 
						puffPositions[puffs.get(pCount).slot * 2] +
						puffs.get(pCount).wobble, 
						puffPositions[puffs.get(pCount).slot * 2 + 1], paint);
			}
		}
	}
	
	public void update(Stage stage) {
		// While a guidance hint is showing, spawning and fading both pause.
		if(active &&
				!stage.guide.isShowing()) {
			frameCounter++;
			
			// spawn new puff if required
			if(frameCounter >= 75) {
				spawnPuff(stage);
				frameCounter = 0;
			}
			
			advancePuffs(stage);
		}
	}
	
	private void advancePuffs(Stage stage) {
		for(int puffNum = 0; puffNum < puffs.size(); puffNum++) {
			
			// update the wobble
			if(puffs.get(puffNum).delay <= 0) {
				puffs.get(puffNum).delay = 2;
				if(puffs.get(puffNum).forward) {
					puffs.get(puffNum).wobble += 1;
					if(puffs.get(puffNum).wobble >= 20) {
						puffs.get(puffNum).forward = false;
					}
				} else if(!puffs.get(puffNum).forward) {
					puffs.get(puffNum).wobble -= 1;
					if(puffs.get(puffNum).wobble <= -20) {
						puffs.get(puffNum).forward = true;
					}
				}
			} else {
				puffs.get(puffNum).delay--;
			}
			
			if(puffs.get(puffNum).state == 0) {
				// fade in
				puffs.get(puffNum).alpha += 20;
				// Alpha rises 0, 20, ... 240, then reaches 260 and is clamped to 255 on the
				// thirteenth update.
				if(puffs.get(puffNum).alpha >= 255) {
					puffs.get(puffNum).alpha = 255;
					puffs.get(puffNum).state = 1;
					
					// show guidance
					if(!stage.guide.slotFree[GuidanceHint.KIND_43]) {
						// The hint, centred on the puff, appears only when slotFree for KIND_43 is
						// false.
						stage.guide.showWithoutTarget(GuidanceHint.KIND_43, 
								puffPositions[puffs.get(puffNum).slot * 2] +
									(smokeSprite.bitmap.getWidth()/2), 
								puffPositions[puffs.get(puffNum).slot * 2 + 1] +
									(smokeSprite.bitmap.getHeight()/2), 
								StringTable.getText(141),
								2,
								(int) (700 * ScreenMetrics.scale));
					}
				}
			} else if(puffs.get(puffNum).state == 2) {
				// fade out
				puffs.get(puffNum).alpha -= 20;
				if(puffs.get(puffNum).alpha <= 0) {
					puffs.get(puffNum).alpha = 0;
					puffs.get(puffNum).state = 3;
				}
			} else if(puffs.get(puffNum).state == 3) {
				// remove
				puffs.remove(puffNum);
				// Stepping back keeps the puff that shifts into this index from being skipped.
				puffNum--;
			}
		}
	}
	
	public void spawnPuff(Stage stage) {
		if(puffs.size() < maxPuffs) {
			Puff newPuff = new Puff();
			
			newPuff.width = smokeSprite.bitmap.getWidth();
			newPuff.height = smokeSprite.bitmap.getHeight();
			
			newPuff.slot = Collision.random(0, 8);
			
			// pick a slot no other puff occupies
			for(int pCount = 0; pCount < puffs.size();) {
				// Whenever the candidate matches an existing puff, a new slot is drawn and the
				// scan restarts from the first puff.
				if(newPuff.slot == puffs.get(pCount).slot) {
					newPuff.slot = Collision.random(0, 8);
					pCount = 0;
				} else { 
					pCount++;
				}
			}
			
			if(!stage.guide.slotFree[GuidanceHint.KIND_43]) {
				// Index 4 is the centre cell, the middle of the grid's middle row.
				newPuff.slot = 4;
			}
			
			newPuff.alpha = 0;
			newPuff.state = 0;
			newPuff.forward = false;
			newPuff.wobble = 0;
			newPuff.delay = 2;
			
			puffs.add(newPuff);
			
			// The fog sound plays unless sound is off.
			if(!GameData.isSoundOff()) {
				SoundManager.playSound(R.raw.fogs, 0);
			}
		}
	}
	
	public void onTouch(MotionEvent event, Stage stage) {
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();
		
		// Only move events clear puffs, so a tap without dragging leaves them in place.
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// purge any touched puff
			for(int puffNum = 0; puffNum < puffs.size(); puffNum++) {
				if(puffs.get(puffNum).state < 2) {
					// The hit box uses the cell position without the wobble, with inclusive edges.
					if(eventX >= puffPositions[puffs.get(puffNum).slot * 2] &&
								eventX <= puffPositions[puffs.get(puffNum).slot * 2] + 
										puffs.get(puffNum).width) {
						if(eventY >= puffPositions[puffs.get(puffNum).slot * 2 + 1] &&
								eventY <= puffPositions[puffs.get(puffNum).slot * 2 + 1] + 
										puffs.get(puffNum).height) {
							
							puffs.get(puffNum).state = 2;
							
							// make sure tutorial not getting in the way
							if(stage.guide.isShowing()) {
								stage.guide.dismiss();
							}
							
							// At most one puff starts fading per move event.
							break;
						}
					}
				}
			}
		}
	}
}
