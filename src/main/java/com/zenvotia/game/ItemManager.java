/*
 * Manages type-94 item sprites, each spawned at a point with a random left or right direction. On
 * each update, dead items are dropped, and each unlinked item is tested against the world's
 * sprites. A carrier of an allowed type that overlaps it is linked to it by a shared number in
 * pickups, with reversed set on both. A linked item then increases its y by 16 per update and
 * bounces between the screen edges, and its carrier is moved onto it. This lasts until a release
 * condition sets the item's status to 0 and clears the link. init and release load and free the
 * type-94 sprite data.
 */
package com.zenvotia.game;

import android.graphics.Canvas;

import com.ZenriZa.ScreenMetrics;

import java.util.ArrayList;

public class ItemManager {
	private ArrayList<Sprite> sprites;
	private int idCounter;
	
	public ItemManager() {
		sprites = new ArrayList<Sprite>();
		idCounter = 0;
	}

	public void init() {
		SpriteManager.loadSprites(94);
	}
	
	public void release() {
		SpriteManager.freeSprites(94);
	}
	
	public void spawn(int x, int y) {
		Sprite item = new Sprite();
		item.reset(94, x, y, 1);
		item.setAnimation(2);
		item.direction = (byte)Collision.random(0, 1);
		sprites.add(item);
	}
	
	// Moves an attached item together with the sprite that carries it and detaches it when needed.
	private void updateAttached(Stage stage, Sprite item) {
		// Finds the carrier by matching link numbers. If no world sprite carries this item's
		// number, idx equals the list size and nothing below runs.
		int idx = 0;
		
		while (idx < stage.world.getSprites().size() && stage.world.getSprites().get(idx).pickups != item.pickups) {
			idx++;
		}
		
		if (idx < stage.world.getSprites().size()) {
			item.y += 16;
			
			if (item.direction == 0) {
				item.x -= 2;
				
				// Direction 0 moves 2 px left and turns right once the centre is within half a
				// sprite width of the left edge. With a 40 px sprite, that happens at x <= 20.
				// Direction 1 mirrors this at the right edge.
				if (item.x <= SpriteManager.getSpriteWidth(item.type) / 2) {
					item.direction = 1;
				}					
			}
			else if (item.direction == 1) {
				item.x += 2;
				
				if (item.x >= ScreenMetrics.screenWidth - SpriteManager.getSpriteWidth(item.type) / 2) {
					item.direction = 0;
				}
			}
			
			// If the carrier's reversed flag has been cleared, the item is dropped and the
			// carrier's link number is reset to 0.
			if (stage.world.getSprites().get(idx).reversed == false) {
				item.setStatus((byte)0);
				stage.world.getSprites().get(idx).pickups = 0;
				
				// For these carrier types, a new target y is set from the current y plus
				// Collision.random(100, 200), capped at limit. For example, y 300 plus 150 with a
				// limit of 400 gives 400.
				if (stage.world.getSprites().get(idx).type == 34 
				|| stage.world.getSprites().get(idx).type == 10 
				|| stage.world.getSprites().get(idx).type == 41
				|| stage.world.getSprites().get(idx).type == 33
				|| stage.world.getSprites().get(idx).type == 11
				|| stage.world.getSprites().get(idx).type == 40) {
					int val = (int)(stage.world.getSprites().get(idx).y + Collision.random(100, 200));
					stage.world.getSprites().get(idx).targetPosition = val > stage.world.getSprites().get(idx).limit ? stage.world.getSprites().get(idx).limit : val;
				}					
			}
			else {
				// While the carrier is airborne with no delay left, it lets go if it has fired or
				// has hp <= 0. Otherwise it lets go only once the item reaches the player's top,
				// which is the player's y minus its sprite height.
				if (stage.world.getSprites().get(idx).landed == false && stage.world.getSprites().get(idx).delay <= 0) {
					if (stage.world.getSprites().get(idx).fired == true || stage.world.getSprites().get(idx).hp <= 0) {
						item.setStatus((byte)0);
						stage.world.getSprites().get(idx).reversed = false;
						stage.world.getSprites().get(idx).pickups = 0;
					}
					else {
						if (item.y >= stage.player.getSprite().y - SpriteManager.getSpriteHeight(stage.player.getSprite().type)) {
							item.setStatus((byte)0);
							stage.world.getSprites().get(idx).reversed = false;
							stage.world.getSprites().get(idx).pickups = 0;
							stage.world.getSprites().get(idx).setAnimation(4);
							stage.world.getEffectManager().addNumber(0, (int)(item.x), (int)(item.y), 0);
							// The item is lifted by twice the carrier's height, and the
							// setPosition below then places the carrier there too.
							item.y -= SpriteManager.getSpriteHeight(stage.world.getSprites().get(idx).type) * 2;
							
							if (stage.world.getSprites().get(idx).type == 34 
							|| stage.world.getSprites().get(idx).type == 10 
							|| stage.world.getSprites().get(idx).type == 41
							|| stage.world.getSprites().get(idx).type == 33
							|| stage.world.getSprites().get(idx).type == 11
							|| stage.world.getSprites().get(idx).type == 40) {
								int val = (int)(stage.world.getSprites().get(idx).y + Collision.random(100, 200));
								stage.world.getSprites().get(idx).targetPosition = val > stage.world.getSprites().get(idx).limit ? stage.world.getSprites().get(idx).limit : val;
							}	
						}
					}
				}
				else {					
					// A landed or still-delayed carrier always releases the item straight away.
					item.setStatus((byte)0);
					stage.world.getSprites().get(idx).reversed = false;
					stage.world.getSprites().get(idx).pickups = 0;
					stage.world.getSprites().get(idx).setAnimation(4);
					
					if (stage.world.getSprites().get(idx).type == 34 
					|| stage.world.getSprites().get(idx).type == 10 
					|| stage.world.getSprites().get(idx).type == 41
					|| stage.world.getSprites().get(idx).type == 33
					|| stage.world.getSprites().get(idx).type == 11
					|| stage.world.getSprites().get(idx).type == 40) {
						int val = (int)(stage.world.getSprites().get(idx).y + Collision.random(100, 200));
						stage.world.getSprites().get(idx).targetPosition = val > stage.world.getSprites().get(idx).limit ? stage.world.getSprites().get(idx).limit : val;
					}	
				}				
			}
			
			// Runs on every update of a found link, so the carrier follows the item, including its
			// release position.
			stage.world.getSprites().get(idx).setPosition((int)(item.x), (int)(item.y));
		}
	}
	
	public void draw(Canvas g) {
		for (int i = 0; i < sprites.size(); i++) {
			// Linked items are skipped here. A shadow is drawn only in animation row 2, offset up
			// by half the sprite height.
			if (sprites.get(i).reversed == false) {
				if (sprites.get(i).getAnimRow() == 2) {
					sprites.get(i).drawShadow(g, -SpriteManager.getSpriteHeight(sprites.get(i).type) / 2, 1f);
				}
				
				sprites.get(i).draw(g, 0, 0);
			}			
		}
	}
	
	public void update(Stage stage) {
		for (int i = 0; i < sprites.size(); ++i) {
			if (sprites.get(i).alive == 0) {
				// The post-decrement re-checks the element that shifted into slot i.
				sprites.remove(i--);
			}
			else {
				sprites.get(i).update();
				
				if (sprites.get(i).reversed) {
					updateAttached(stage, sprites.get(i));
				}
				else {
					tryLink(stage, sprites.get(i));
				}
			}
		}
	}
	
	public void collide(Stage stage, Sprite player) {		
		for (int i = 0; i < sprites.size(); ++i) {
			// Row 1 is the state set on a hit below, so each item can trigger only once.
			if (sprites.get(i).getAnimRow() == 1) {
				continue;
			}
			
			// Only the first overlapping item acts, because of the break. It hides the player,
			// sets its status to 0, and spawns effect 29 half an item height above the item.
			if (Collision.intersects(player.getHitBox(), sprites.get(i).getHitBox())) {
				player.visible = false;
				player.setStatus((byte)0);
				sprites.get(i).setAnimation(1);
				stage.world.getEffectManager().addEffect(29, (int)(sprites.get(i).x), (int)(sprites.get(i).y) - SpriteManager.getSpriteHeight(sprites.get(i).type) / 2, 1, 50, 1f);
				break;
			}
		}		
	}
	
	private void incrementIdCounter() {
		idCounter++;
	}
	
	/** Links made so far: enemies that jumped onto an item (mission 19). */
	public int getCount() {
		return idCounter;
	}
	
	// Attaches the item to the first overlapping sprite of a type that can carry it.
	private void tryLink(Stage stage, Sprite item) {
		// Skips fired or already linked sprites, sprites that don't overlap, and types that can't
		// carry. Types 32, 7, 37, 34, 10 and 41 can always carry, while 33, 11 and 40 can carry
		// only when their animation row is not 5.
		for (int i = 0; i < stage.world.getSprites().size(); ++i) {
			if (stage.world.getSprites().get(i).fired == true 
			|| stage.world.getSprites().get(i).reversed == true
			|| (stage.world.getSprites().get(i).type != 32 
			&& stage.world.getSprites().get(i).type != 7 
			&& stage.world.getSprites().get(i).type != 37
			&& stage.world.getSprites().get(i).type != 34 
			&& stage.world.getSprites().get(i).type != 10 
			&& stage.world.getSprites().get(i).type != 41 
			&& (stage.world.getSprites().get(i).type != 33 || stage.world.getSprites().get(i).animRow == 5) 
			&& (stage.world.getSprites().get(i).type != 11 || stage.world.getSprites().get(i).animRow == 5) 
			&& (stage.world.getSprites().get(i).type != 40 || stage.world.getSprites().get(i).animRow == 5))
			|| Collision.intersects(item.getHitBox(), stage.world.getSprites().get(i).getHitBox()) == false) {
				continue;
			}
			
			// The counter is incremented first, so each link gets a fresh non-zero number, and the
			// count of links made doubles as that number.
			incrementIdCounter();
			item.pickups = getCount();
			item.reversed = true;
			stage.world.getSprites().get(i).pickups = getCount();
			stage.world.getSprites().get(i).reversed = true;
			stage.world.getSprites().get(i).setPosition((int)(item.x), (int)(item.y));
			
			// Types 34, 10 and 41 use animation 7, and the other carrier types use 6.
			if(stage.world.getSprites().get(i).type == 34 
			|| stage.world.getSprites().get(i).type == 10 
			|| stage.world.getSprites().get(i).type == 41) {
				stage.world.getSprites().get(i).setAnimation(7);
			}
			else {
				stage.world.getSprites().get(i).setAnimation(6);
			}			
			
			break;
		}
	}
}
