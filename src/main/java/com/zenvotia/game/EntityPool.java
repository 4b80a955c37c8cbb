package com.zenvotia.game;

import android.graphics.Canvas;

import com.ZenriZa.ScreenMetrics;

import java.util.ArrayList;

/**
 * The player's shots. Each flies along the aim at its speed (straight up when no aim is given);
 * lobbed shots (63-71) burst on row 7 where they land (limit), the others fly until they hit
 * (BattleWorld.collide ends them) or leave the screen.
 */
public class EntityPool {
	private ArrayList<Sprite> shots = new ArrayList<Sprite>();

	private static class Shot extends Sprite {
		float vx, vy;
	}

	public void spawnProjectile(int x, int y, int limit, float speed, int row, int type, int ff, int damage,
			float dx, float dy) {
		SpriteManager.loadSprites(type);
		Shot s = new Shot();
		s.reset(type, x, y, 1);
		s.setAnimation(row);
		s.visible = true;
		s.limit = limit;
		s.speed = speed;
		if (dx == 0 && dy == 0)
			dy = -1;
		s.vx = dx * speed;
		s.vy = dy * speed;
		// what a hit does besides damage (BattleWorld.collide): 1 slows, 3 knocks the enemy away
		s.waitTimer = damage > 0 ? damage : (type == 28 || type == 50 || type == 64 ? 1 : 0);
		// carrots and bamboo pass through 2, 3 or 4 enemies by tier
		if (type >= 60 && type <= 62)
			s.turns = type - 58;
		else if (type >= 72 && type <= 74)
			s.turns = type - 70;
		shots.add(s);
	}

	public ArrayList<Sprite> getEntities() {
		return shots;
	}

	/** Drops the shots that are done (status 0); the others fly on. */
	public void clearEntities() {
		for (int i = shots.size() - 1; i >= 0; i--) {
			if (shots.get(i).alive == 0)
				shots.remove(i);
		}
	}

	public void update(Stage stage) {
		for (int i = 0; i < shots.size(); i++) {
			Shot s = (Shot) shots.get(i);
			if (s.alive == 0)
				continue;
			s.update();
			if (s.getAnimRow() == 6 || s.getAnimRow() == 7)
				continue;
			s.x += s.vx;
			s.y += s.vy;
			if (s.type >= 63 && s.type <= 71 && s.y <= s.limit) {
				s.y = s.limit;
				s.visible = false;
				s.setAnimation(7);
			} else if (s.y < 0 || s.x < 0 || s.x > ScreenMetrics.screenWidth) {
				s.visible = false;
				s.setStatus((byte) 0);
			}
		}
	}

	/** Shots bursting on the ground, under the enemies. */
	public void draw(Canvas canvas) {
		for (int i = 0; i < shots.size(); i++) {
			if (shots.get(i).getAnimRow() == 7)
				shots.get(i).draw(canvas, 0, 0);
		}
	}

	/** Shots in flight, over the field and the wall. */
	public void drawFront(Canvas canvas) {
		for (int i = 0; i < shots.size(); i++) {
			if (shots.get(i).getAnimRow() != 7)
				shots.get(i).draw(canvas, 0, 0);
		}
	}
}
