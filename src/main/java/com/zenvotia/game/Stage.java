/*
 * Runs one playable stage: isFinished builds every subsystem from the GameState, update steps them
 * in a fixed order each frame, draw layers them, and onTouch and onKey route input, while advance
 * releases them all. The Stage is handed as `this` to most subsystem calls, so its public fields
 * are the state those subsystems read and write; session is static and is replaced on each build.
 * A frame first handles the restart flag, a pending back press, a finished session and a blocking
 * tutorial step. Only then does it run the gameplay steps, finishing with the end checks. Missions
 * are updated during play and resolved at the end, and saveProgress packs the outcome into one
 * flat integer list for GameData.save.
 */
package com.zenvotia.game;

import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.SoundManager;
import com.raldabex.ScriptRunner;
import com.e.cards.Assets;
import com.e.cards.GameData;
import com.e.cards.MemoryCardScene;
import com.e.cards.MainMenuScreen;
import com.e.cards.ResultScreen;

import java.util.ArrayList;

/**
 * Subsystems receive this object and work on its public fields, so changing a field's meaning
 * affects every subsystem that reads it.
 */
public class Stage extends GameObject {
	public GameState gameState;
	/**
	 * Set once checkStageEnd has pushed the result screen, so later frames cannot push it again;
	 * isFinished clears it for a new run.
	 */
	private boolean finished = false;
	/**
	 * Set by onKey and consumed by the next update, which saves and opens the pause screen once
	 * per press.
	 */
	private boolean backPressed = false;
	public ArrayList<LaunchEffect> launchEffects;
	public int stageH;
	public boolean effectUnlocked;
	public int fireLevel;
	public ItemManager itemManager;
	public ScoreBoard scoreBoard;
	public Fragments fragments;
	public FarmMenu farmMenu;
	public EffectSequence effects;
	/**
	 * isFinished sets this to 3, and each accepted tryLaunchEffect spends one, so a run gets at
	 * most three launch effects.
	 */
	private byte launchCharges;
	/**
	 * Frames left before another launch effect may start; tryLaunchEffect sets it to 100 and
	 * update lowers it by one per gameplay frame, never below 0.
	 */
	private int cooldown;
	/**
	 * Static, so every Stage shares it; each call to isFinished replaces it with a new Session.
	 */
	public static Session session;
	public Background background;
	public TextTable table;
	public Ticker ticker;
	public Launcher launcher;
	public SmokeEffect hazards;
	public Pickups pickups;
	public DoorPanel projectiles;
	public Sparks sparks;
	public Movement movement;
	public EnemyAi enemyAi;
	public Leaves leaves;
	public BubbleEffect bubbles;
	public GuidanceHint guide;
	public Tutorial tutorial;
	public MissionTable missions;
	public Combat combat;
	public EntityPool entities;
	public BattleWorld world;
	public LevelData levelData;
	public TurnController turns;
	public Player player;
	public Hud hud;
	public ScriptRunner script;
	/**
	 * Counts finished bursts of types 51 to 53 and is passed with each burst shot; single shots
	 * pass 0 instead.
	 */
	public int ff;
	public int levelIndex;
	public int coins;
	public int bonus;
	public int mode;
	public int timeLimit;
	/**
	 * Countdown for autoFire: it fires when this reaches 0 or below and then resets it to 4.
	 */
	private int range;
	public boolean tutorialMode;
	public int baseWidth;
	/**
	 * Projectile type used by autoFire and by setVariant; it is forced to 0 in tutorial mode.
	 */
	public int kind;	
	/**
	 * Derived from kind by setVariant and passed to table.init and levelData.init, so it must be
	 * set before those run.
	 */
	public int vord;
	public ArrayList<Popup> popups;
	/**
	 * Ids appended after the item slots in saveProgress, each written as the triple (id, 1, 0).
	 */
	public ArrayList<Integer> pendingIds;
	public int score;
	public int combo;
	public int bestCombo;
	public int boostTimer;
	public boolean firstLaunch;
	public int count;
	public ItemSlots itemSlots;

	/**
	 * Leaves tutorialMode false. All subsystem fields stay null until isFinished builds them, so
	 * update, draw, onTouch and onKey must not run before that.
	 */
	public Stage() {
	}

	/** A stage in tutorial mode plays script 60 with the base tomato. */
	public Stage(boolean tutorialMode) {
		this.tutorialMode = tutorialMode;
	}

	@Override
	public void update() {

		// A restart rebuilds the whole stage in place through isFinished. The flag is cleared only
		// afterwards, so isFinished still sees it set and skips its cache clears.
		if (com.ZenriZa.ScreenMetrics.restarting) {
			restart();
			com.ZenriZa.ScreenMetrics.restarting = false;
		} else {
			guide.update();
			// Back pauses: the record is saved first, as the pause dialog shows the missions from it.
			if (backPressed) {
				backPressed = false;
				saveProgress();
				GameManager.pushScreen(new com.e.cards.MainMenuScreen2());
			}
			// Once the session is finished the gameplay block is skipped on every later frame.
			// checkSessionEnd still sees the change, because it runs in the same frame that
			// session.update finishes the session.
			if (session.isFinished()) {
			} else {
				tutorial.update(this);
				// While the tutorial is active on any step other than 1, the world is frozen; only
				// the tutorial itself advances.
				if (tutorial.isActive() && tutorial.getStep() != 1) {
					// 引导期间返回
				} else {
					// launchProjectile acts only when turns are neither locked nor paused, and
					// autoFire only when they are, so at most one of them fires in a frame.
					launchProjectile();// 开火
					autoFire();
					player.update(this);
					table.update(player.origin, player.y, player.limit);
					entities.update(this);
					levelData.update(this);
					// The launcher is enabled only while the world timer runs, whereas onTouch
					// passes touches to it only when the timer is at or below 0.
					launcher.setEnabled(BattleWorld.timer > 0);
					session.update();

					background.update();
					// A showing guide freezes the hud, the hazards and the world, so the player is
					// not harmed while reading a hint.
					if (!guide.isShowing()) {
						hud.update(this);
					}
					turns.update(this);
					pickups.update(this);
					projectiles.update(this);
					sparks.update(this);
					if (!guide.isShowing())
						hazards.update(this);
					leaves.update(this);
					ticker.update();
					bubbles.update();
					combat.update();
					movement.update();
					enemyAi.update();
					// World hits are checked after combat, movement and enemyAi have moved this
					// frame. Entity hits come after world.update, and that check empties the
					// entity list, so nothing may read entities after it in this frame.
					checkWorldHits();
					itemManager.update(this);
					fragments.update();
					farmMenu.update(this);
					effects.update();
					if (!guide.isShowing())
						world.update(this);
					checkEntityHits();
					script.step(this);
					updatePopups();
					updateLaunchEffects();
					updateMissions();
					// The stage-end check runs before the session-end check. The finished latch
					// keeps the stage end from firing twice.
					checkStageEnd();
					checkSessionEnd();
					// Called once per gameplay frame, after all sounds of the frame have been
					// requested.
					SoundManager.resetPlayed();

					// One tick per gameplay frame, so a cooldown of 100 lasts 100 such frames;
					// frozen frames do not count.
					cooldown--;
					if (cooldown <= 0) {
						cooldown = 0;
					}
				}
			}
		}

	}

	/**
	 * Back on top after the result's AGAIN (pendingReturn): the stage is over, so it closes, and the
	 * deck under it as it was left; the map then opens the stage's deck anew (GameScreen.update).
	 */
	@Override
	public void reset() {
		if (com.ZenriZa.ScreenMetrics.pendingReturn) {
			GameManager.closeScreen(this);
			GameManager.closeScreen(null);
		}
	}

	/**
	 * Rebuilds every field by calling isFinished; the result it returns is ignored.
	 */
	private void restart() {
		 isFinished();
	}

	private void launchProjectile() {
		int lockedMode = 5;
		// Nothing fires while turns are locked or paused or while the player has no shot ready.
		// player.setReady(false) below makes each ready state yield exactly one shot or one burst.
		if (turns.isLocked() || turns.isPaused())
			return;
		if (!player.isReady())
			return;
		// 判断角色手中是否持有物品
		if (table.getCurrent().type == 51 || table.getCurrent().type == 52 || table.getCurrent().type == 53) {
			// 连发：隔帧发射一次
			if ((player.fireTimer % 2) == 0) {
				// Bursts fire on even values of fireTimer. Starting from 6, shots go out at 6, 4
				// and 2, and the burst ends when the timer reaches 0, giving three shots over six
				// frames.
				entities.spawnProjectile(player.origin, player.y,
						player.multiLimit, player.speed, !turns.isLocked() ? 3 : lockedMode,
						table.getCurrent().type, ff, table.getCurrent().damage,
						player.getHand().getDx(), player.getHand().getDy());
			}
			player.fireTimer--;
			if (player.fireTimer <= 0) {
			
				// The burst ends here: the table moves to the next shot, the player must become
				// ready again, and ff counts one more finished burst.
				table.next();
				player.setReady(false);
				ff++;
				if (!GameData.isSoundOff()) {
					SoundManager.playSound(com.mirorix.supertomato.R.raw.peas, 0);
				}
			}
		} else {
			// Single shots pass 0 where bursts pass ff, and are spent in the same frame they are
			// fired.
			entities.spawnProjectile(player.origin, player.y, player.limit,
						player.speed, !turns.isLocked() ? 3 : lockedMode,
						table.getCurrent().type, 0, table.getCurrent().damage,
						player.getHand().getDx(), player.getHand().getDy());
				player.setReady(false);
				// Types come in groups of three, one sound per group. Groups 63–65, 66–68 and
				// 69–71 also play the parabolas sound; types outside every group play nothing.
				if (table.getCurrent().type == 0 || table.getCurrent().type == 28 || table.getCurrent().type == 50) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.tomatos, 0);
					}
				} else if (table.getCurrent().type == 69 || table.getCurrent().type == 70
						|| table.getCurrent().type == 71) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.broccolis, 0);
					}
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.parabolas, 0);
					}
				} else if (table.getCurrent().type == 60 || table.getCurrent().type == 61
						|| table.getCurrent().type == 62) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.carrots, 0);
					}
				} else if (table.getCurrent().type == 54 || table.getCurrent().type == 55
						|| table.getCurrent().type == 56) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.peppers, 0);
					}

				} else if (table.getCurrent().type == 66 || table.getCurrent().type == 67
						|| table.getCurrent().type == 68) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.mushrooms, 0);
					}
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.parabolas, 0);
					}
				} else if (table.getCurrent().type == 76 || table.getCurrent().type == 77
						|| table.getCurrent().type == 78) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.pumpkins, 0);
					}
				} else if (table.getCurrent().type == 63 || table.getCurrent().type == 64
						|| table.getCurrent().type == 65) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.potatos, 0);
					}
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.parabolas, 0);
					}
				} else if (table.getCurrent().type == 57 || table.getCurrent().type == 58
						|| table.getCurrent().type == 59) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.onions, 0);
					}

				} else if (table.getCurrent().type == 72 || table.getCurrent().type == 73
						|| table.getCurrent().type == 74) {
					if (!GameData.isSoundOff()) {
						SoundManager.playSound(com.mirorix.supertomato.R.raw.bambooshoots, 0);
					}

				}
				// the sound above is the fired shot's, so the table moves on only now
				table.next();
				// In the guide, the first shot also sets effectUnlocked, which lets
				// tryLaunchEffect run for sprites without a drop type. The second shot only
				// dismisses its hint.
				if (guide.isShowing()) {
					if (guide.getSlot() == GuidanceHint.STEP_FIRST_SHOT) {
						effectUnlocked = true;
						guide.dismiss();
					} else if (guide.getSlot() == GuidanceHint.STEP_SECOND_SHOT)
						guide.dismiss();
				}
			
		}
		
		
	}// 创建子弹

	/**
	 * Fires for the player while turns are locked or paused and no guide is showing. The aiming
	 * hand is hidden, since no touch controls these shots.
	 */
	private void autoFire() {
		if (guide.isShowing())
			return;
		if (!turns.isLocked() && !turns.isPaused())
			return;
		player.getHand().setVisible(false);
		// 每隔4帧自动发射一次
		range--;
		// With range reset to 4 after each shot, this returns on three frames and fires on the
		// fourth, one shot per four frames.
		if (range > 0) {
			return;
		}
		int al = 5;
		// fireLevel picks the mode argument: 1 gives 5, 2 gives 9, 3 gives 11, and any other value
		// keeps 5.
		if (fireLevel == 1) {
			al = 5;
		} else if (fireLevel == 2) {
			al = 9;
		} else if (fireLevel == 3) {
			al = 11;
		}
		// These shots use kind as their type, half the player's maximum speed, and zero damage and
		// direction.
		entities.spawnProjectile(player.origin, player.y, player.limit,
				player.maxSpeed / 2, al, kind, 0, 0, 0, 0);
		range = 4;
	}

	/**
	 * Gives area shots an enlarged hit box only while they are in animation row 7, then runs
	 * fragments, world and itemManager collisions for them. In any other row these types do not
	 * collide at all in that frame, while every other type collides whenever visible.
	 */
	private void checkEntityHits() {// 子弹与entities的碰撞
		for (int i = 0; i < entities.getEntities().size(); i++) {
			if (entities.getEntities().get(i).type == 63
					|| entities.getEntities().get(i).type == 64
					|| entities.getEntities().get(i).type == 65) {
				if (entities.getEntities().get(i).getAnimRow() == 7) {
					if(entities.getEntities().get(i).type==64 || entities.getEntities().get(i).type==65){
						// For types 64 and 65, once the frame passes frameCount - 3 the box spans
						// three sprite sizes around the centre.
						if(entities.getEntities().get(i).getFrame()>entities.getEntities().get(i).getFrameCount()-3){
							// The half size is divided before scaling, in integers: a sprite 41
							// wide gives 41 / 2 * 3 = 60 on each side of x, so the box is 120
							// wide.
							entities.getEntities().get(i).setHitBox(entities.getEntities().get(i).x- SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).y- SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).x+ SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).y+ SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*3);
							fragments.collide(this, entities.getEntities().get(i));
							world.collide(this, entities.getEntities().get(i));
							itemManager.collide(this, entities.getEntities().get(i));
						}else if(entities.getEntities().get(i).getFrame()>entities.getEntities().get(i).getFrameCount()-2){

							entities.getEntities().get(i).setHitBox(entities.getEntities().get(i).x- SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*5, entities.getEntities().get(i).y- SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*5, entities.getEntities().get(i).x+ SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*5, entities.getEntities().get(i).y+ SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*5);
							fragments.collide(this, entities.getEntities().get(i));
							world.collide(this, entities.getEntities().get(i));
							itemManager.collide(this, entities.getEntities().get(i));
						}
					}else {
						// Type 63 collides only in the frame after frameCount - 2, with the same
						// threefold box.
						if(entities.getEntities().get(i).getFrame()>entities.getEntities().get(i).getFrameCount()-2){
							entities.getEntities().get(i).setHitBox(entities.getEntities().get(i).x- SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).y- SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).x+ SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).y+ SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*3);
							fragments.collide(this, entities.getEntities().get(i));
							world.collide(this, entities.getEntities().get(i));
							itemManager.collide(this, entities.getEntities().get(i));
						}
					}
					
				}
			} else if (entities.getEntities().get(i).type == 66
					|| entities.getEntities().get(i).type == 67
					|| entities.getEntities().get(i).type == 68) {
				if (entities.getEntities().get(i).getAnimRow() == 7) {
                  // Box size grows with the type: 66 spans two sprite sizes, 67 three and 68 four.
                  if(entities.getEntities().get(i).type==66){
                	  entities.getEntities().get(i).setHitBox(entities.getEntities().get(i).x- SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*2, entities.getEntities().get(i).y- SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*2, entities.getEntities().get(i).x+ SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*2, entities.getEntities().get(i).y+ SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*2);
					}else if(entities.getEntities().get(i).type==67){
						entities.getEntities().get(i).setHitBox(entities.getEntities().get(i).x- SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).y- SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).x+ SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*3, entities.getEntities().get(i).y+ SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*3);
					}else if(entities.getEntities().get(i).type==68){
						entities.getEntities().get(i).setHitBox(entities.getEntities().get(i).x- SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*4, entities.getEntities().get(i).y- SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*4, entities.getEntities().get(i).x+ SpriteManager.getSpriteWidth(entities.getEntities().get(i).type)/2*4, entities.getEntities().get(i).y+ SpriteManager.getSpriteHeight(entities.getEntities().get(i).type)/2*4);
				  }
					fragments.collide(this, entities.getEntities().get(i));
					world.collide(this, entities.getEntities().get(i));
					itemManager.collide(this, entities.getEntities().get(i));
				}
			} else if (entities.getEntities().get(i).type == 69
					|| entities.getEntities().get(i).type == 70
					|| entities.getEntities().get(i).type == 71) {
				if (entities.getEntities().get(i).getAnimRow() == 7) {
					// Types 69 to 71 get a threefold box at scale 1 and a twofold box at any other
					// scale.
					if (entities.getEntities().get(i).scale == 1) {
						entities.getEntities()
								.get(i)
								.setHitBox(
										entities.getEntities().get(i).x
												- SpriteManager
														.getSpriteWidth(entities
																.getEntities()
																.get(i).type)
												/ 2 * 3,
										entities.getEntities().get(i).y
												- SpriteManager
														.getSpriteHeight(entities
																.getEntities()
																.get(i).type)
												/ 2 * 3,
										entities.getEntities().get(i).x
												+ SpriteManager
														.getSpriteWidth(entities
																.getEntities()
																.get(i).type)
												/ 2 * 3,
										entities.getEntities().get(i).y
												+ SpriteManager
														.getSpriteHeight(entities
																.getEntities()
																.get(i).type)
												/ 2 * 3);

					} else {
						entities.getEntities()
								.get(i)
								.setHitBox(
										entities.getEntities().get(i).x
												- SpriteManager
														.getSpriteWidth(entities
																.getEntities()
																.get(i).type)
												/ 2 * 2,
										entities.getEntities().get(i).y
												- SpriteManager
														.getSpriteHeight(entities
																.getEntities()
																.get(i).type)
												/ 2 * 2,
										entities.getEntities().get(i).x
												+ SpriteManager
														.getSpriteWidth(entities
																.getEntities()
																.get(i).type)
												/ 2 * 2,
										entities.getEntities().get(i).y
												+ SpriteManager
														.getSpriteHeight(entities
																.getEntities()
																.get(i).type)
												/ 2 * 2);
					}
					fragments.collide(this, entities.getEntities().get(i));
					world.collide(this, entities.getEntities().get(i));
					itemManager.collide(this, entities.getEntities().get(i));
				}
			} else {
				// All other types collide with their existing hit box whenever they are visible.
				if (entities.getEntities().get(i).visible) {
					
					fragments.collide(this, entities.getEntities().get(i));
					world.collide(this, entities.getEntities().get(i));
					itemManager.collide(this, entities.getEntities().get(i));
				}
			}
		}
		// Called after every entity has been checked, so entities spawned this frame take part in
		// collisions exactly once, in this pass.
		entities.clearEntities();
	}

	/**
	 * Runs combat, movement and enemyAi hit handling for each world sprite. Types 22 to 25 and 31
	 * are skipped, as is any sprite whose holdTimer is still above 0.
	 */
	private void checkWorldHits() {
		for (int i = 0; i < world.getSprites().size(); i++) {
			if (world.getSprites().get(i).type == 31
					|| world.getSprites().get(i).type == 22
					|| world.getSprites().get(i).type == 23
					|| world.getSprites().get(i).type == 24
					|| world.getSprites().get(i).type == 25
					|| world.getSprites().get(i).holdTimer > 0) {
			} else {
				combat.hit(world.getSprites().get(i), this);
				movement.hit(world.getSprites().get(i), this);
				enemyAi.hit(world.getSprites().get(i), this);
			}
		}
	}

	/**
	 * Releases every subsystem that isFinished builds, plus the assets and cached resources. The
	 * stage must be rebuilt through isFinished before it is updated or drawn again.
	 */
	@Override
	public void advance() {
		ResourceLoader.clearCache();
		player.release();
		combat.release();
		turns.release();
		background.release();
		movement.release();
		bubbles.release();
		tutorial.release();
		leaves.release();
		enemyAi.release();
		ticker.release();
		pickups.release();
		sparks.release();
		projectiles.recycle();
		hud.release();
		session.release();
		levelData.release(this);
		launcher.release();
		script.deactivate();
		world.release();
		guide.releaseImages();
		itemManager.release();
		fragments.release();
		farmMenu.release();
		effects.release();
		Assets.unload();
		// The cache is cleared again after the releases, so resources cached while they ran are
		// dropped as well.
		ResourceLoader.clearCache();
		System.gc();
	}

	/**
	 * Builds a fresh run and returns false. Each field gets its default just before the GameState
	 * call that receives this stage, so moving an assignment after its call would overwrite
	 * whatever that call stored.
	 */
	@Override
	public boolean isFinished() {
		Log.e("TAG", "进入游戏界面");
		MainActivity.controller.applyState(4);
		// During a restart the cache clears are skipped, because the screen is being rebuilt in
		// place.
		if (!com.ZenriZa.ScreenMetrics.restarting) {
			ResourceLoader.clearCache();
			ResourceLoader.clearCache();
			ResourceLoader.clearCache();
			System.out.println("进入游戏前的内存");
		}

		gameState = new GameState();
		gameState.setModifiers();
		gameState.setBackground(this);
		// In tutorial mode kind is forced to 0, which makes setVariant give vord 0.
		if(isTutorialMode()){
			kind = 0;
		}
		// Must run before table.init and levelData.init, which both read vord.
		setVariant(kind);
		
		levelIndex = 0;
		gameState.setLevel(this);
		
		baseWidth = 150;
		gameState.setGoal(this);
	  
		// coins and bonus are the player's gold and gems; what the stage wins is added to them
		coins = 0;
		gameState.setPalette(this);
		bonus = 0;
		gameState.setSpeed(this);
		mode = 0;
		
		timeLimit = 150;
		gameState.setVolume(this);

		score = 0;
		combo = 0;
		bestCombo = 0;

		pendingIds = new ArrayList<Integer>();
		firstLaunch = true;
		count = 0;
		boostTimer = 0;
	
		resetTutorial();

		guide = new GuidanceHint();
		guide.loadImages();

		script = new ScriptRunner();

		// The tutorial always plays script 60; other runs play the script numbered by levelIndex,
		// as left by gameState.setLevel.
		if (isTutorialMode()) {
			script.start(this, 60);
		} else {
			script.start(this, levelIndex);
		}
		script.activate();
	
		// Built after setLevel, so missions match the level the script plays.
		missions = new MissionTable(levelIndex);

		player = new Player();
		itemSlots = new ItemSlots();
		gameState.setItems(this);
		player.load();
		player.reset();

		table = new TextTable();
		table.init(kind, player.origin, player.y, vord);

		entities = new EntityPool();
		levelData = new LevelData();
		levelData.init(kind, player.launchX, player.launchY, vord);

		launcher = new Launcher();
		launcher.init(player.launchX, player.launchY);

		gameState.setSpawns(this);
		session = new Session();
		session.init(baseWidth, player.launchX, player.launchY, gameState.getCount());
		background = new Background();
		background.load();
		// Levels 0 to 29 use the first background image and higher levels the second.
		if (levelIndex <= 29)
			background.loadImage("ui/bg0");
		else
			background.loadImage("ui/bg1");
		hud = new Hud();
		hud.load();
		// Set before setRules, so the rules may raise it, and autoFire reads whatever results.
		fireLevel = 1;
		gameState.setRules(this);
		// The hud's totals come from the script started above, so the script must exist before
		// this point.
		hud.setTotal(script.getStageLength());
		hud.setRemaining(script.getPending());
		hud.setBonus(bonus);
		hud.setCoins(coins);

		turns = new TurnController();
		turns.setLimit(timeLimit);
		turns.start();
        world = new BattleWorld();
        world.loadResources();
        world.init();

		popups = new ArrayList<Popup>();
        enemyAi = new EnemyAi();
        // Scans the kind/value pairs, and the last pair with kind 1 wins, defaulting to 1. For
        // kinds {1, 3, 1} with values {2, 5, 4}, combat gets 4; the scan below for kind 3 gives
        // movement 5.
        int ywidth=1;
        for(int i = 0; i < gameState.kinds.length; i++) {
            if(gameState.kinds[i] ==1) { ywidth = gameState.values[i];}
        }
        combat = new Combat(ywidth);
        int xwidth=1;
        for(int i = 0; i < gameState.kinds.length; i++) {
            if(gameState.kinds[i] ==3) { xwidth = gameState.values[i];}
        }
        movement = new Movement(xwidth);
        tutorial = new Tutorial();
        pickups = new Pickups();
        projectiles = new DoorPanel();
        sparks = new Sparks();
        hazards = new SmokeEffect();
        leaves = new Leaves();
        ticker = new Ticker(this);
        bubbles = new BubbleEffect();
        bubbles.init();
        launchEffects = new ArrayList<LaunchEffect>();
        // the card that flies off a kill (90) and the box it flies into (89)
        SpriteManager.loadSprites(89);
        SpriteManager.loadSprites(90);
        itemManager = new ItemManager();
        itemManager.init();
        scoreBoard = new ScoreBoard();
        fragments = new Fragments();
        fragments.init();
        farmMenu = new FarmMenu();
        farmMenu.init();
        effects = new EffectSequence();
        effects.init();
		Assets.load();

		// These per-run counters are reset last, after every subsystem is built.
		ff = 0;
		effectUnlocked = false;
		launchCharges = 3;
		cooldown = 0;
		finished = false;
		
		return false;
	}

	/**
	 * Layers are drawn back to front, so each call paints over the previous ones. The player is
	 * drawn twice, under and over the entities, and the guide comes last, on top of everything.
	 */
	@Override
	public void draw(Canvas canvas) {
		background.draw(canvas);		
		player.draw(canvas);
		sparks.draw(canvas);
		itemManager.draw(canvas);
		entities.draw(canvas);
		world.draw(canvas, this);
		farmMenu.draw(canvas);
		effects.draw(canvas);
		fragments.draw(canvas);
		session.draw(canvas);
		entities.drawFront(canvas);
		player.draw(canvas, this);
		hud.draw(this, canvas, mode);
		movement.draw(canvas);
		enemyAi.draw(canvas);
		turns.draw(canvas, this);

		projectiles.draw(canvas);
		combat.draw(canvas);
		pickups.draw(canvas);
		
		hazards.draw(canvas);
		
		leaves.draw(canvas);
		ticker.draw(canvas);
		
		tutorial.draw(canvas);
		
		drawPopups(canvas);
		drawLaunchEffects(canvas);
		bubbles.draw(canvas);
		guide.draw(canvas);

	}	
	
	/**
	 * Called for a hit sprite: its type decides the popup chance and value, and the same sprite
	 * may also start a launch effect.
	 */
	public void onSpriteHit(Sprite sprite) {
		maybeAddPopup((int)sprite.x,(int)sprite.y,
				SpriteManager.getSpriteDuration(sprite.type,this),SpriteManager.getMaxCount(sprite.type,this),0);
		// 尝试发射特效
		tryLaunchEffect(this, sprite);
	}

	// 按概率 chance（百分比）生成一个弹出物
	private void maybeAddPopup(int left, int top, int chance, int value, int level) {
		// The popup is added only when the roll is below chance. With a roll from 0 to 99, chance
		// 30 adds one on 30 of the 100 possible rolls, 0 never adds one and 100 always does.
		int roll = Collision.random(0, 99);
		if (roll >= chance)
			return;
		Popup text = new Popup();
		Popup item = text;
		item.init(left, top, 50, 50, value, level);
		popups.add(item);
	}

	private void updatePopups() {
		// Dead popups are removed and i is stepped back, so the element that moves into the freed
		// slot is not skipped.
		for (int i = 0; i < popups.size(); i++) {
			if (popups.get(i).isAlive()) {
				popups.get(i).update(this);
			} else {
				popups.remove(i);
				i--;
			}
		}

	}

	private void drawPopups(Canvas canvas) {
		// Skips popups that died since the last update and are still waiting to be removed.
		for (int i = 0; i < popups.size(); i++) {
			if (popups.get(i).isAlive()) {
				popups.get(i).draw(canvas);
			}
		}
	}



	
	/**
	 * A finished session saves progress and replaces the screen with the map, with no result
	 * screen.
	 */
	private void checkSessionEnd() {
		if (session.isFinished()) {
			saveProgress();
			GameManager.setScreen(MainMenuScreen.gameScreen);
		}
	}

	/**
	 * Pushes the result screen once. The tutorial ends when the hud shows nothing remaining; other
	 * runs end as described below.
	 */
	private void checkStageEnd() {
		if (finished) {
		} else if (isTutorialMode()) {

			if (hud.getRemaining() == 0) {
				// the first run is done: the start button opens the map from now on
				GameData.flags[0] = true;
				saveProgress();
				
				// When GameData value 7 is above 0, the card scene is shown instead of the plain
				// result screen.
				if(GameData.getValues().get(7)>0){
					GameManager.pushScreen(new MemoryCardScene(isTutorialMode()));
				}else {
					GameManager.pushScreen(new ResultScreen(isTutorialMode()));
				}
				finished = true;
			}
		} else if (script.isFinished() && world.countEnemies() <= 0 && popups.size() == 0 && launchEffects.size() == 0) {
			finishMissions();
			saveProgress();
			if(GameData.getValues().get(7)>0){
				GameManager.pushScreen(new MemoryCardScene(isTutorialMode()));
			}else {
				GameManager.pushScreen(new ResultScreen(isTutorialMode()));
			}
			finished = true;
		}
		
	}
	
	/**
	 * Updates the live missions each frame, skipping the tutorial. A result of -1 means
	 * unresolved, and only those missions are touched.
	 */
	private void updateMissions() {
		if (isTutorialMode())
			return;
		ArrayList<Integer> indices = new ArrayList<Integer>();
		indices = missions.indicesOfType((byte) 10);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i)).failIfBelowPercent(
					session.getSettings().totalCount,
					session.getSettings().percent);
		}
		indices = missions.indicesOfType((byte) 12);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
			.setCountLimited(session.getLimit());
		}
		indices = missions.indicesOfType((byte) 15);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
			.setCounterI(hud.getCounter());
			missions.getMissions().get(indices.get(i))
					.resolveFlag(player.getLeft() > 0);
		}
		indices = missions.indicesOfType((byte) 19);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
					.setProgressH((itemManager.getCount()));
			missions.getMissions().get(indices.get(i))
					.failIfProgressReached();
		}
		indices = missions.indicesOfType((byte) 21);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
					.setCountT(world.getSummonCount());
		}
	}

	/**
	 * Compares score, turn count, effect hits, item uses and projectile count against their
	 * missions at the stage end. Only unresolved missions are changed, except type 19.
	 */
	public void settleMissions() {
		ArrayList<Integer> indices = new ArrayList<Integer>();
		indices = missions.indicesOfType((byte) 13);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
			.setProgressN(score);
			missions.getMissions().get(indices.get(i)).completeIfN();
		}
		indices = missions.indicesOfType((byte) 14);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
					.setProgressP(turns.getCount());
			missions.getMissions().get(indices.get(i))
					.completeIfP();
		}
		indices = missions.indicesOfType((byte) 16);
		
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
					.setProgressE(world.getEffectHitCount());
			missions.getMissions().get(indices.get(i))
					.completeIfE();
		}
		indices = missions.indicesOfType((byte) 17);
		
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1)
				continue;
			missions.getMissions().get(indices.get(i))
					.setProgressR(itemSlots.getUses());
			missions.getMissions().get(indices.get(i))
					.completeIfR();
		}
		indices = missions.indicesOfType((byte) 20);
		for (int i = 0; i < indices.size(); i++) {
			MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
			if (mission.getResult() != -1) continue;
			missions.getMissions().get(indices.get(i)).setProgressI(projectiles.getCount());
			missions.getMissions().get(indices.get(i)).resolveProgressAtLeast();
		}
		// type 19 fails during play once reached (updateMissions); still below it at the end, it is won
		indices = missions.indicesOfType((byte) 19);
		for (int i = 0; i < indices.size(); i++)
			missions.getMissions().get(indices.get(i)).resolveProgressLess();
	}

	/**
	 * Resolves the end-of-stage mission types, then settleMissions. Type 23 is always completed if
	 * still open.
	 */
	private void finishMissions() {
		if (isTutorialMode()) {
		} else {
			ArrayList<Integer> indices = new ArrayList<Integer>();
			indices = missions.indicesOfType((byte) 10);
			for (int i = 0; i < indices.size(); i++) {
				MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
				if (mission.getResult() != -1)
					continue;
				missions.getMissions().get(indices.get(i))
						.resolvePercent(session.getSettings().totalCount,
								session.getSettings().percent);
			}
			indices = missions.indicesOfType((byte) 12);
			for (int i = 0; i < indices.size(); i++) {
				MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
				if (mission.getResult() != -1)
					continue;
				missions.getMissions().get(indices.get(i))
						.resolveCountLimit();
			}
			indices = missions.indicesOfType((byte) 18);
			for (int i = 0; i < indices.size(); i++) {
				MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
				if (mission.getResult() != -1)
					continue;
				missions.getMissions().get(indices.get(i))
				.setCounterG(hud.getCounter());
				missions.getMissions().get(indices.get(i))
				.resolveCounterLow();
			}
			indices = missions.indicesOfType((byte) 21);
			for (int i = 0; i < indices.size(); i++) {
				MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
				if (mission.getResult() != -1)
					continue;
				missions.getMissions().get(indices.get(i))
						.resolveCountT();
			}
			indices = missions.indicesOfType((byte) 22);
			for (int i = 0; i < indices.size(); i++) {
				MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
				if (mission.getResult() != -1)
					continue;
				missions.getMissions().get(indices.get(i))
						.completeIfProgress();
			}
			indices = missions.indicesOfType((byte) 23);
			for (int i = 0; i < indices.size(); i++) {
				MissionTable.Mission mission = missions.getMissions().get(indices.get(i));
				if (mission.getResult() != -1)
					continue;
				missions.getMissions().get(indices.get(i))
						.forceComplete();
			}
			settleMissions();
		}
	}

	/**
	 * Adds one step to every type 22 mission, resolved or not. Those still open are checked with
	 * completeIfProgress in finishMissions.
	 */
	public void addMissionProgress() {
		if (isTutorialMode()) {

		} else {
			ArrayList<Integer> indices = new ArrayList<Integer>();
			indices = missions.indicesOfType((byte) 22);
			for (int i = 0; i < indices.size(); i++) {
				missions.getMissions().get(
						indices.get(i)).incrementProgress();
			}
		}
	}

	/**
	 * Maps kind to vord: 28 and 50 give 1, while 0 and 51 to 56 give 0. Any other kind leaves vord
	 * as it was, which on a restart is the previous run's value.
	 */
	private void setVariant(int kind2) {
		switch (kind2) {
		case 0:
			vord = 0;
			break;
		case 28:
			vord = 1;
			break;
		case 50:
			vord = 1;
			break;
		case 51:
		case 52:
		case 53:
			vord = 0;
		case 54:
		case 55:
		case 56:
			vord = 0;

			break;
		default:
			break;
		}
	}

	
		/**
		 * Lookup by type: 64 gives 1, 65 gives 2, 72 to 74 give 1, 76 to 78 give 3, and all other
		 * types give 0.
		 */
		public int getSpawnWeight(int k) {
			switch (k) {
			case 64:
				return 1;
			case 65:
				return 2;
			case 72:
			case 73:
			case 74:
				return 1;
			
			case 76:
			case 77:
			case 78:
				return 3;
			default:
				return 0;
			}
	}

	/**
	 * Lookup by type: in each three-type group from 58 to 78, the first costs 150 and the next two
	 * 175 and 200, except that 57 and 60 cost 75, 58 and 61 cost 100, and 59 and 62 cost 125. Any
	 * unlisted type costs 25.
	 */
	public int getSpawnCost(int k) {
		switch (k) {
		case 57:
		case 60:
			return 75;
		case 58:
			return 100;
		case 59:
			return 125;
		case 61:
			return 100;
		case 62:
			return 125;
		case 63:
			return 150;
		case 64:
			return 175;
		case 65:
			return 200;
		case 66:
			return 150;
		case 67:
			return 175;
		case 68:
			return 200;
		case 69:
			return 150;
		case 70:
			return 175;
		case 71:
			return 200;
		case 72:
			return 150;
		case 73:
			return 175;
		case 74:
			return 200;
		
		case 76:
			return 150;
		case 77:
			return 175;
		case 78:
			return 200;
		default:
			return 25;
		}
}
 
	/**
	 * Starts a card effect from the hit sprite if three gates pass. The sprite must have a drop
	 * type or the effect must be unlocked; a charge must remain; and the cooldown must be exactly
	 * 0. Together these allow at most three effects per run, at least 100 gameplay frames apart.
	 */
	public void tryLaunchEffect(com.zenvotia.game.Stage g, Sprite sprite) {
        if (SpriteManager.getDropType(sprite.type) <= -1 && !effectUnlocked) {
            return;
        }
		if (launchCharges <= 0) {
			return;
		}
		if (cooldown != 0) {
			return;
		}
		launchCharges--;
		// Spending the charge and setting the cooldown before the effect starts blocks a second
		// launch from another hit in the same frame.
		cooldown = 100;
		LaunchEffect effect = new LaunchEffect();
		// The killed sprite is where the card flies from.
		effect.start(g, sprite, sprite);
		launchEffects.add(effect);
	}

	/**
	 * Each effect is updated first and removed once it is no longer visible. checkStageEnd waits
	 * until this list is empty.
	 */
	private void updateLaunchEffects() {
		for (int i = 0; i < launchEffects.size(); i++) {
			launchEffects.get(i).update();
			if (launchEffects.get(i).isVisible()) {
				continue;
			} else {
				launchEffects.remove(i);
				i--;
			}
		}
	}

	private void drawLaunchEffects(Canvas canvas) {
		for (int i = 0; i < launchEffects.size(); i++) {
			launchEffects.get(i).draw(canvas);
		}
	}

	/**
	 * Back is accepted when no guide is showing, or while the guide shows one of its menu or
	 * hazard steps; otherwise it is ignored.
	 */
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_MENU)
					|| (guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_MENU_OPEN)
					|| (guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_HAZARD)
					|| (guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_MENU_CLOSE)) {
				backPressed = true;
			} else if (!guide.isShowing()) {
				backPressed = true;
			}
		}
		// Returns true while a press is still pending, including one from an earlier key event
		// that update has not yet handled.
		return backPressed;
	}

	/**
	 * Touches go down a chain that stops at the first handler to take them. A showing guide limits
	 * each later handler to its own step.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		if (!guide.isReady())
			return;
		if (guide.isActive()) {
			guide.onTouch(event);
			return;
		}
		// No touches reach the game once the session is over or while a tutorial step other than 1
		// is running.
		if (session.isFinished()) {
			return;
		} else if (tutorial.isActive() && tutorial.getStep() != 1) {
			return;
		} else if (movement.onTouch(event, this)) {
			return;
		} else {
			// 教程中只有这些步骤允许角色处理触摸
			if ((!guide.isShowing()
					|| guide.getSlot() == GuidanceHint.STEP_FIRST_SHOT
					|| guide.getSlot() == GuidanceHint.STEP_SECOND_SHOT
					|| guide.getSlot() == GuidanceHint.STEP_THIRD_SHOT
					|| guide.getSlot() == GuidanceHint.STEP_AIM
					|| guide.getSlot() == GuidanceHint.STEP_AIM_AGAIN)
					&& player.onTouch(event, this))
				return;
			if ((guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_PICKUP) || !guide.isShowing()) {
				pickups.onTouch(event, this);
			}
			if ((guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_HAZARD) || !guide.isShowing()) {
				hazards.onTouch(event, this);
			}
			if ((guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_MENU)
					|| (guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_MENU_OPEN)
					|| (guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_HAZARD)
					|| (guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_MENU_CLOSE) || !guide.isShowing()) {
				hud.onTouch(event, this);
			}
			// The launcher takes touches only when the world timer has run out and turns are
			// neither locked nor paused.
			if (((guide.isShowing() && guide.getSlot() == GuidanceHint.STEP_LAUNCHER) || !guide.isShowing()) && BattleWorld.timer <= 0 && !turns.isLocked() && !turns.isPaused())
				launcher.onTouch(event, this);

			// The farm menu receives every touch that gets this far, whatever the guide shows.
			farmMenu.onTouch(event);
			return;
		}
	}

	private void resetTutorial() {
		// tutorialMode is given at construction and kept; the result screen does not advance by
		// itself.
		ResultScreen.autoAdvance = false;
}
	
	// 是否处于教程关卡
	public boolean isTutorialMode() {
		return tutorialMode;
	}

	/**
	 * Builds the save list in order: the fixed header, then each mission's type followed by its
	 * config values, then a count and one triple per item. Called on back, at session end and at
	 * stage end.
	 */
	public void saveProgress() {
        ArrayList<Integer> items = new ArrayList<Integer>();
		// The first 14 values are fixed: score, remaining count, results of missions 0–2, gold,
		// gems and cards won, the player's gold and gems with them, percent, total count and two
		// 1s. This needs at least three missions.
		items.add(score);
        items.add(hud.getRemaining());
		items.add(missions.getMissions().get(0).result);
		items.add(missions.getMissions().get(1).result);
		items.add(missions.getMissions().get(2).result);
        items.add(coins - GameData.getGold());
        items.add(bonus - GameData.getGems());
        items.add(count);
        items.add(coins);
        items.add(bonus);
        items.add(session.getSettings().percent);
        items.add(session.getSettings().totalCount);
        items.add(1);
        items.add(1);
		for (int i = 0; i < missions.getMissions().size(); i++) {
			items.add((int) missions.getMissions().get(i).type);
			int[] config = missions.getConfig(missions.getMissions().get(i));
			for (int j = 0; j < config.length; j++) {
				items.add(config[j]);
			}
		}
        // The last slot entry holds the pair count, and the pairs come before it. Slots [7, 2, 9,
        // 1, 2] give 2 pairs written as (7, 0, 2) and (9, 0, 1); the list must not be empty.
        int pkgCount = itemSlots.getSlots().get(itemSlots.getSlots().size() - 1);
        int pendingCount = pendingIds.size();
        items.add(pkgCount + pendingCount);
        for (int slot = 0; slot < pkgCount; slot++) {
            items.add(itemSlots.getSlots().get(slot * 2));
            items.add(0);
			items.add(itemSlots.getSlots().get(slot * 2 + 1));
        }
        // Pending ids follow the slot triples as (id, 1, 0). The count written above covers both,
        // so one pending id with the slots above gives 3.
        int l = 0;
        while (l < pendingCount) {
            items.add(pendingIds.get(l));
            items.add(1);
            items.add(0);
            l++;
        }

        for (int i = 0;i < items.size(); i++)
		{
			System.out.println("======================>>>" + items.get(i));

		}
		// The printout above lists every saved value in order before the list is handed to
		// GameData.
		GameData.save(items);
    }
}
