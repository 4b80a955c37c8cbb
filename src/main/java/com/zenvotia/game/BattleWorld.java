/*
 * Runs the enemy side of one battle: a list of Sprite objects plus four overlay layers (health
 * bars, stun marks, status icons, shadow layer) kept at the same indices as the list. update steps
 * every sprite each frame, runs its per-type behaviour in updateBehavior and then removes dead
 * sprites along with their overlay entries. draw paints them depth-sorted with their overlays,
 * effects and damage numbers. collide applies one shot sprite to every enemy it overlaps, choosing
 * damage and status effects from the shot's type, waitTimer and animation row. init must run
 * before anything else and loadResources before the first draw or release; the static fields are
 * public and shared beyond any one instance.
 */
package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mirorix.supertomato.R;
import com.e.cards.GameData;
import com.ZenriZa.DrawHelper;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;

import java.util.ArrayList;

public class BattleWorld
{
	/**
	 * One-shot flag: applyKnockback acts only while it is true and clears it after the first type
	 * 10 sprite above its limit uses it; init resets it to false.
	 */
	public static boolean knockbackReady;
	// set while the type 46 boss has its type 49 minions out
	public static boolean bossActive;
	/**
	 * Counted down by one per update until it reaches 0; nothing in this class raises it.
	 */
	public static int shakeFrames;
	// the launcher takes touches only while this is 0 (Stage.onTouch); nothing counts it yet
	public static int timer;
	/**
	 * Live enemy list. The overlay layers are indexed by the same positions, so every add or
	 * remove here must be matched in healthBars, stunMarks, statusIcons and shadowLayer.
	 */
	private ArrayList<Sprite> sprites;
	private Pathing pathing;
	/**
	 * One Sprite per digit bitmap, handed to DrawHelper.drawText by DamagePopup together with
	 * digitChars.
	 */
	private Sprite[] digitSprites;
	/**
	 * Damage numbers; they age inside draw and are dropped by update once inactive.
	 */
	private ArrayList<DamagePopup> popups;
	private EffectManager effectManager;
	private Bitmap[] digitBitmaps;
	private char[] digitChars;
	/**
	 * Counts stuns, slows and damage-over-time effects started through countEffectHit.
	 */
	private int effectHits;
	/**
	 * Counts the summons started by type 79 sprites.
	 */
	private int summonCount;
	/**
	 * Source of per-sprite timestamps; grows by one per addSprite and is reset only by init.
	 */
	private long nextId;
	/**
	 * Position of a type 46 boss at its last behaviour step; type 49 minions home on it.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Next grab-pair id for type 81. It starts at 1 because a gap of 0 marks a sprite as not held.
	 */
	private int pairId;
	/**
	 * Rebuilt by sortByDepth on every draw; holds indices into sprites, not positions on screen.
	 */
	private int[] drawOrder;
	private StunMarks stunMarks;
	private HealthBars healthBars;
	private StatusIcons statusIcons;
	private ShadowLayer shadowLayer;

	public BattleWorld()
	{
	}

	/**
	 * Must run before any other method: creates the sprite list, pathing, effect manager and
	 * overlay layers, and resets the id counters, knockbackReady and the hit and summon counts.
	 */
	public void init()
	{
		sprites = new ArrayList();
		pathing = new Pathing();
		popups = new ArrayList();
		effectManager = new EffectManager();
		effectManager.init();
		// Digit characters handed to DrawHelper.drawText alongside digitSprites; entry k holds the
		// character for k, matching digitSprites[k].
		digitChars = new char[10];
		digitChars[0] = '0';
		digitChars[1] = '1';
		digitChars[2] = '2';
		digitChars[3] = '3';
		digitChars[4] = '4';
		digitChars[5] = '5';
		digitChars[6] = '6';
		digitChars[7] = '7';
		digitChars[8] = '8';
		digitChars[9] = '9';
		healthBars = new HealthBars();
		stunMarks = new StunMarks();
		statusIcons = new StatusIcons();
		shadowLayer = new ShadowLayer();
		nextId = 0L;
		pairId = 1;
		knockbackReady = false;
		effectHits = 0;
		summonCount = 0;
	}

	/**
	 * Forwards the map scroll to the shadow layer only; init must have run first.
	 */
	public void setMapScroll(int mapScrollX, int mapScrollY)
	{
		shadowLayer.setOffset(mapScrollX, mapScrollY);
	}

	/**
	 * Loads the digit bitmaps and wraps each in its own Sprite for the damage popups; must run
	 * before the first popup is drawn and before release.
	 */
	public void loadResources()
	{
		digitBitmaps = ResourceLoader.loadBitmaps("word/num_5", 10, 1, (byte)0);
		digitSprites = new Sprite[digitBitmaps.length];
		for (int i1 = 0; i1 < digitBitmaps.length; i1++)
		{
			digitSprites[i1] = new Sprite(digitBitmaps[i1]);
		}
	}

	/**
	 * Frees the effect manager and overlay layers, then recycles each digit sprite's bitmap before
	 * releasing the digitBitmaps array; both init and loadResources must have run, or these fields
	 * are still null.
	 */
	public void release()
	{
		effectManager.release();
		healthBars.release();
		stunMarks.release();
		statusIcons.release();
		shadowLayer.release();
		for (int i1 = 0; i1 < digitSprites.length; i1++)
		{
			ResourceLoader.recycleBitmap(digitSprites[i1].bitmap);
		}
		ResourceLoader.releaseBitmaps(digitBitmaps);
	}

	/**
	 * Builds an enemy of kind enemyKind at (startX, startY), seeds its timers from the arguments
	 * and appends it with one entry in each overlay layer. updateBehavior calls this to spawn
	 * shots and minions, so the list can grow while update is iterating it.
	 */
	public void addSprite(int enemyKind, int startX, int startY, int aample1, int limit,
		int aample2, int hp, int respawnDelay)
	{
		int t = 0;
		// kinds above 10000 spawn with a single hit point
		if (enemyKind > 10000)
		{
			// Example: 10011 is stored as kind 11, and t makes maxHp 1 instead of the table value.
			enemyKind -= 10000;
			t = 1;
		}
		Sprite enemy = new Sprite();
		enemy.reset(enemyKind, startX, startY, 0);
		// holdTimer delays the sprite before it acts. aample2 goes to speed, hp goes to ammo and
		// maxAmmo, and respawnDelay goes to cooldown. Several behaviours read cooldown as a path
		// choice.
		enemy.holdTimer = aample1;
		enemy.limit = limit;
		// targetPosition defaults to limit; the burrowing kinds below choose a shallower first
		// stop.
		enemy.targetPosition = enemy.limit;
		if (enemyKind == 9 || enemyKind == 38 || enemyKind == 10
				|| enemyKind == 34 || enemyKind == 41 || enemyKind == 11
				|| enemyKind == 33 || enemyKind == 40)
		{
			// Example: y 100 with random 180 gives 280, which the cap below turns into a limit of
			// 250 when limit is 250. Kinds 11, 33 and 40 go only 50 to 100 deeper at first.
			int sinkDepth = (int)(enemy.y + Collision.random(100, 200));
			if (enemyKind == 11 || enemyKind == 33 || enemyKind == 40)
			{
				sinkDepth = (int)(enemy.y + Collision.random(50, 100));
			}
			enemy.targetPosition = sinkDepth > enemy.limit ? enemy.limit : sinkDepth;
		}
		enemy.speed = aample2;
		enemy.maxAmmo = hp;
		enemy.ammo = enemy.maxAmmo;
		// maxHp comes from SpriteManager.getItemValue for the kind unless t forced 1, and hp
		// starts full.
		enemy.maxHp = t != 0 ? 1 : SpriteManager.getItemValue(enemy.type);
		enemy.hp = enemy.maxHp;
		enemy.cooldown = respawnDelay;
		// The timestamp is unique within this world. collide matches it through isNewId and
		// addSeenId, so one shot never hits the same sprite twice.
		enemy.timestamp = nextId++;
		// Overlays are appended in the same call as the sprite, which keeps their indices aligned
		// with sprites. Stun marks and status icons sit one sprite height above y.
		healthBars.add((int)enemy.x, (int)enemy.y);
		stunMarks.add((int)enemy.x, (int)enemy.y
				- SpriteManager.getSpriteHeight(enemyKind));
		statusIcons.add((int)enemy.x, (int)enemy.y
				- SpriteManager.getSpriteHeight(enemyKind));
		shadowLayer.add((int)enemy.x, (int)enemy.y);
		sprites.add(enemy);
	}

	/**
	 * Returns the live list itself, so callers see and change the same sprites this class steps.
	 */
	public ArrayList<Sprite> getSprites()
	{
		return sprites;
	}

	/**
	 * Skips types 13, 15, 44 and 45, which updateBehavior spawns from other sprites' attacks, and
	 * type 81. Dying sprites still count until update removes them.
	 */
	public int countEnemies()
	{
		int count = 0;
		for (int i1 = 0; i1 < sprites.size(); i1++)
		{
			if (sprites.get(i1).type == 13 || sprites.get(i1).type == 81
					|| sprites.get(i1).type == 15 || sprites.get(i1).type == 45
					|| sprites.get(i1).type == 44)
			{
				continue;
			}
			count++;
		}
		return count;
	}

	// fills drawOrder with sprite indices sorted by ascending y
	private void sortByDepth()
	{
		// z[j] stays true while sprite j has not been placed yet.
		boolean[] z = new boolean[sprites.size()];
		drawOrder = new int[sprites.size()];
		int count = drawOrder.length;
		for (int i = 0; i < drawOrder.length; i++)
		{
			z[i] = true;
			drawOrder[i] = 0;
		}
		boolean found = false;
		int m0 = -1;
		// Each pass places the unplaced sprite with the smallest y, then appends every other
		// unplaced sprite with that same y, so one pass may place several; the loop stops when
		// none is left. Example: y values 30, 10, 30, 20 give the order 1, 3, 0, 2. The cost grows
		// with the square of the sprite count on every draw.
		for (int i = count; i > 0; i--)
		{
			found = false;
			for (int j = 0; j < z.length; j++)
			{
				// The first unplaced index becomes the candidate.
				if (z[j])
				{
					m0++;
					drawOrder[m0] = j;
					z[j] = false;
					found = true;
					break;
				}
			}
			if (!found)
			{
				break;
			}
			for (int j = 0; j < sprites.size(); j++)
			{
				// Swap in any strictly smaller y, returning the old candidate to the unplaced set;
				// only strict comparison keeps the lowest index among equal values.
				if (z[j] && sprites.get(j).y < sprites.get(drawOrder[m0]).y)
				{
					z[drawOrder[m0]] = true;
					drawOrder[m0] = j;
					z[drawOrder[m0]] = false;
				}
			}
			for (int j = 0; j < sprites.size(); j++)
			{
				// Ties are appended in index order, so sprites at equal depth keep a fixed order
				// between frames.
				if (z[j] && sprites.get(j).y == sprites.get(drawOrder[m0]).y)
				{
					z[j] = false;
					++m0;
					drawOrder[m0] = j;
				}
			}
		}
	}

	/**
	 * Paints in three passes over the depth order: shadows, then sprites with their overlays, then
	 * types 15, 44 and 79 above everything else, followed by effects and damage numbers. Overlays
	 * are keyed by the sprite index drawOrder[i], not by the draw position.
	 */
	public void draw(Canvas g, Stage game)
	{
		int index = 0;
		sortByDepth();
		for (int i = 0; i < drawOrder.length; i++)
		{
			// No shadow for animation row 2 or rows below 1, for types 9 and 38, or for sprites
			// knocked into the air.
			if (sprites.get(drawOrder[i]).getAnimRow() == 2 || sprites.get(drawOrder[i]).getAnimRow() <= 0
					|| sprites.get(drawOrder[i]).type == 9 || sprites.get(drawOrder[i]).type == 38
					|| sprites.get(drawOrder[i]).fired)
			{
				continue;
			}
			// Type 81 casts a shadow only in status 2, type 79 uses offset 40, and any other type
			// uses the default; type 81 in another status gets none.
			if (sprites.get(drawOrder[i]).type == 81 && sprites.get(drawOrder[i]).alive == 2)
			{
				sprites.get(drawOrder[i]).drawShadow(g, 0.0F, 1.0F);
			}
			else if (sprites.get(drawOrder[i]).type == 79)
			{
				sprites.get(drawOrder[i]).drawShadow(g, 40.0F, 1.0F);
			}
			else if (sprites.get(drawOrder[i]).type != 81 && sprites.get(drawOrder[i]).type != 79)
			{
				sprites.get(drawOrder[i]).drawShadow(g, 0.0F, 1.0F);
			}
		}
		for (int i = 0; i < drawOrder.length; i++)
		{
			if (sprites.get(drawOrder[i]).type == 15 || sprites.get(drawOrder[i]).type == 44
					|| sprites.get(drawOrder[i]).type == 79)
			{
				continue;
			}
			sprites.get(drawOrder[i]).draw(g, 0, 0);
			// Each overlay appears only while its marker is set: health bar for step, stun mark
			// for bonusTimer, status icon for exploded, shadow layer for hitCount.
			if (sprites.get(drawOrder[i]).step > 0)
			{
				healthBars.draw(g, drawOrder[i], (int)sprites.get(drawOrder[i]).x, (int)sprites.get(drawOrder[i]).y);
			}
			if (sprites.get(drawOrder[i]).bonusTimer > 0)
			{
				stunMarks.draw(g, drawOrder[i], (int)sprites.get(drawOrder[i]).x, (int)sprites.get(drawOrder[i]).y
						- SpriteManager.getSpriteHeight(sprites.get(drawOrder[i]).type));
			}
			if (sprites.get(drawOrder[i]).exploded)
			{
				statusIcons.draw(g, drawOrder[i], (int)sprites.get(drawOrder[i]).x, (int)sprites.get(drawOrder[i]).y
						- SpriteManager.getSpriteHeight(sprites.get(drawOrder[i]).type));
			}
			if (sprites.get(drawOrder[i]).hitCount > 0)
			{
				shadowLayer.draw(g, drawOrder[i], (int)sprites.get(drawOrder[i]).x, (int)sprites.get(drawOrder[i]).y);
			}
		}
		for (int i = 0; i < drawOrder.length; i++)
		{
			// The last pass draws only types 15, 44 and 79, so they are never hidden behind other
			// sprites.
			if (!(sprites.get(drawOrder[i]).type == 15 || sprites.get(drawOrder[i]).type == 44 || sprites
					.get(drawOrder[i]).type == 79))
			{
				continue;
			}
			sprites.get(drawOrder[i]).draw(g, 0, 0);
		}
		if (effectManager != null)
		{
			effectManager.draw(g);
		}
		// Drawing a popup also ages it, so popup lifetime is counted in draw calls rather than
		// updates.
		while (index < popups.size())
		{
			popups.get(index).draw(g);
			index++;
		}
	}

	/**
	 * Lets a type 10 sprite above its limit give step 50 to nearby sprites once per arming of
	 * knockbackReady. The area is its hit box grown by 50 on each side, so a box from 100 to 160
	 * in x covers 50 to 210. Types 13, 14, 15, 44, 47 and 48 and sprites in status 0, 1, 6 or 12
	 * are left alone.
	 */
	private void applyKnockback(Sprite holder)
	{
		if (holder.type == 10 && holder.y < holder.limit)
		{
			if (!knockbackReady)
			{
				return;
			}
			RectF area = new RectF();
			area.top = holder.getHitBox().top - 50.0F;
			area.left = holder.getHitBox().left - 50.0F;
			area.right = holder.getHitBox().right + 50.0F;
			area.bottom = holder.getHitBox().bottom + 50.0F;
			for (int i = 0; i < sprites.size(); i++)
			{
				if (sprites.get(i).type == 13 || sprites.get(i).type == 15
						|| sprites.get(i).type == 44 || sprites.get(i).type == 47
						|| sprites.get(i).type == 48 || sprites.get(i).type == 14)
				{
					continue;
				}
				if (sprites.get(i).alive == 0 || sprites.get(i).alive == 1
						|| sprites.get(i).alive == 6 || sprites.get(i).alive == 12)
				{
					continue;
				}
				if (Collision.intersects(area, sprites.get(i).getHitBox()))
				{
					// step 50 makes the sprite absorb shots in collide and shows its health bar
					// while step counts down.
					sprites.get(i).step = 50;
				}
			}
			// Cleared after one sprite's scan, so other type 10 sprites in the same frame do
			// nothing until something sets it again.
			knockbackReady = false;
		}
	}

	/**
	 * Advances one frame in a fixed order: global timers, effects, then each sprite's timers,
	 * behaviour and overlays, then removal of dead sprites and finished popups. The first loop
	 * reads size() each pass, so sprites appended by addSprite during it are stepped in the same
	 * frame.
	 */
	public void update(Stage game)
	{
		// boostTimer, set to 250 by a power 3 pickup below, runs down one per frame.
		if (game.boostTimer > 0)
		{
			--game.boostTimer;
		}
		if (shakeFrames > 0)
		{
			--shakeFrames;
		}
		if (effectManager != null)
		{
			effectManager.update();
		}
		for (int i = 0; i < sprites.size(); i++)
		{
			// Damage over time runs only while hp is above 1 and never takes the last point: hp is
			// clamped to 1 and the effect ends. spawnTimer is the period and must be nonzero
			// whenever shotCount is positive. Example: shotCount 75, period 25 and dropCount 10
			// bite at 50, 25 and 0, each for a Collision.random(1, 10) amount.
			if (sprites.get(i).hp > 1)
			{
				if (sprites.get(i).shotCount > 0)
				{
					sprites.get(i).shotCount--;
					if (sprites.get(i).shotCount % sprites.get(i).spawnTimer == 0)
					{
						int t = Collision.random(1, sprites.get(i).dropCount);
						sprites.get(i).hp -= t;
						addPopup((int)sprites.get(i).x, (int)sprites.get(i).y, t);
						if (sprites.get(i).hp <= 1)
						{
							sprites.get(i).hp = 1;
							sprites.get(i).shotCount = 0;
							sprites.get(i).spawnTimer = 0;
							sprites.get(i).dropCount = 0;
							sprites.get(i).exploded = false;
						}
					}
				}
				else
				{
					sprites.get(i).shotCount = 0;
					sprites.get(i).spawnTimer = 0;
					sprites.get(i).dropCount = 0;
					sprites.get(i).exploded = false;
				}
			}
			else
			{
				// The same reset runs for sprites at 1 hp or less, so they keep no damage over
				// time and no status icon.
				sprites.get(i).shotCount = 0;
				sprites.get(i).spawnTimer = 0;
				sprites.get(i).dropCount = 0;
				sprites.get(i).exploded = false;
			}
			// While holdTimer runs the sprite is frozen: no update, no behaviour and no overlay
			// update. Types 22 to 25 and 31 only count it down; other types switch to animation 0
			// and status 1 when it reaches 0, with a sound for type 81 and for 14, 46 and 43.
			if (sprites.get(i).holdTimer > 0)
			{
				--sprites.get(i).holdTimer;
				if (sprites.get(i).type != 22 && sprites.get(i).type != 23
						&& sprites.get(i).type != 24 && sprites.get(i).type != 25
						&& sprites.get(i).type != 31)
				{
					if (sprites.get(i).holdTimer == 0)
					{
						sprites.get(i).setAnimation(0);
						sprites.get(i).setStatus((byte)1);
						if (sprites.get(i).type == 81)
						{
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.water1s, 0);
							}
						}
						else if (sprites.get(i).type == 14
								|| sprites.get(i).type == 46
								|| sprites.get(i).type == 43)
						{
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.boss2s, 0);
							}
						}
					}
				}
			}
			else if (sprites.get(i).landed)
			{
				// A landed sprite waits out xOffset frames, also frozen, and becomes active again
				// when it reaches 0.
				if (sprites.get(i).xOffset > 0)
				{
					--sprites.get(i).xOffset;
					if (sprites.get(i).xOffset == 0)
					{
						sprites.get(i).landed = false;
					}
				}
			}
			else
			{
				// delay is the stun timer set in collide; behaviour waits for it to reach 0, but
				// animation keeps running.
				if (sprites.get(i).delay > 0)
				{
					--sprites.get(i).delay;
				}
				if (sprites.get(i).type != 22 && sprites.get(i).type != 23
						&& sprites.get(i).type != 24 && sprites.get(i).type != 25
						&& sprites.get(i).type != 31)
				{
					if (sprites.get(i).step > 0)
					{
						--sprites.get(i).step;
					}
					sprites.get(i).update();
					healthBars.update(i);
					stunMarks.update(i);
					statusIcons.update(i);
					shadowLayer.update(i);
					// Behaviour runs only in statuses 2, 3, 4 and 12 and only when not stunned.
					// Knockback is checked in those statuses even while stunned, and updateFlying
					// runs in any status.
					if (sprites.get(i).alive == 3 || sprites.get(i).alive == 2
							|| sprites.get(i).alive == 4 || sprites.get(i).alive == 12)
					{
						if (sprites.get(i).delay <= 0)
						{
							updateBehavior(sprites.get(i), game);
						}
						applyKnockback(sprites.get(i));
					}
					updateFlying(sprites.get(i));
				}
				else
				{
					// Types 22 to 25 and 31 run behaviour in any status, skip step and the
					// overlays, and animate only while alive is nonzero.
					if (sprites.get(i).delay <= 0)
					{
						updateBehavior(sprites.get(i), game);
					}
					if (sprites.get(i).alive != 0)
					{
						sprites.get(i).update();
					}
				}
			}
		}
		for (int i = 0; i < sprites.size(); i++)
		{
			// A sprite leaves the list only with status 0 and hp at or below 0; its overlay
			// entries are removed at the same index to keep all the lists aligned.
			if (sprites.get(i).alive == 0)
			{
				if (sprites.get(i).hp <= 0)
				{
					// A type 31 sprite that a shot locked drops a pickup with a power from
					// Collision.random(3, 7); power 3 also starts a 250 frame boost.
					if (sprites.get(i).type == 31 && sprites.get(i).locked)
					{
						byte power = (byte)Collision.random(3, 7);
						game.pickups.drop(game, power);
						if (power == 3)
						{
							game.boostTimer = 250;
						}
					}
					sprites.remove(i);
					healthBars.remove(i);
					stunMarks.remove(i);
					statusIcons.remove(i);
					shadowLayer.remove(i);
				}
			}
		}
		// A popup turns inactive on its fifteenth draw.
		for (int i = 0; i < popups.size(); i++)
		{
			if (!popups.get(i).isActive())
			{
				popups.remove(i);
			}
		}
	}

	/**
	 * Runs one behaviour step for a sprite, chosen by type. Common gates come first: hitCount,
	 * stuck, reversed, side and bonusTimer can skip the step. In most branches cooldown counts
	 * down a pause, ammo counts the frames of the current activity, and alive is the state set
	 * through setStatus, with status 3 going with movement calls, 2 with waiting out ammo and 4
	 * with firing. Attacks spawn sprites through addSprite, whose respawnDelay argument becomes
	 * the new sprite's cooldown and selects its path.
	 */
	private void updateBehavior(Sprite holder, Stage game)
	{
		boolean arrived = false;
		boolean found = false;
		// hitCount, which also shows the shadow layer in draw, pauses behaviour entirely until it
		// runs out.
		if (holder.hitCount > 0)
		{
			--holder.hitCount;
			return;
		}
		if (holder.stuck || holder.reversed || holder.side > 0)
		{
			return;
		}
		// A slowed sprite acts only when bonusTimer is a multiple of 5. Example: from 50 it acts
		// at 45, 40 and so on down to 0, ten times in fifty steps.
		if (holder.bonusTimer > 0)
		{
			--holder.bonusTimer;
			if (holder.bonusTimer % 5 != 0)
			{
				return;
			}
		}
		else
		{
			holder.setDone(false);
		}
		if (holder.type == 81)
		{
			// grab the first enemy touched and follow it
			if (holder.alive == 2)
			{
				int t0 = 0;
				while (t0 < getSprites().size())
				{
					if (getSprites().get(t0).fired)
					{
						++t0;
						continue;
					}
					// Candidates are free sprites with gap 0, excluding other type 81 sprites and
					// the spawned attack types 13, 15, 44, 47 and 48.
					if (getSprites().get(t0).gap == 0 && getSprites().get(t0).type != 81
							&& getSprites().get(t0).type != 13
							&& getSprites().get(t0).type != 15
							&& getSprites().get(t0).type != 48
							&& getSprites().get(t0).type != 47
							&& getSprites().get(t0).type != 44)
					{
						if (Collision.intersects(holder.getHitBox(), getSprites().get(t0)
								.getHitBox()))
						{
							// A pair shares one nonzero gap value. The grabbed sprite is paused,
							// and collide ignores paused sprites.
							getSprites().get(t0).gap = pairId;
							getSprites().get(t0).paused = true;
							holder.gap = pairId;
							holder.setAnimation(6);
							holder.setStatus((byte)3);
							++pairId;
							break;
						}
					}
					++t0;
				}
			}
			// While paired, the holder snaps each step to its partner, shifted down by half the
			// difference in hit box heights. Example: heights 80 and 40 give an offset of 20 below
			// the partner's y.
			if (holder.gap > 0)
			{
				for (int t0 = 0; t0 < getSprites().size(); t0++)
				{
					if (getSprites().get(t0).type == 81)
					{
						continue;
					}
					if (holder.gap == getSprites().get(t0).gap)
					{
						float vOffset = (holder.getHitBox().bottom - holder
								.getHitBox().top)
								- (getSprites().get(t0).getHitBox().bottom - getSprites().get(t0)
										.getHitBox().top);
						vOffset /= 2.0F;
						holder.setPosition((int)getSprites().get(t0).x,
								(int)(getSprites().get(t0).y + vOffset));
						found = true;
						break;
					}
				}
				// The partner has left the list, so the holder dies with it.
				if (!found)
				{
					holder.hp = 0;
					holder.gap = 0;
					holder.setAnimation(2);
					holder.setStatus((byte)6);
				}
				return;
			}
		}
		else if (holder.type == 79)
		{
			// A cooldown of -100, passed in as respawnDelay, is the entry state: pick a side,
			// place the sprite at that screen edge at height limit and start moving.
			if (holder.cooldown == -100)
			{
				holder.setStatus((byte)3);
				holder.direction = (byte)Collision.random(0, 1);
				if (holder.direction == 0)
				{
					holder.setAnimation(6);
					holder.setPosition(ScreenMetrics.screenWidth, holder.limit);
				}
				else
				{
					holder.setAnimation(4);
					holder.setPosition(0, holder.limit);
				}
				holder.cooldown = 0;
			}
			else if (holder.cooldown == 0)
			{
				if (holder.alive == 3)
				{
					// ammo counts frames until the next summon attempt. Crossing the screen wraps
					// the sprite to the opposite edge at a random height between 200 and 350 times
					// the screen scale.
					--holder.ammo;
					if (holder.direction == 0)
					{
						if (pathing.moveLeft(holder))
						{
							holder.setAnimation(4);
							holder.setPosition(
									0,
									(int)(DrawHelper.randomInt(200, 350) * ScreenMetrics.scale));
							holder.direction = 1;
						}
					}
					else
					{
						if (pathing.moveRight(holder))
						{
							holder.setAnimation(6);
							holder.setPosition(
									ScreenMetrics.screenWidth,
									(int)(DrawHelper.randomInt(200, 350) * ScreenMetrics.scale));
							holder.direction = 0;
						}
					}
					// When Collision.random(0, 99) returns 50, the sprite stops for 25 steps in
					// status 2.
					if (Collision.random(0, 99) == 50)
					{
						holder.cooldown = 25;
						holder.setAnimation(3);
						holder.setStatus((byte)2);
					}
					if (holder.ammo <= 0)
					{
						// Within one sprite width of either edge the summon is put off by 4 steps;
						// otherwise ammo drops to -50 and pathIndex holds 1 or 2 spawns still to
						// make.
						if (holder.x < SpriteManager
								.getSpriteWidth(holder.type)
								|| holder.x > ScreenMetrics.screenWidth
										- SpriteManager
												.getSpriteWidth(holder.type))
						{
							holder.ammo = 4;
						}
						else
						{
							holder.setAnimation(5);
							holder.setStatus((byte)4);
							++summonCount;
							holder.ammo = -50;
							holder.pathIndex = Collision.random(1, 2);
							holder.effects.setPosition((int)holder.x,
									(int)(holder.y - 16.0F * ScreenMetrics.scale));
							holder.effects.setVisible(true);
						}
					}
				}
				else if (holder.alive == 4)
				{
					// In status 4 ammo climbs back from -50. At -20 and -10 it spawns one random
					// enemy if pathIndex allows, so a summon makes at most two; at 0 it resumes
					// moving with ammo reset to maxAmmo.
					++holder.ammo;
					if (holder.ammo >= 0)
					{
						if (holder.direction == 0)
						{
							holder.setAnimation(6);
						}
						else
						{
							holder.setAnimation(4);
						}
						holder.setStatus((byte)3);
						holder.ammo = holder.maxAmmo;
						holder.effects.setVisible(false);
					}
					else if (holder.ammo >= -20)
					{
						if (holder.ammo % 10 == 0 && holder.pathIndex > 0)
						{
							holder.pathIndex--;
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.summons, 0);
							}
							game.script.spawnRandomAt(1, game,
									(int)holder.x + Collision.random(-20, 20),
									(int)(holder.y + 60.0F * ScreenMetrics.scale));
						}
					}
				}
			}
			else if (holder.cooldown > 0)
			{
				// Stop after the status 2 pause ends: resume moving in the current direction with
				// a fresh ammo count.
				--holder.cooldown;
				if (holder.cooldown <= 0)
				{
					if (holder.direction == 0)
					{
						holder.setAnimation(6);
					}
					else
					{
						holder.setAnimation(4);
					}
					holder.setStatus((byte)3);
					holder.ammo = holder.maxAmmo;
				}
			}
		}
		else if (holder.type == 36)
		{
			// Scale doubles as the swallowed state for collide. Above 1.0, any shot damages this
			// sprite. At 1.0 and not stunned, only shots on rows 5, 9 and 11 hurt it, and other
			// shots are swallowed.
			if (holder.hidden)
			{
				holder.scale = 1.2F;
			}
			else
			{
				holder.scale = 1.0F;
			}
			// Moves only on the step ammo reaches 0, with one sideways call in a random direction,
			// after which ammo restarts from maxAmmo.
			if (holder.cooldown <= 0)
			{
				if (holder.ammo > 0)
				{
					--holder.ammo;
					if (holder.ammo == 0)
					{
						holder.direction = (byte)Collision.random(0, 1);
						if (holder.direction == 0)
						{
							arrived = pathing.moveRight(holder);
							holder.setAnimation(7);
						}
						else
						{
							arrived = pathing.moveLeft(holder);
							holder.setAnimation(6);
						}
						holder.setStatus((byte)3);
						holder.ammo = holder.maxAmmo;
					}
				}
			}
			else
			{
				--holder.cooldown;
			}
		}
		else if (holder.type == 35)
		{
			if (holder.cooldown <= 0)
			{
				// Walk to targetPosition; once there, wait ammo steps in status 2, then attack in
				// status 4 with an animation row chosen by direction. While walking, the row
				// follows pathing.getDirection.
				if (pathing.moveToTarget(holder))
				{
					if (holder.ammo > 0)
					{
						--holder.ammo;
						if (holder.alive != 2)
						{
							holder.setStatus((byte)2);
						}
					}
					else
					{
						if (holder.alive != 4)
						{
							if (holder.direction == 0)
							{
								holder.setAnimation(5);
							}
							else
							{
								holder.setAnimation(8);
							}
							holder.setStatus((byte)4);
						}
					}
				}
				else
				{
					if (pathing.getDirection(holder) == 0)
					{
						if (holder.getAnimRow() != 4)
						{
							holder.setAnimation(4);
						}
					}
					else
					{
						if (holder.getAnimRow() != 7)
						{
							holder.setAnimation(7);
						}
					}
				}
			}
			else
			{
				// When a pause ends, start walking again.
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
				}
			}
		}
		else if (holder.type == 7 || holder.type == 32 || holder.type == 37)
		{
			if (holder.cooldown <= 0)
			{
				// Same approach, wait and attack cycle as type 35, with one attack sound when the
				// attack starts.
				if (pathing.moveToTarget(holder))
				{
					if (holder.ammo > 0)
					{
						--holder.ammo;
						if (holder.alive != 2)
						{
							holder.setAnimation(3);
							holder.setStatus((byte)2);
						}
					}
					else
					{
						if (holder.alive != 4)
						{
							holder.setAnimation(5);
							holder.setStatus((byte)4);
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.attacks, 0);
							}
						}
					}
				}
			}
			else
			{
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
				}
			}
		}
		else if (holder.type == 9 || holder.type == 38)
		{
			// Types 9 and 38 never get a shadow in draw, and in status 3 collide cannot hit them;
			// the move sound plays on every step of that status.
			if (holder.alive == 3)
			{
				if (!GameData.isSoundOff())
				{
					SoundManager.playSound(R.raw.moves, 0);
				}
				// On arrival, surface in status 8 for between 25 and 75 steps and choose the next
				// stop 100 to 200 deeper, capped at limit.
				if (pathing.moveToTarget(holder))
				{
					if (holder.alive != 8)
					{
						holder.setAnimation(7);
						holder.setStatus((byte)8);
						holder.cooldown = Collision.random(25, 75);
						int armDepth = (int)(holder.y + Collision.random(100, 200));
						holder.targetPosition = armDepth > holder.limit ? holder.limit
								: armDepth;
					}
				}
			}
			else
			{
				// Between stops, count cooldown down and go back under in status 7 when it ends;
				// at limit, switch to the wait and attack cycle.
				if (holder.y != holder.limit)
				{
					if (holder.cooldown > 0)
					{
						--holder.cooldown;
						if (holder.cooldown == 0)
						{
							if (holder.alive != 7)
							{
								holder.setAnimation(6);
								holder.setStatus((byte)7);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.intogrounds, 0);
								}
							}
						}
					}
				}
				else
				{
					if (holder.ammo > 0)
					{
						--holder.ammo;
						if (holder.alive != 2)
						{
							holder.setAnimation(3);
							holder.setStatus((byte)2);
						}
					}
					else
					{
						if (holder.alive != 4)
						{
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.attacks, 0);
							}
							holder.setAnimation(5);
							holder.setStatus((byte)4);
						}
					}
				}
			}
		}
		else if (holder.type == 10 || holder.type == 34 || holder.type == 41)
		{
			if (holder.alive == 3)
			{
				// On arrival, switch to status 4 for 75 steps and choose the next stop deeper,
				// capped as in addSprite. A type 41 short of limit also drops 2 to 4 type 42
				// sprites at random x across the screen, 20 scaled pixels below limit, each held
				// 30 frames.
				if (pathing.moveToTarget(holder))
				{
					if (holder.alive != 4)
					{
						if (holder.type == 41 && holder.y != holder.limit)
						{
							int i = Collision.random(2, 4);
							while (i > 0)
							{
								int xrand = Collision.random(
										SpriteManager.getSpriteWidth(42) / 2,
										ScreenMetrics.screenWidth
												- SpriteManager
														.getSpriteWidth(42) / 2);
								int yrand = holder.limit;
								addSprite(42, xrand,
										yrand + (int)(20.0F * ScreenMetrics.scale),
										30, 0, 0, 0, 0);
								--i;
							}
						}
						holder.setAnimation(6);
						holder.setStatus((byte)4);
						holder.cooldown = 75;
						int sinkDepth = (int)(holder.y + Collision.random(100, 200));
						holder.targetPosition = sinkDepth > holder.limit ? holder.limit
								: sinkDepth;
						if (holder.type == 41 || holder.type == 34)
						{
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.bear2s, 0);
							}
						}
					}
				}
			}
			else
			{
				// Away from limit the sprite waits out cooldown and walks again; at limit it waits
				// ammo steps and then attacks.
				if (holder.y != holder.limit)
				{
					if (holder.cooldown > 0)
					{
						--holder.cooldown;
						if (holder.cooldown == 0)
						{
							if (holder.alive != 3)
							{
								holder.setAnimation(4);
								holder.setStatus((byte)3);
							}
						}
					}
				}
				else
				{
					if (holder.ammo > 0)
					{
						--holder.ammo;
						if (holder.alive != 2)
						{
							holder.setAnimation(3);
							holder.setStatus((byte)2);
						}
					}
					else
					{
						if (holder.alive != 4)
						{
							holder.setAnimation(5);
							holder.setStatus((byte)4);
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.attacks, 0);
							}
						}
					}
				}
			}
		}
		else if (holder.type == 11 || holder.type == 33 || holder.type == 40)
		{
			// Status 12 is the revive wait set in collide. frameCount counts it down.
			if (holder.alive == 12)
			{
				// Example: collide sets frameCount 50, so the sprite revives after 50 behaviour
				// steps with hp back at maxHp.
				--holder.frameCount;
				if (holder.frameCount <= 0)
				{
					holder.setAnimation(4);
					holder.setStatus((byte)3);
					holder.hp = holder.maxHp;
				}
			}
			else if (holder.alive == 3)
			{
				// Arriving short of limit starts a 25 step pause in status 4; arriving at limit
				// starts the wait in status 2.
				if (pathing.moveToTarget(holder))
				{
					if (holder.y != holder.limit)
					{
						if (holder.alive != 4)
						{
							holder.setAnimation(5);
							holder.setStatus((byte)4);
							holder.cooldown = 25;
						}
					}
					else
					{
						if (holder.alive != 2)
						{
							holder.setAnimation(3);
							holder.setStatus((byte)2);
						}
					}
				}
			}
			else
			{
				if (holder.y != holder.limit)
				{
					if (holder.cooldown > 0)
					{
						--holder.cooldown;
						if (holder.cooldown == 0)
						{
							if (holder.alive != 3)
							{
								holder.setAnimation(4);
								holder.setStatus((byte)3);
							}
						}
					}
				}
				else
				{
					if (holder.ammo > 0)
					{
						--holder.ammo;
						if (holder.alive != 2)
						{
							holder.setAnimation(3);
							holder.setStatus((byte)2);
						}
					}
					else
					{
						if (holder.alive != 4)
						{
							holder.setAnimation(5);
							holder.setStatus((byte)4);
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.attacks, 0);
							}
						}
					}
				}
			}
		}
		else if (holder.type == 12 || holder.type == 39)
		{
			if (holder.cooldown <= 0)
			{
				// Wanders while ammo lasts, then fires once on entering status 4.
				if (holder.ammo > 0)
				{
					--holder.ammo;
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
					pathing.wander(holder, 50, 50, 50, 50);
				}
				else
				{
					if (holder.alive != 4)
					{
						holder.setAnimation(5);
						holder.setStatus((byte)4);
						if (holder.type == 12)
						{
							// The arguments give the type 13 shot a 7 frame hold, speed 4 and
							// cooldown 1, which type 13 reads as a straight move to its target.
							addSprite(13, (int)holder.x, (int)holder.y, 7,
									holder.limit, 4, 0, 1);
						}
						else if (holder.type == 39)
						{
							// alternates between a single shot and a three-way volley
							if (holder.attackToggle == 0)
							{
								holder.attackToggle = 1;
							}
							else
							{
								holder.attackToggle = 0;
							}
							if (holder.attackToggle == 0 || holder.attackToggle == 1)
							{
								addSprite(13, (int)holder.x, (int)holder.y, 7,
										holder.limit, 4, 0, 1);
							}
							if (holder.attackToggle == 0)
							{
								// Cooldowns 2 and 3 send these two shots along moveAtAngle 240 and
								// 300, with speed 5.
								addSprite(13, (int)holder.x, (int)holder.y, 7,
										holder.limit, 5, 0, 2);
								addSprite(13, (int)holder.x, (int)holder.y, 7,
										holder.limit, 5, 0, 3);
							}
						}
						if (!GameData.isSoundOff())
						{
							SoundManager.playSound(R.raw.npcattacks, 0);
						}
					}
				}
			}
			else
			{
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
				}
			}
		}
		else if (holder.type == 13)
		{
			if (holder.alive == 4)
			{
				// cooldown picks the path, and only the matching call runs because &&
				// short-circuits. On arrival the shot is removed, and it is passed to
				// Stage.session.record only if its x is on screen.
				if ((holder.cooldown == 1 && pathing.moveToTarget(holder))
						|| (holder.cooldown == 2 && pathing.moveAtAngle(holder, 240))
						|| (holder.cooldown == 3 && pathing.moveAtAngle(holder, 300)))
				{
					if (holder.x >= 0
							&& holder.x <= ScreenMetrics.screenWidth)
					{
						holder.setStatus((byte)0);
						holder.hp = 0;
						Stage.session.record(holder);
					}
					else
					{
						holder.setStatus((byte)0);
						holder.hp = 0;
					}
				}
			}
		}
		else if (holder.type == 14)
		{
			if (holder.cooldown <= 0)
			{
				if (holder.ammo > 0)
				{
					--holder.ammo;
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
					pathing.wander(holder, 50, 50, 50, 50);
				}
				else
				{
					// ammo -100 latches one attack choice per empty ammo, so the boss does not
					// choose again on the next step.
					if (holder.ammo != -100)
					{
						holder.ammo = -100;
						// Four choices: one type 15 shot, four type 15 shots held 10 to 25 frames
						// with drift codes 1 to 4, two random enemies through the script, or
						// effect 21.
						int flag = Collision.random(0, 3);
						if (flag == 0)
						{
							if (holder.alive != 4)
							{
								holder.setAnimation(5);
								holder.setStatus((byte)4);
								addSprite(15, (int)holder.x, (int)holder.y, 12, holder.limit, 16, 0, 0);
							}
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.npcattacks, 0);
							}
						}
						else if (flag == 1)
						{
							if (holder.alive != 9)
							{
								holder.setAnimation(6);
								holder.setStatus((byte)9);
								addSprite(15, (int)holder.x, (int)holder.y, 10, holder.limit, 16, 0, 1);
								addSprite(15, (int)holder.x, (int)holder.y, 15, holder.limit, 16, 0, 2);
								addSprite(15, (int)holder.x, (int)holder.y, 20, holder.limit, 16, 0, 3);
								addSprite(15, (int)holder.x, (int)holder.y, 25, holder.limit, 16, 0, 4);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.npcattacks, 0);
								}
							}
						}
						else if (flag == 2)
						{
							if (holder.alive != 10)
							{
								holder.setAnimation(7);
								holder.setStatus((byte)10);
								game.script.spawnRandom(2, game);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.mammoths, 0);
								}
							}
						}
						else if (flag == 3)
						{
							if (holder.alive != 11)
							{
								holder.setAnimation(8);
								holder.setStatus((byte)11);
								effectManager.addEffect(21, (int)holder.x, (int)holder.y, 1, 0, 1.0F);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.hprs, 0);
								}
							}
						}
					}
				}
			}
			else
			{
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
				}
			}
		}
		else if (holder.type == 15 || holder.type == 44)
		{
			if (holder.alive == 4)
			{
				// On arrival the shot is removed and recorded; otherwise cooldown adds a sideways
				// drift each step, 1 and 3 moving left by 4 and 8, 2 and 4 right by 4 and 8, and 0
				// none. Type 44 from boss 43 draws this code at random.
				if (pathing.moveToTarget(holder))
				{
					holder.setStatus((byte)0);
					holder.hp = 0;
					Stage.session.record(holder);
				}
				else if (holder.cooldown == 1)
				{
					holder.x -= 4.0F;
				}
				else if (holder.cooldown == 2)
				{
					holder.x += 4.0F;
				}
				else if (holder.cooldown == 3)
				{
					holder.x -= 8.0F;
				}
				else if (holder.cooldown == 4)
				{
					holder.x += 8.0F;
				}
			}
		}
		else if (holder.type == 22 || holder.type == 23 || holder.type == 24
				|| holder.type == 25)
		{
			// cooldown is the wait before appearing; the sprite then enters at a random edge at
			// height limit, crosses, and removes itself on reaching the far side. Shots pay out
			// coins for it in collide.
			if (holder.cooldown > 0)
			{
				--holder.cooldown;
				if (holder.cooldown <= 0)
				{
					holder.direction = (byte)Collision.random(0, 1);
					if (holder.direction == 0)
					{
						holder.setAnimation(0);
						holder.setStatus((byte)3);
						holder.setPosition(ScreenMetrics.screenWidth, holder.limit);
					}
					else
					{
						holder.setAnimation(2);
						holder.setStatus((byte)3);
						holder.setPosition(0, holder.limit);
					}
				}
			}
			else
			{
				if (holder.direction == 0)
				{
					arrived = pathing.moveLeft(holder);
				}
				else
				{
					arrived = pathing.moveRight(holder);
				}
				if (arrived)
				{
					holder.setStatus((byte)0);
					holder.hp = 0;
				}
			}
		}
		else if (holder.type == 31)
		{
			// Same crossing as types 22 to 25, but it moves only in status 3, so once a shot locks
			// it in status 5 it stops.
			if (holder.cooldown <= 0)
			{
				if (holder.alive == 3)
				{
					if (holder.direction == 0)
					{
						arrived = pathing.moveLeft(holder);
					}
					else
					{
						arrived = pathing.moveRight(holder);
					}
					if (arrived)
					{
						holder.setStatus((byte)0);
						holder.hp = 0;
					}
				}
			}
			else
			{
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					holder.setAnimation(4);
					holder.setStatus((byte)3);
					holder.direction = (byte)Collision.random(0, 1);
					if (holder.direction == 0)
					{
						holder.setPosition(ScreenMetrics.screenWidth, holder.limit);
					}
					else
					{
						holder.setPosition(0, holder.limit);
					}
				}
			}
		}
		else if (holder.type == 42)
		{
		}
		else if (holder.type == 43)
		{
			if (holder.cooldown <= 0)
			{
				if (holder.ammo > 0)
				{
					--holder.ammo;
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
					pathing.wander(holder, 50, 50, 50, 50);
				}
				else
				{
					if (holder.ammo != -100)
					{
						holder.ammo = -100;
						// Three choices: a type 44 shot with random drift, 2 or 3 random enemies,
						// or 3 or 4 type 45 sprites spread across the screen at limit, each held
						// 30 frames with ammo 50.
						int flag = Collision.random(0, 2);
						if (flag == 0)
						{
							if (holder.alive != 4)
							{
								holder.setAnimation(5);
								holder.setStatus((byte)4);
								addSprite(44, (int)holder.x, (int)holder.y, 5, holder.limit,
										16, 0, Collision.random(0, 4));
							}
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.npcattacks, 0);
							}
						}
						else if (flag == 1)
						{
							if (holder.alive != 10)
							{
								holder.setAnimation(6);
								holder.setStatus((byte)10);
								int amon = Collision.random(2, 3);
								game.script.spawnRandom(amon, game);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.bosss, 0);
								}
							}
						}
						else if (flag == 2)
						{
							if (holder.alive != 10)
							{
								holder.setAnimation(6);
								holder.setStatus((byte)10);
								int count = Collision.random(3, 4);
								int gaster = 0;
								while (gaster < count)
								{
									addSprite(45,
											Collision.random(
													SpriteManager
															.getSpriteWidth(45)
															/ 2,
													ScreenMetrics.screenWidth
															- SpriteManager
																	.getSpriteWidth(45)
															/ 2),
											holder.limit, 30, 0, 0, 50, 0);
									++gaster;
								}
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.bosss, 0);
								}
								return;
							}
						}
					}
				}
			}
			else
			{
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
				}
			}
		}
		else if (holder.type == 45)
		{
			// Counts its ammo down and switches to status 4 on the step it reaches 0.
			if (holder.ammo > 0)
			{
				--holder.ammo;
				if (holder.ammo == 0)
				{
					holder.setAnimation(5);
					holder.setStatus((byte)4);
				}
			}
		}
		else if (holder.type == 46)
		{
			// Saved on every step, before any early exit, so minions always chase the latest
			// position. The field belongs to the world, so with two type 46 sprites the one
			// stepped last wins.
			lastX = (int)holder.x;
			lastY = (int)holder.y;
			if (holder.cooldown <= 0)
			{
				if (holder.ammo > 0)
				{
					--holder.ammo;
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
					pathing.wander(holder, 50, 50, 50, 50);
				}
				else
				{
					if (holder.ammo != -100)
					{
						holder.ammo = -100;
						// Four choices: a type 48 shot, two type 49 minions unless some are
						// already out, five type 47 shots on paths 5 down to 1, or two random
						// enemies.
						int flag = Collision.random(0, 3);
						if (flag == 0)
						{
							if (holder.alive != 4)
							{
								holder.setAnimation(5);
								holder.setStatus((byte)4);
								addSprite(48, (int)holder.x, (int)holder.y, 14, holder.limit, 8, 0, 0);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.npcattacks, 0);
								}
							}
						}
						else if (flag == 1)
						{
							if (holder.alive != 10 && !bossActive)
							{
								holder.setAnimation(6);
								holder.setStatus((byte)10);
								// Minions start with cooldown 400 and limit 0; only their speed
								// arguments, 0 and 180, differ.
								addSprite(49, (int)holder.x, (int)holder.y, 12, 0, 0, 0, 400);
								addSprite(49, (int)holder.x, (int)holder.y, 12, 0, 180, 0, 400);
								bossActive = true;
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.bosss, 0);
								}
							}
						}
						else if (flag == 2)
						{
							if (holder.alive != 10)
							{
								holder.setAnimation(7);
								holder.setStatus((byte)10);
								for (int count = 5; count > 0; --count)
								{
									addSprite(47, (int)holder.x, (int)holder.y, 20, holder.limit,
											8, 0, count);
								}
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.npcattacks, 0);
								}
								return;
							}
						}
						else if (flag == 3)
						{
							if (holder.alive != 10)
							{
								holder.setAnimation(8);
								holder.setStatus((byte)10);
								game.script.spawnRandom(2, game);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.bosss, 0);
								}
							}
						}
					}
				}
			}
			else
			{
				--holder.cooldown;
				if (holder.cooldown == 0)
				{
					if (holder.alive != 3)
					{
						holder.setAnimation(4);
						holder.setStatus((byte)3);
					}
					// Ending the boss pause clears bossActive, which makes every type 49 drop its
					// cooldown to 0 and die on its next step.
					bossActive = false;
				}
			}
		}
		else if (holder.type == 47)
		{
			if (holder.alive == 4)
			{
				// Path codes 1 to 5 map to the target and to moveAtAngle 255, 240, 285 and 300;
				// the boss fires one shot on each.
				if ((holder.cooldown == 1 && pathing.moveToTarget(holder))
						|| (holder.cooldown == 2 && pathing.moveAtAngle(holder, 255))
						|| (holder.cooldown == 3 && pathing.moveAtAngle(holder, 240))
						|| (holder.cooldown == 4 && pathing.moveAtAngle(holder, 285))
						|| (holder.cooldown == 5 && pathing.moveAtAngle(holder, 300)))
				{
					if (holder.x >= 0
							&& holder.x <= ScreenMetrics.screenWidth)
					{
						holder.setStatus((byte)0);
						holder.hp = 0;
						Stage.session.record(holder);
					}
					else
					{
						// A shot that lands off screen misses the wall but is still removed.
						holder.setStatus((byte)0);
						holder.hp = 0;
					}
				}
			}
		}
		else if (holder.type == 48)
		{
			if (holder.alive == 4 && pathing.moveToTarget(holder))
			{
				holder.setStatus((byte)0);
				holder.hp = 0;
				Stage.session.record(holder);
			}
		}
		else if (holder.type == 49)
		{
			if (holder.cooldown > 0)
			{
				// Homes on the boss's last saved position for up to cooldown steps; its death
				// clears bossActive so the boss can summon again.
				pathing.moveToward(holder, lastX, lastY);
				--holder.cooldown;
				if (!bossActive)
				{
					holder.cooldown = 0;
				}
			}
			else
			{
				holder.setStatus((byte)0);
				holder.hp = 0;
				bossActive = false;
			}
		}
	}

	/**
	 * Applies one shot (holder) to every overlapping sprite it has not met yet. Damage comes from
	 * SpriteManager.getSpawnCount for the shot's type; then the target's type and the shot's
	 * waitTimer, animation row and type decide extra effects and whether the shot is used up,
	 * often ending the scan with break. Area shots grow their hit box and restart the scan by
	 * setting i to -1, and the seen-id list stops the first target being hit twice.
	 */
	public void collide(Stage game, Sprite holder)
	{
		for (int i = 0; i < sprites.size(); i++)
		{
			if (!Collision.intersects(holder.getHitBox(), sprites.get(i).getHitBox())
					|| !holder.isNewId(sprites.get(i).timestamp)
					|| sprites.get(i).paused)
			{
				continue;
			}
			int impactDamage = SpriteManager
					.getSpawnCount(holder.type);
			// Shots 76 to 78 deal a flat 6 to bosses 14 and 43.
			if ((sprites.get(i).type == 14 || sprites.get(i).type == 43)
					&& (holder.type == 76 || holder.type == 77 || holder.type == 78))
			{
				impactDamage = 6;
			}
			// The id is recorded before the filters below, so enemy shots 13, 15, 44, 47 and 48
			// are marked seen and the shot passes through them untouched.
			holder.addSeenId(sprites.get(i).timestamp);
			if (sprites.get(i).type == 13 || sprites.get(i).type == 15
					|| sprites.get(i).type == 44 || sprites.get(i).type == 48 || sprites.get(i).type == 47)
			{
				continue;
			}
			// Statuses 0, 6 and 7 cannot be hit, nor types 9 and 38 in status 3, unless the sprite
			// is stunned (delay above 0) with hp left.
			boolean hittable = sprites.get(i).alive == 1 || sprites.get(i).alive == 2
					|| sprites.get(i).alive == 4 || sprites.get(i).alive == 10
					|| sprites.get(i).alive == 12 || sprites.get(i).alive == 5
					|| sprites.get(i).alive == 8 || sprites.get(i).alive == 9
					|| sprites.get(i).alive == 11
					|| (sprites.get(i).type != 9 && sprites.get(i).type != 38 && sprites.get(i).alive == 3)
					|| (sprites.get(i).delay > 0 && sprites.get(i).hp > 0);
			if (!hittable)
			{
				continue;
			}
			if (sprites.get(i).step > 0)
			{
				holder.visible = false;
				holder.setStatus((byte)0);
				break;
			}
			// A locked shot deals no more damage and only carries effects. Shots 76 to 78 are
			// unlocked again at the end of each hit, so sprites found in their grown box also take
			// damage.
			if (!holder.locked)
			{
				if (sprites.get(i).type == 36)
				{
					// Type 36 takes damage only when bloated (scale above 1), stunned, or hit by
					// rows 5, 9 or 11; such a hit also ends the swallowed state.
					if (sprites.get(i).scale > 1.0F
							|| sprites.get(i).delay > 0
							|| holder.getAnimRow() == 5
							|| holder.getAnimRow() == 9
							|| holder.getAnimRow() == 11)
					{
						sprites.get(i).hp -= impactDamage;
						sprites.get(i).reversed = false;
						sprites.get(i).hidden = false;
					}
				}
				else
				{
					sprites.get(i).hp -= impactDamage;
					sprites.get(i).reversed = false;
					if (sprites.get(i).type == 14)
					{
						if (!GameData.isSoundOff())
						{
							SoundManager.playSound(R.raw.bosshurts, 0);
						}
					}
					else
					{
						if (Collision.random(0, 1) == 0)
						{
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.npchurts, 0);
							}
						}
						else
						{
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.npchurt1s, 0);
							}
						}
					}
				}
			}
			// A hit locks type 31 in status 5, which stops its crossing and lets update drop a
			// pickup when it is removed.
			if (sprites.get(i).type == 31)
			{
				sprites.get(i).setAnimation(1);
				sprites.get(i).setStatus((byte)5);
				sprites.get(i).locked = true;
			}
			else if (sprites.get(i).type == 22
					|| sprites.get(i).type == 23
					|| sprites.get(i).type == 24
					|| sprites.get(i).type == 25)
			{
				// Coin critters always use up the shot. On a kill they pay Collision.random coins
				// by type (5 to 10, 2 to 8, 1 to 5, or 1) into both score and coins; otherwise
				// they flinch in the row for their direction.
				holder.visible = false;
				holder.setStatus((byte)0);
				if (sprites.get(i).hp <= 0)
				{
					sprites.get(i).setStatus((byte)0);
					int money = 0;
					if (sprites.get(i).type == 22)
					{
						money = Collision.random(5, 10);
					}
					else if (sprites.get(i).type == 23)
					{
						money = Collision.random(2, 8);
					}
					else if (sprites.get(i).type == 24)
					{
						money = Collision.random(1, 5);
					}
					else if (sprites.get(i).type == 25)
					{
						money = Collision.random(1, 1);
					}
					game.score += money;
					game.scoreBoard.setScore(game.score);
					game.coins += money;
					effectManager.addNumber(1, (int)sprites.get(i).x,
							(int)sprites.get(i).y
									- SpriteManager
											.getSpriteHeight(sprites.get(i).type)
									/ 2, money);
					if (!GameData.isSoundOff())
					{
						SoundManager.playSound(R.raw.npcdies, 0);
					}
				}
				else
				{
					if (sprites.get(i).direction == 0)
					{
						sprites.get(i).setAnimation(1);
						sprites.get(i).setStatus((byte)5);
					}
					else
					{
						sprites.get(i).setAnimation(3);
						sprites.get(i).setStatus((byte)5);
					}
				}
				effectManager.addNumber(0, (int)sprites.get(i).x,
						(int)sprites.get(i).y
								- SpriteManager.getSpriteHeight(sprites.get(i).type)
								/ 2, 0);
			}
			else if (sprites.get(i).type == 36
					&& sprites.get(i).scale == 1.0F
					&& sprites.get(i).delay <= 0 && holder.getAnimRow() != 5
					&& holder.getAnimRow() != 9
					&& holder.getAnimRow() != 11)
			{
				// swallows ordinary shots
				holder.visible = false;
				holder.setStatus((byte)0);
				sprites.get(i).hidden = true;
				sprites.get(i).setAnimation(5);
				if (!GameData.isSoundOff())
				{
					SoundManager.playSound(R.raw.eats, 0);
				}
				break;
			}
			else if (sprites.get(i).type == 49)
			{
				// Minions are immune: the shot is used up and their hp is refilled.
				holder.visible = false;
				holder.setStatus((byte)0);
				sprites.get(i).hp = sprites.get(i).maxHp;
				sprites.get(i).setAnimation(3);
				sprites.get(i).setStatus((byte)2);
				break;
			}
			else if (sprites.get(i).step <= 0)
			{
				if (sprites.get(i).hp <= 0)
				{
					sprites.get(i).reversed = false;
					if (sprites.get(i).landed)
					{
						effectManager.removeEffect(17, sprites.get(i).lastFrame);
						sprites.get(i).landed = false;
					}
					// Each kill of boss 14, 43 or 46 adds one to stat 3 in GameData.
					if (sprites.get(i).type == 14
							|| sprites.get(i).type == 43
							|| sprites.get(i).type == 46)
					{
						GameData.incrementStat(3, 1);
					}
					if (sprites.get(i).type == 40)
					{
						// A kill outside status 12 starts a 50 step revive wait with 10 hp and
						// clears stun and slow; a kill during that wait is final.
						if (sprites.get(i).alive != 12)
						{
							sprites.get(i).setAnimation(6);
							sprites.get(i).setStatus((byte)12);
							sprites.get(i).hp = 10;
							sprites.get(i).frameCount = 50;
							sprites.get(i).delay = 0;
							sprites.get(i).setDone(false);
							sprites.get(i).bonusTimer = 0;
							effectManager.removeEffect(30, sprites.get(i).blinkTimer);
						}
						else
						{
							sprites.get(i).setAnimation(2);
							sprites.get(i).setStatus((byte)6);
							game.onSpriteHit(sprites.get(i));
							game.ticker.type = sprites.get(i).type;
							game.ticker.record(game);
							if (!GameData.isSoundOff())
							{
								SoundManager.playSound(R.raw.npcdies, 0);
							}
						}
					}
					else if (sprites.get(i).type == 81)
					{
						// release the enemy this one was holding
						int t0 = 0;
						while (t0 < getSprites().size())
						{
							if (getSprites().get(t0).type == 81)
							{
								++t0;
								continue;
							}
							if (getSprites().get(t0).gap == sprites.get(i).gap)
							{
								getSprites().get(t0).gap = 0;
								getSprites().get(t0).paused = false;
								break;
							}
							++t0;
						}
						sprites.get(i).setAnimation(2);
						sprites.get(i).setStatus((byte)6);
						game.onSpriteHit(sprites.get(i));
						effectManager.removeEffect(30, sprites.get(i).blinkTimer);
						if (!GameData.isSoundOff())
						{
							SoundManager.playSound(R.raw.water2s, 0);
						}
					}
					else
					{
						// Ordinary kill: stun and slow are cleared. A shot with waitTimer 3
						// launches targets outside the listed boss and shot types into the air for
						// updateFlying, with ticks from Collision.random(30, 150) and counter 40;
						// any other shot plays the death row in status 6.
						sprites.get(i).delay = 0;
						sprites.get(i).setDone(false);
						sprites.get(i).bonusTimer = 0;
						if (holder.waitTimer == 3)
						{
							if (sprites.get(i).type != 14
									&& sprites.get(i).type != 15
									&& sprites.get(i).type != 43
									&& sprites.get(i).type != 45
									&& sprites.get(i).type != 44
									&& sprites.get(i).type != 49
									&& sprites.get(i).type != 48
									&& sprites.get(i).type != 47)
							{
								if (!sprites.get(i).fired)
								{
									sprites.get(i).fired = true;
									sprites.get(i).ticks = Collision
											.random(30, 150);
									sprites.get(i).counter = 40;
									if (!GameData.isSoundOff())
									{
										SoundManager.playSound(R.raw.npcflys, 0);
									}
								}
							}
						}
						else
						{
							sprites.get(i).setAnimation(2);
							sprites.get(i).setStatus((byte)6);
						}
						game.onSpriteHit(sprites.get(i));
						effectManager.removeEffect(30, sprites.get(i).blinkTimer);
						game.ticker.type = sprites.get(i).type;
						game.ticker.record(game);
					}
				}
				else
				{
					// Surviving, unstunned targets flinch in status 5 with row 1, or row 6 for
					// type 35 facing the other way; type 81 does not flinch.
					if (sprites.get(i).delay <= 0)
					{
						if (sprites.get(i).type == 35)
						{
							if (sprites.get(i).direction == 0)
							{
								sprites.get(i).setAnimation(1);
							}
							else
							{
								sprites.get(i).setAnimation(6);
							}
							sprites.get(i).setStatus((byte)5);
						}
						else if (sprites.get(i).type == 79)
						{
							sprites.get(i).setAnimation(1);
							sprites.get(i).setStatus((byte)5);
						}
						else if (sprites.get(i).type != 81)
						{
							sprites.get(i).setAnimation(1);
							sprites.get(i).setStatus((byte)5);
						}
					}
					// waitTimer 2 stuns for 25, 38 or 50 frames for shot types 57, 58 or 59 (25
					// for any other type), with a marker effect while hp remains.
					if (holder.waitTimer == 2)
					{
						if (sprites.get(i).type != 13
								&& sprites.get(i).type != 81
								&& sprites.get(i).type != 14
								&& sprites.get(i).type != 15
								&& sprites.get(i).type != 43
								&& sprites.get(i).type != 45
								&& sprites.get(i).type != 44
								&& sprites.get(i).type != 49
								&& sprites.get(i).type != 48
								&& sprites.get(i).type != 47)
						{
							sprites.get(i).delay = 25;
							if (holder.type == 57)
							{
								sprites.get(i).delay = 25;
							}
							else if (holder.type == 58)
							{
								sprites.get(i).delay = 38;
							}
							else if (holder.type == 59)
							{
								sprites.get(i).delay = 50;
							}
							sprites.get(i).bonusTimer = 0;
							sprites.get(i).setDone(false);
							if (sprites.get(i).hp > 0)
							{
								effectManager.attachEffect(sprites.get(i), 30,
										(int)sprites.get(i).x,
										(int)sprites.get(i).y
												- SpriteManager
														.getSpriteHeight(sprites
																.get(i).type),
										1, sprites.get(i).delay);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.vertigos, 0);
								}
							}
							countEffectHit();
						}
					}
					else if (holder.waitTimer == 4)
					{
						// waitTimer 4 starts damage over time: 75 frames with a bite every 25 of
						// up to 10 hp, shown by the status icon.
						if (sprites.get(i).type != 13
								&& sprites.get(i).type != 81
								&& sprites.get(i).type != 14
								&& sprites.get(i).type != 15
								&& sprites.get(i).type != 43
								&& sprites.get(i).type != 45
								&& sprites.get(i).type != 44
								&& sprites.get(i).type != 49
								&& sprites.get(i).type != 48
								&& sprites.get(i).type != 47)
						{
							sprites.get(i).shotCount = 75;
							sprites.get(i).spawnTimer = 25;
							sprites.get(i).dropCount = 10;
							sprites.get(i).exploded = true;
							countEffectHit();
						}
					}
					else if (holder.waitTimer == 1
							&& sprites.get(i).type != 43
							&& sprites.get(i).type != 45
							&& sprites.get(i).type != 44
							&& sprites.get(i).type != 14
							&& sprites.get(i).type != 15
							&& sprites.get(i).type != 81
							&& sprites.get(i).delay <= 0
							&& sprites.get(i).bonusTimer == 0)
					{
						// waitTimer 1 slows an unstunned, unslowed target through bonusTimer: 50
						// frames for shot 28, 100 for shot 50 and 75 for shot 64.
						if (holder.type == 28)
						{
							sprites.get(i).bonusTimer = 50;
						}
						else if (holder.type == 50)
						{
							sprites.get(i).bonusTimer = 100;
						}
						else if (holder.type == 64)
						{
							sprites.get(i).bonusTimer = 75;
						}
						countEffectHit();
					}
				}
				// Every hit reaching this point shows effect 29 at mid-height and a popup with
				// impactDamage.
				effectManager.addEffect(29, (int)sprites.get(i).x,
						(int)sprites.get(i).y
								- SpriteManager.getSpriteHeight(sprites.get(i).type)
								/ 2, 1, 50, 1.0F);
				addPopup((int)sprites.get(i).x, (int)sprites.get(i).y, impactDamage);
				if (holder.getAnimRow() == 7)
				{
					// A row-7 shot starts hitFx at most once. The stop at the end of collide
					// runs only when no hit started it.
					if (holder.enabled)
					{
						game.fragments.start(game, (int)sprites.get(i).x,
								(int)sprites.get(i).y);
						holder.enabled = false;
					}
				}
				else if (holder.getAnimRow() == 5
						|| holder.getAnimRow() == 9
						|| holder.getAnimRow() == 11)
				{
					// Rows 5, 9 and 11 always use up the shot at the first target; mission
					// progress counts only when that target ended in status 6 or 0.
					holder.visible = false;
					holder.setStatus((byte)0);
					if (sprites.get(i).alive != 6
							&& sprites.get(i).alive != 0)
					{
						break;
					}
					game.addMissionProgress();
					break;
				}
				else if (holder.getAnimRow() == 3 && !holder.locked)
				{
					// Row 3 shots lock on their first target and can start fragments only while
					// lives is 0 and the shot is enabled.
					holder.locked = true;
					if (holder.lives == 0 && holder.enabled)
					{
						game.fragments.start(game, (int)sprites.get(i).x,
								(int)sprites.get(i).y);
					}
					// area shots grow their hit box and rescan every sprite
					if (holder.type == 57
							|| holder.type == 58
							|| holder.type == 59)
					{
						// The new box spans k half-widths and k half-heights either side of the
						// shot's position, k being 2, 3 or 5 for types 57, 58 and 59.
						if (holder.type == 57)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 2,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 2,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 2,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 2);
						}
						else if (holder.type == 58)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 3,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 3,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 3,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 3);
						}
						else if (holder.type == 59)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 5,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 5,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 5,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 5);
						}
						// waitTimer 2 makes the rescan stun every other sprite in the box; the
						// target just hit is stunned here, since the waitTimer check above ran
						// before the value was set.
						holder.waitTimer = 2;
						if (sprites.get(i).type != 13
								&& sprites.get(i).type != 81
								&& sprites.get(i).type != 14
								&& sprites.get(i).type != 15
								&& sprites.get(i).type != 43
								&& sprites.get(i).type != 45
								&& sprites.get(i).type != 44
								&& sprites.get(i).type != 49
								&& sprites.get(i).type != 48
								&& sprites.get(i).type != 47)
						{
							sprites.get(i).delay = 25;
							if (holder.type == 57)
							{
								sprites.get(i).delay = 25;
							}
							else if (holder.type == 58)
							{
								sprites.get(i).delay = 38;
							}
							else if (holder.type == 59)
							{
								sprites.get(i).delay = 50;
							}
							sprites.get(i).bonusTimer = 0;
							sprites.get(i).setDone(false);
							if (sprites.get(i).hp > 0)
							{
								effectManager.attachEffect(sprites.get(i), 30,
										(int)sprites.get(i).x,
										(int)sprites.get(i).y
												- SpriteManager
														.getSpriteHeight(sprites
																.get(i).type),
										1, sprites.get(i).delay);
								if (!GameData.isSoundOff())
								{
									SoundManager.playSound(R.raw.vertigos, 0);
								}
							}
							countEffectHit();
						}
						// Restart the scan with the grown box; the shot stays locked, so the
						// others are stunned but take no damage.
						i = -1;
					}
					else if (holder.type == 54
							|| holder.type == 55
							|| holder.type == 56)
					{
						if (holder.type == 54)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 2,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 2,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 2,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 2);
						}
						else if (holder.type == 55)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 3,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 3,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 3,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 3);
						}
						else if (holder.type == 56)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 4,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 4,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 4,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 4);
						}
						// waitTimer 4 gives the rest of the box the same damage over time on the
						// rescan; k here is 2, 3 or 4 for types 54, 55 and 56.
						holder.waitTimer = 4;
						if (sprites.get(i).type != 13
								&& sprites.get(i).type != 81
								&& sprites.get(i).type != 14
								&& sprites.get(i).type != 15
								&& sprites.get(i).type != 43
								&& sprites.get(i).type != 45
								&& sprites.get(i).type != 44
								&& sprites.get(i).type != 49
								&& sprites.get(i).type != 48
								&& sprites.get(i).type != 47)
						{
							sprites.get(i).shotCount = 75;
							sprites.get(i).spawnTimer = 25;
							sprites.get(i).dropCount = 10;
							sprites.get(i).exploded = true;
							countEffectHit();
						}
						i = -1;
					}
					else if (holder.type == 76
							|| holder.type == 77
							|| holder.type == 78)
					{
						if (holder.type == 76)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 2,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 2,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 2,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 2);
						}
						else if (holder.type == 77)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 3,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 3,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 3,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 3);
						}
						else if (holder.type == 78)
						{
							holder.setHitBox(
									holder.x
											- SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 4,
									holder.y
											- SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 4,
									holder.x
											+ SpriteManager
													.getSpriteWidth(holder.type)
											/ 2 * 4,
									holder.y
											+ SpriteManager
													.getSpriteHeight(holder.type)
											/ 2 * 4);
						}
						// Types 76 to 78 (k of 2, 3 or 4) rescan once: the shot is set to status 0
						// before restarting, so later row 3 hits do not restart the scan again.
						if (holder.alive != 0)
						{
							i = -1;
							holder.setStatus((byte)0);
						}
					}
				}
			}
			// Hit handling for locked single shots; area types 54 to 59 skip it and are used up
			// after the loop instead.
			if (holder.type != 57 && holder.type != 58 && holder.type != 59
					&& holder.type != 54 && holder.type != 55 && holder.type != 56
					&& holder.locked)
			{
				// Piercing shots: lives grows by one per hit and the shot is used up when it
				// reaches turns. Example: from lives 0 with turns 3 it unlocks after the first two
				// hits and ends on the third. Types 61 and 62 also leave 50 or 75 frames of damage
				// over time, biting every 25.
				if (holder.type == 60
						|| holder.type == 61
						|| holder.type == 62)
				{
					++holder.lives;
					if (holder.lives >= holder.turns)
					{
						holder.visible = false;
						holder.setStatus((byte)0);
						break;
					}
					holder.locked = false;
					if (holder.type == 61
							|| holder.type == 62)
					{
						if (holder.type == 61)
						{
							sprites.get(i).shotCount = 50;
						}
						else if (holder.type == 62)
						{
							sprites.get(i).shotCount = 75;
						}
						sprites.get(i).spawnTimer = 25;
						sprites.get(i).dropCount = 10;
					}
				}
				else if (holder.type == 72
						|| holder.type == 73
						|| holder.type == 74)
				{
					// Same piercing count; each hit also slows a fresh, living, unstunned target
					// for 25, 50 or 75 frames by shot type 72, 73 or 74.
					++holder.lives;
					if (holder.lives >= holder.turns)
					{
						holder.visible = false;
						holder.setStatus((byte)0);
						break;
					}
					holder.locked = false;
					if (sprites.get(i).type != 43
							&& sprites.get(i).type != 45
							&& sprites.get(i).type != 44
							&& sprites.get(i).type != 14
							&& sprites.get(i).type != 15
							&& sprites.get(i).type != 81
							&& sprites.get(i).delay <= 0
							&& sprites.get(i).bonusTimer == 0
							&& sprites.get(i).hp > 0)
					{
						if (holder.type == 72)
						{
							sprites.get(i).bonusTimer = 25;
						}
						else if (holder.type == 73)
						{
							sprites.get(i).bonusTimer = 50;
						}
						else if (holder.type == 74)
						{
							sprites.get(i).bonusTimer = 75;
						}
						countEffectHit();
					}
				}
				else if (holder.type == 76
						|| holder.type == 77
						|| holder.type == 78)
				{
					// Clearing locked lets 76 to 78 damage each sprite in the grown box; clearing
					// enabled stops later hits from starting fragments.
					holder.locked = false;
					holder.enabled = false;
				}
				else if (holder.type == 51
						|| holder.type == 52
						|| holder.type == 53)
				{
					// Types 51 to 53 end at their first locked hit and cannot start fragments
					// afterwards.
					holder.enabled = false;
					holder.visible = false;
					holder.setStatus((byte)0);
					break;
				}
				else
				{
					holder.visible = false;
					holder.setStatus((byte)0);
					break;
				}
			}
		}
		// Area shots that hit anything are used up only once the whole scan is done.
		if ((holder.type == 57 || holder.type == 58 || holder.type == 59
				|| holder.type == 54 || holder.type == 55 || holder.type == 56
				|| holder.type == 76 || holder.type == 77 || holder.type == 78)
				&& holder.locked)
		{
			holder.visible = false;
			holder.setStatus((byte)0);
		}
		if (holder.getAnimRow() == 7 && holder.enabled)
		{
			game.fragments.stop();
			holder.enabled = false;
		}
	}

	/**
	 * Each call adds a new popup; update drops it once its own draw has faded it out.
	 */
	private void addPopup(int x, int y, int impactDamage)
	{
		DamagePopup impactPopup = new DamagePopup();
		impactPopup.start(x, y, impactDamage);
		popups.add(impactPopup);
	}

	// sprites knocked into the air bounce off the side walls until they leave the screen
	private void updateFlying(Sprite holder)
	{
		if (holder.fired)
		{
			// Spins 30 per step and moves by Collision.offsetX and offsetY of ticks and counter,
			// truncated to whole pixels.
			holder.angle += 30.0F;
			holder.x += (int)Collision.offsetX(holder.ticks, holder.counter);
			holder.y += (int)Collision.offsetY(holder.ticks, holder.counter);
			if (holder.x - SpriteManager.getSpriteWidth(holder.type) / 2 < 0.0F)
			{
				// Hitting a side wall mirrors ticks about 90 and reverses the spin. Example: 30
				// becomes 150, and 150 becomes 30.
				holder.ticks = 90 - (holder.ticks - 90);
				holder.angle = -holder.angle;
			}
			else if (holder.x + SpriteManager.getSpriteWidth(holder.type) / 2 > ScreenMetrics.screenWidth)
			{
				holder.ticks = 90 - holder.ticks + 90;
				holder.angle = -holder.angle;
			}
			// Leaving the top or either side ends the flight: hp 0 and status 0 let update remove
			// the sprite, and selected is set.
			if (holder.y < 0.0F || holder.x < 0.0F || holder.x > ScreenMetrics.screenWidth)
			{
				holder.hp = 0;
				holder.fired = false;
				holder.selected = true;
				holder.setStatus((byte)0);
			}
		}
	}

	public EffectManager getEffectManager()
	{
		return effectManager;
	}

	/**
	 * Read back through getEffectHitCount; collide calls it once per stun, slow or damage over
	 * time it starts.
	 */
	public void countEffectHit()
	{
		++effectHits;
	}

	public int getEffectHitCount()
	{
		return effectHits;
	}

	public int getSummonCount()
	{
		return summonCount;
	}

	/** Shows the frozen look (set 100, row a) on sprite i (FarmMenu's freezing bomb). */
	public void strike(int i, int a)
	{
		shadowLayer.moveEffect(i, a);
	}

	/**
	 * A floating damage number that ages by two per draw, rising and fading as it ages, and turns
	 * inactive on its fifteenth draw.
	 */
	private class DamagePopup
	{
		private boolean active;
		private int age;
		private int value;
		private int x;
		private int y;

		public void start(int x, int y, int value)
		{
			this.x = x;
			this.y = y;
			active = true;
			age = 0;
			this.value = value;
		}

		public boolean isActive()
		{
			return active;
		}

		public void draw(Canvas canvas)
		{
			if (active)
			{
				int digits = 1;
				Paint paint = new Paint();
				// Example: at age 10 alpha is 165 and the text sits 10 pixels above its start; the
				// last visible draw, at age 28, has alpha 3.
				age += 2;
				if (age < 30)
				{
					paint.setAlpha(255 - age * 9);
					int temp = value;
					while (temp / 10 > 0)
					{
						digits++;
						temp /= 10;
					}
					// A zero value is never drawn, though the popup still runs its full lifetime.
					if (value != 0)
					{
						DrawHelper.drawText(canvas, digitSprites, x, y - 16.0F
								* ScreenMetrics.scale - age, digitChars, value + "",
								paint, (byte)4, 0.0F);
					}
				}
				else
				{
					active = false;
				}
			}
		}
	}
}
