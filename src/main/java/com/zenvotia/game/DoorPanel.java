/*
 * Runs two bobbing panel sprites, both from sprite set 80, and moves qualifying entities that
 * touch one panel to the other panel's spot. The constructor loads the set, start places both
 * panels and turns the panel on, and update then draw run each frame until recycle frees the set.
 * While active, update moves both panels 4 px per call in opposite phases, then tests every stage
 * entity against the upper panel. Each hit moves the entity to the lower panel, gives it a fixed
 * angle and speed, plays a sound unless sound is off, and raises a counter.
 */
package com.zenvotia.game;

import android.graphics.Canvas;

import com.mirorix.supertomato.R;
import com.e.cards.GameData;

public class DoorPanel {
	private Sprite upperPanel;
	private Sprite lowerPanel;
	/**
	 * Number of moves made; start does not reset it, so it keeps adding up for the life of the
	 * object.
	 */
	private int count;
	/**
	 * False until start runs, so draw and update do nothing before then.
	 */
	private boolean active;

	public DoorPanel() {

		SpriteManager.loadSprites(80);
		upperPanel = new Sprite();
		lowerPanel = new Sprite();
		active = false;
	}
	
	public void recycle()
	{
		SpriteManager.freeSprites(80);
		upperPanel.recycle();
		lowerPanel.recycle();
	}

	public void draw(Canvas canvas) {
		if (active) {
			upperPanel.draw(canvas, 0, 0);
			lowerPanel.draw(canvas, 0, 0);
		}
	}

	public void start(Stage stage) {
		// The upper panel starts at its lowest bound, the same value slidePanels clamps to, with
		// direction 0 (rising). Its x is half a sprite width from the left edge.
		upperPanel.reset(80,
						SpriteManager.getSpriteWidth(80) / 2,
						com.ZenriZa.ScreenMetrics.screenHeight - stage.hud.getHeight() - SpriteManager.getSpriteHeight(80), 1);
		upperPanel.setAnimation(0);
		upperPanel.direction = 0;

		// The lower panel starts at its top bound (200 * scaleY) at the right edge, also with
		// direction 0, which for this panel means falling, so the two move in opposite phase.
		lowerPanel.reset(80,
		com.ZenriZa.ScreenMetrics.screenWidth
		- SpriteManager.getSpriteWidth(80) / 2,
		(int) (200 * com.ZenriZa.ScreenMetrics.scaleY), 1);
		lowerPanel.setAnimation(0);
		lowerPanel.direction = 0;
		active = true;
	}

	public void update(Stage stage) {
		if (active) {
			upperPanel.update();
			lowerPanel.update();
			slidePanels(stage);
			
			// Runs after slidePanels, so the hit test and the move use this frame's panel
			// positions.
			moveMatchingItems(stage);
		}
	}

	private void slidePanels(Stage stage) {
		// Upper panel: direction 0 rises to 350 * scaleY, and 1 sinks back to the HUD bound. With
		// scaleY 1, height 800, HUD 100 and sprite 100, it travels 350..600, which is 250 / 4, or
		// about 63 updates each way.
		if (upperPanel.direction == 0) {
			upperPanel.y -= 4.0f;
			if (upperPanel.y <= com.ZenriZa.ScreenMetrics.scaleY * 350) {
				upperPanel.y = com.ZenriZa.ScreenMetrics.scaleY * 350;
				upperPanel.direction = 1;
			}
		} else if (upperPanel.direction == 1) {
			upperPanel.y += 4.0f;
			if (upperPanel.y >= com.ZenriZa.ScreenMetrics.screenHeight
					- stage.hud.getHeight()
					- SpriteManager.getSpriteHeight(80)) {
				upperPanel.y = com.ZenriZa.ScreenMetrics.screenHeight
						- stage.hud.getHeight()
						- SpriteManager.getSpriteHeight(80);
				upperPanel.direction = 0;
			}
		}

		// For the lower panel direction 0 means falling, the reverse of the upper panel's meaning.
		if (lowerPanel.direction == 0) {
			lowerPanel.y += 4.0f;
			if (lowerPanel.y >= com.ZenriZa.ScreenMetrics.screenHeight
					- stage.hud.getHeight()
					- SpriteManager.getSpriteHeight(80)) {
				lowerPanel.y = com.ZenriZa.ScreenMetrics.screenHeight
						- stage.hud.getHeight()
						- SpriteManager.getSpriteHeight(80);
				lowerPanel.direction = 1;
			}
		} else if (lowerPanel.direction == 1) {
			lowerPanel.y -= 4.0f;
			// This bound is truncated to int, while the upper panel's 350 bound is not.
			if (lowerPanel.y <= (int) (com.ZenriZa.ScreenMetrics.scaleY * 200)) {
				lowerPanel.y = (int) (com.ZenriZa.ScreenMetrics.scaleY * 200);
				lowerPanel.direction = 0;
			}
		}
	}

	// The player's shots touching the upper panel come out of the lower panel (the time door,
	// mission 20 counts them); lobbed shots and burning ones (row 5) pass by.
	public void moveMatchingItems(Stage stage) {
		for (int i = 0; i < stage.entities.getEntities().size(); i++) {
			// Entity types 63 through 71, and any sprite whose animation row is 5, are never
			// moved.
			if (((Sprite) stage.entities.getEntities().get(i)).type != 63
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 64
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 65
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 66
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 67
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 68
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 69
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 70
					&& ((Sprite) stage.entities.getEntities().get(i)).type != 71
					&& ((Sprite) stage.entities.getEntities().get(i)).getAnimRow() != 5) {
				if (Collision.intersects(
						upperPanel.getHitBox(),
						((Sprite) stage.entities.getEntities().get(i)).getHitBox())) {
					((Sprite) stage.entities.getEntities().get(i))
							.setPosition((int) lowerPanel.x, (int) lowerPanel.y);
					((Sprite) stage.entities.getEntities().get(i)).angle = -270;// 转动角度
					((Sprite) stage.entities.getEntities().get(i)).speed = 180;// 转动速度
					if(!GameData.isSoundOff())
						com.ZenriZa.SoundManager.playSound(R.raw.doors, 0);
					// Counts once for each entity in each update where it overlaps, not once per
					// entity.
					count++;
				}
			}
		}
	}
	
	
	
	public int getCount()
	{
		return count;
	}
}
