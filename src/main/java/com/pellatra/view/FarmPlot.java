/*
 * Runs one plot of the farm screen. It draws the soil, two side buttons, the crop at its growth
 * stage with a countdown bar, a particle burst and a reward icon that flies off, and it turns taps
 * into planting, cutting growth time, clearing or harvesting. FarmScene owns the shared sprite
 * arrays and saving, and GameConfig supplies the per-slot tables and balances. draw stores posX
 * and posY, which onTouch and update use for hit tests and drop positions, so a plot must be drawn
 * before touches on it mean anything. update runs once per frame and times every animation by
 * ScreenMetrics.frameCount, while onTouch acts on ACTION_UP only if a matching ACTION_DOWN set a
 * pressed flag.
 */
package com.pellatra.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ZenriZa.DrawHelper;
import com.ZenriZa.GameManager;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.lanvotro.GameConfig;
import com.e.cards.FarmScene;
import com.e.cards.GameData;
import com.e.cards.MemoryCardScene;
import com.e.cards.UiLayout;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;
import com.game.text.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * The plot moves through state 0 (empty soil), 1 (growing, timed by endTime), 2 (ready to harvest)
 * and back to 0 after a harvest. type picks what grows: 1 hearts, 2 cards, 3 gold, 4 a gift box,
 * and -1 for no crop assigned, which is shown by the open icon.
 */
public class FarmPlot {
	/** Vertical offsets of the reward icon, one per update before it flies off. */
	private final int[] dropDelays = { 70, 43, 30, 23, 16, 0, 0, 14, 10, 28,
			34, 28, 20, 14, 0, 13, 16, 22, 16, 13, 0, 13, 16, 13, 0 };
	/**
	 * Read by draw's switch and by the touch code. setState is the setter that also updates
	 * buttonEnabled and clears any pending time cut, so assigning this field directly skips both.
	 */
	public byte state;
	/**
	 * Index into soilSprites and into every per-slot GameConfig table; slot 0 is also the only
	 * plot that most guided hint steps react to.
	 */
	public byte slot;
	/**
	 * Crop animation frames from loadSprites for the current type and state; null for an empty
	 * plot, in which case state 1 draws no crop or timer.
	 */
	Sprite[] sprites;
	FarmScene game;
	/**
	 * Counts 0 to sprites.length - 1 in update. The frame actually drawn is
	 * game.plotRewards[animIndex], so that table's values must be valid indices into sprites.
	 */
	int animIndex = 0;
	/** Frame of the crop animation being drawn. */
	int spriteIndex = 0;
	private byte type = -1;
	/** Growth time in milliseconds. */
	public long duration = 20000;
	int posX, posY;
	long tenMinutes = 600000;
	/**
	 * True while no reward icon is waiting to fly. grantReward clears it for hearts and gold, and
	 * update sets it again once it launches the Projectile; it also gates the bouncing hint icon
	 * in state 0.
	 */
	boolean dropReady = true;
	/**
	 * Wall-clock time in milliseconds at which growth ends. setType sets it to now plus duration,
	 * and draw compares it with System.currentTimeMillis() on each frame.
	 */
	long endTime;
	/**
	 * Position of the waiting reward icon relative to its rest point. update writes offsetY from
	 * dropDelays, and offsetX stays 0 after grantReward resets it.
	 */
	private int offsetX, offsetY;
	/**
	 * Set on ACTION_DOWN inside the soil and required on ACTION_UP, so a tap counts only if it
	 * both starts and ends on the plot; it is cleared after each ACTION_UP.
	 */
	boolean pressed;
	/**
	 * The flying reward. update steps it each frame and, when step returns true, credits count to
	 * hearts or gold according to the projectile's type, then drops it.
	 */
	Projectile effect;
	/**
	 * count is the reward amount, shown as "x" plus count and credited when the projectile lands.
	 * bounce falls from 0 to -20 by 1 per update and climbs back by 2, a 30-update cycle for the
	 * state-0 hint icon.
	 */
	int count, bounce;
	boolean bounceUp;
	/**
	 * Frame of the button popup animation. update advances it and, once it passes the end of the
	 * chosen sprite array, hides the popup and applies its cost.
	 */
	int popupIndex;
	boolean popupShowing;
	/**
	 * Picks the popup. True uses itemSprites41, costs one score point and empties the plot; false
	 * uses itemSprites51, costs the slot's gold price and then takes 30 minutes off the growth
	 * time.
	 */
	boolean popupIsCoin;
	/** Penalty still to be shown on the countdown; runs up towards 0. */
	long puniTime;
	boolean puni;// penalty pending
	/**
	 * Vertical shift of the reward count label. initFrames resets it to 0, and allFramesFinished
	 * decreases it by 10 * scaleY on each call while the burst is still running, so the label
	 * rises as the particles fly.
	 */
	int bobOffset;
	/**
	 * Per-particle animation state, all sized by initFrames: current path step, draw scale, bitmap
	 * and rotation in degrees.
	 */
	private int[] frameIndices;
	private float[] scales;
	private Bitmap[] itemBitmaps;
	private int[] rotations;
	/** Paths of the dropped items. */
	private ArrayList<HashMap<String, String>>[] dropPaths;
	/**
	 * Index 0 is the left button (iconSprites[4] with overlay 11) and index 1 the right button
	 * (iconSprites[3] with overlay 10). A pressedButtons entry grows the drawn button to 1.2 times
	 * its size. A true buttonEnabled entry draws the overlay and, outside the guided hints, stops
	 * the button from being pressed.
	 */
	boolean pressedButtons[], buttonEnabled[];
	/**
	 * The constructor replaces this value with dropDelays.length, and grantReward does the same
	 * before a drop starts, so every drop walks the whole dropDelays table, one entry per update.
	 */
	private int delayCounter = DrawHelper.randomInt(5, 10);

	/**
	 * The button arrays are created before setState because setState writes into them, and the
	 * sprites are loaded after it because loadSprites picks its frames by state.
	 */
	public FarmPlot(FarmScene game, byte slot, byte typ, byte initialState) {
		popupIndex = 0;
		delayCounter = dropDelays.length;
		pressedButtons = new boolean[2];
		buttonEnabled = new boolean[2];
		buttonEnabled[0] = false;
		buttonEnabled[1] = false;
		this.type = typ;
		this.game = game;
		this.slot = slot;
		setState(initialState);
		sprites = loadSprites(type, state);
	}

	/**
	 * Builds a burst of size particles, each with an angle from Collision.random(0, 360), a scale
	 * from 1.0 to 2.5, a random effect bitmap and a starting rotation. Each particle's path holds
	 * size points, the j-th taken from Collision.offsetX and offsetY at that angle with a = 10 *
	 * j, so with size 10 the distances run 0, 10, ..., 90. The points are stored as strings under
	 * "x" and "y", and draw parses them back on each frame.
	 */
	private void initFrames(int size) {
		dropPaths = (ArrayList<HashMap<String, String>>[]) new ArrayList[size];
		frameIndices = new int[size];
		scales = new float[size];
		rotations = new int[size];
		itemBitmaps = new Bitmap[size];
		bobOffset = 0;
		count = 0;

		for (int i = 0; i < size; i++) {
			this.frameIndices[i] = 0;
			int degree = Collision.random(0, 360);
			scales[i] = DrawHelper.randomFloat(1.0f, 2.5f);
			itemBitmaps[i] = game.effectSprites[Collision.random(0,
					game.effectSprites.length - 1)].bitmap;
			rotations[i] = Collision.random(10, 360);
			dropPaths[i] = new ArrayList<HashMap<String, String>>();
			// The inner loop also runs size times, so every path is as long as the particle count.
			for (int j = 0, a = 0; j < size; j++, a += 10) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("x",
						(int) Collision.offsetX(degree, a) + "");
				map.put("y",
						(int) Collision.offsetY(degree, a) + "");
				this.dropPaths[i].add(map);
			}
		}
	}

	/**
	 * Moves every particle one step along its path until its index equals the path size, where
	 * draw stops drawing it, and turns each particle 20 degrees per call. update calls this once
	 * per frame after initFrames has run.
	 */
	public void advanceFrames() {
		for (int i = 0; i < dropPaths.length; i++) {
			if (frameIndices[i] < dropPaths[i].size())
				frameIndices[i]++;
			rotations[i] += 20;
		}
	}

	public byte getType() {
		return type;
	}

	public byte getState() {
		return state;
	}

	public long getTime() {
		return endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setTime(long time) {
		endTime = time;
	}

	public void setDuration(long dur) {
		duration = dur;
	}

	/**
	 * Only records the cut. Each state-1 draw pays 60000 ms of puniTime back and shows the
	 * countdown that much further along, and when puniTime reaches 0, draw takes 30 minutes off
	 * endTime. Any setState call before then drops the pending cut.
	 */
	public void applyPenalty() {
		puniTime -= 30 * 60 * 1000;// 30 minute penalty
		puni = true;
	}

	/**
	 * Setting endTime to now makes a growing plot count as finished on its next state-1 draw,
	 * which moves it to state 2.
	 */
	public void resetTime() {
		endTime = System.currentTimeMillis();
	}

	/**
	 * Button rule: state 0 marks both buttons, state 2 only the left one, and every other state
	 * neither. A score of 0 or less then marks the right one as well. update repeats the
	 * right-button part of this rule on every frame.
	 */
	public void setState(byte s) {
		state = s;
		if (state == 0) {
			buttonEnabled[0] = true;
			buttonEnabled[1] = true;
		} else if (state == 2) {
			buttonEnabled[0] = true;
			buttonEnabled[1] = false;
		} else {
			buttonEnabled[0] = false;
			buttonEnabled[1] = false;
		}
		if (GameConfig.getScore() <= 0) {
			buttonEnabled[1] = true;
		}
		// Clearing these drops a 30-minute cut that draw has not yet written into endTime.
		puniTime = 0;
		puni = false;
	}

	/**
	 * Reloads the frames for the current state, so callers set the state first. Any real type also
	 * restarts the growth timer from now using duration, so duration must be set before this call;
	 * the scene state is saved afterwards.
	 */
	public void setType(byte typ) {
		type = typ;
		sprites = loadSprites(type, state);
		if (type != -1) {
			endTime = System.currentTimeMillis() + duration;// end of growth
		}
		game.saveState();
	}

	/**
	 * Draws the plot at x, y and stores them in posX and posY for touch and drop handling. The
	 * layers go soil first, then either the open icon or the buttons and crop for the current
	 * state, then the particle burst, the button popup, the waiting reward icon with its count,
	 * and last the flying projectile.
	 */
	public void draw(Canvas canvas, int x, int y) {
		posX = x;
		posY = y;
		game.soilSprites[slot].drawImage(canvas, game.soilSprites[slot].bitmap,
				x, y, null);
		// Shift binds after subtraction, so (soilW - iconW >> 1) centres an icon horizontally and
		// (soilH - iconH * 2 >> 1) puts its bottom on the soil's middle: with soilH 200 and iconH
		// 60, the top lands at y + 40 and the bottom at y + 100.
		if (type == -1) {
			game.openIconSprite
					.drawImage(
							canvas,
							game.openIconSprite.bitmap,
							(game.soilSprites[slot].bitmap.getWidth() - game.openIconSprite.bitmap
									.getWidth() >> 1)
									+ x + (int) (8 * ScreenMetrics.scaleX),
							(game.soilSprites[slot].bitmap.getHeight()
									- game.openIconSprite.bitmap.getHeight()
									* 2 >> 1)
									+ y, null);
			// Slots 1 to 3 get an extra marker from iconSprites 12, 13 or 14, offset right and
			// down from the open icon; slot 0 gets none.
			if (slot == 1) {
				game.iconSprites[12]
						.drawImage(
								canvas,
								game.iconSprites[12].bitmap,
								(game.soilSprites[slot].bitmap.getWidth() - game.openIconSprite.bitmap
										.getWidth() >> 1)
										+ x
										+ (int) (27 * ScreenMetrics.scaleX),
								(game.soilSprites[slot].bitmap.getHeight()
										- game.openIconSprite.bitmap.getHeight()
										* 2 >> 1)
										+ y
										+ (int) (21 * ScreenMetrics.scaleY), null);
			} else if (slot == 2) {
				game.iconSprites[13]
						.drawImage(
								canvas,
								game.iconSprites[13].bitmap,
								(game.soilSprites[slot].bitmap.getWidth() - game.openIconSprite.bitmap
										.getWidth() >> 1)
										+ x
										+ (int) (27 * ScreenMetrics.scaleX),
								(game.soilSprites[slot].bitmap.getHeight()
										- game.openIconSprite.bitmap.getHeight()
										* 2 >> 1)
										+ y
										+ (int) (21 * ScreenMetrics.scaleY), null);
			} else if (slot == 3) {
				game.iconSprites[14]
						.drawImage(
								canvas,
								game.iconSprites[14].bitmap,
								(game.soilSprites[slot].bitmap.getWidth() - game.openIconSprite.bitmap
										.getWidth() >> 1)
										+ x
										+ (int) (27 * ScreenMetrics.scaleX),
								(game.soilSprites[slot].bitmap.getHeight()
										- game.openIconSprite.bitmap.getHeight()
										* 2 >> 1)
										+ y
										+ (int) (21 * ScreenMetrics.scaleY), null);
			}
		} else {
			// Both buttons sit 30 * scaleX in from the soil's left and right edges and 30 * scaleY
			// above its vertical middle. onTouch repeats this arithmetic for its hit tests, so a
			// change here must also be made there.
			int leftX = (int) (x - game.iconSprites[4].bitmap.getWidth() / 2 + 30 * ScreenMetrics.scaleX);
			int leftY = (int) (((game.soilSprites[slot].bitmap.getHeight() - game.iconSprites[4].bitmap
					.getHeight()) >> 1)
					+ y
					- 30 * ScreenMetrics.scaleY);
			// A pressed button is drawn at 1.2 times its size and moved up and left by 0.2 times
			// half its size, so it grows about its centre: a 100-pixel button drawn from leftX -
			// 10 is 120 wide and still centred on leftX + 50.
			game.iconSprites[4]
					.drawTile(
							canvas,
							leftX
									- (pressedButtons[0] ? 0.2f : 0.0f)
									* (game.iconSprites[4].bitmap.getWidth() / 2),
							leftY
									- (pressedButtons[0] ? 0.2f : 0.0f)
									* (game.iconSprites[4].bitmap.getHeight() / 2),
							pressedButtons[0] ? 1.2f : 1.0f,
							pressedButtons[0] ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
			if (buttonEnabled[0]) {
				game.iconSprites[11]
						.drawTile(
								canvas,
								leftX
										- (pressedButtons[0] ? 0.2f : 0.0f)
										* (game.iconSprites[4].bitmap.getWidth() / 2),
								leftY
										- (pressedButtons[0] ? 0.2f : 0.0f)
										* (game.iconSprites[4].bitmap
												.getHeight() / 2),
								pressedButtons[0] ? 1.2f : 1.0f,
								pressedButtons[0] ? 1.2f : 1.0f, 255, 0.0f, 0,
								0);
			}
			int rightX = (int) (game.soilSprites[slot].bitmap.getWidth() + x
					- game.iconSprites[4].bitmap.getWidth() / 2 - 30 * ScreenMetrics.scaleX);
			int rightY = (int) (((game.soilSprites[slot].bitmap.getHeight() - game.iconSprites[4].bitmap
					.getHeight()) >> 1)
					+ y
					- 30 * ScreenMetrics.scaleY);
			game.iconSprites[3]
					.drawTile(
							canvas,
							rightX
									- (pressedButtons[1] ? 0.2f : 0.0f)
									* (game.iconSprites[3].bitmap.getWidth() / 2),
							rightY
									- (pressedButtons[1] ? 0.2f : 0.0f)
									* (game.iconSprites[3].bitmap.getHeight() / 2),
							pressedButtons[1] ? 1.2f : 1.0f,
							pressedButtons[1] ? 1.2f : 1.0f, 255, 0.0f, 0, 0);
			if (buttonEnabled[1]) {
				game.iconSprites[10]
						.drawTile(
								canvas,
								rightX
										- (pressedButtons[1] ? 0.2f : 0.0f)
										* (game.iconSprites[3].bitmap.getWidth() / 2),
								rightY
										- (pressedButtons[1] ? 0.2f : 0.0f)
										* (game.iconSprites[3].bitmap
												.getHeight() / 2),
								pressedButtons[1] ? 1.2f : 1.0f,
								pressedButtons[1] ? 1.2f : 1.0f, 255, 0.0f, 0,
								0);
			}
			switch (state) {
			/** Nothing planted */
			case 0:
				game.farmSprite.drawImage(
						canvas,
						game.farmSprite.bitmap,
						(game.soilSprites[slot].bitmap.getWidth() - game.farmSprite.bitmap
								.getWidth() >> 1)
								+ x,
						(game.soilSprites[slot].bitmap.getHeight()
								- game.farmSprite.bitmap.getHeight() * 2 >> 1)
								+ y
								+ (int) (22 * ScreenMetrics.scaleY), null);
				// The bouncing hint icon shows only while no reward is waiting or flying, so it
				// disappears during a harvest drop.
				if (dropReady && effect == null) {
					game.iconSprites[18]
							.drawImage(
									canvas,
									game.iconSprites[18].bitmap,
									posX
											+ (game.soilSprites[slot].bitmap
													.getWidth() - game.iconSprites[18].bitmap
													.getWidth() >> 1),
									posY
											- game.iconSprites[18].bitmap
													.getHeight() + bounce, null);
				}
				break;
			/** Growing */
			case 1:
				if (sprites != null) {
					// The crop is centred on the soil, moved 14 * scaleX left, and has its bottom
					// 22 * scaleY below the soil's middle; onTouch uses the same box for crop
					// taps.
					int nextX = (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
							.getWidth() >> 1)
							+ x
							- (int) (14 * ScreenMetrics.scaleX);
					int nextY = (game.soilSprites[slot].bitmap.getHeight()
							- sprites[spriteIndex].bitmap.getHeight() * 2 >> 1)
							+ y + (int) (22 * ScreenMetrics.scaleY);
					// crop
					sprites[spriteIndex].drawImage(canvas,
							sprites[spriteIndex].bitmap, nextX, nextY, null);
					// timer
					nextX = (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
							.getWidth() >> 1)
							+ x
							- (int) (14 * ScreenMetrics.scaleX);
					nextY = (game.soilSprites[slot].bitmap.getHeight()
							- sprites[spriteIndex].bitmap.getHeight() * 2 >> 1)
							+ y + (int) (22 * ScreenMetrics.scaleY);
					// The timer bar is centred over the crop and placed 285 * scaleY down from a
					// point two bar heights above the crop's top. The tutorial's timer-bar hit
					// test in onTouch uses the same point.
					int nextX2 = nextX
							+ (sprites[spriteIndex].bitmap.getWidth() - game.iconSprites[8].bitmap
									.getWidth() >> 1);
					int nextY2 = nextY
							- game.iconSprites[8].bitmap.getHeight() * 2
							+ (int) (285 * ScreenMetrics.scaleY);
					game.iconSprites[8].drawImage(canvas,
							game.iconSprites[8].bitmap, nextX2, nextY2, null);
					long currentTime = System.currentTimeMillis();
					long finishedTime = endTime;
					// a pending penalty is shown by winding the clock forward a minute per frame
					if (puniTime < 0) {
						puniTime += 60000;
						finishedTime -= 30 * 60 * 1000 + puniTime;
					} else {
						puniTime = 0;
					}
					// Once the wind-forward has run its course, the 30 minutes are taken off
					// endTime for good, so the shown time does not jump back. Trace: one
					// applyPenalty leaves puniTime at -1800000. The first frame shows 1 minute
					// less, and the thirtieth brings puniTime to 0 and shows 30 minutes less. This
					// block then moves endTime itself.
					if (puniTime == 0 && puni) {
						puni = false;
						endTime -= 30 * 60 * 1000;
						finishedTime = endTime;
					}
					String rName = "00";
					// Remaining seconds are split into hours, minutes and seconds, each padded to
					// two digits, with hours also taken modulo 60. For 3725 s left: 5 seconds
					// gives "05", 62 minutes gives "02:05", and 1 hour gives "01:02:05".
					if (finishedTime > currentTime
							&& finishedTime - currentTime > 0l) {
						long v = (finishedTime - currentTime) / 1000l;
						String s = v % 60l == 0l ? "00"
								: v % 60l < 10l ? "0" + v % 60l : ""
										+ v % 60l;
						v /= 60l;
						String minute = v % 60l == 0l ? "00:" + s
								: v % 60l < 10l ? "0" + v % 60l + ":" + s : ""
										+ v % 60l + ":" + s;
						v /= 60l;
						rName = v % 60l == 0l ? "00:" + minute
								: v % 60l < 10l ? "0" + v % 60l + ":" + minute
										: ""
												+ v % 60l + ":" + minute;
						currentTime = System.currentTimeMillis();
						// The fill width is the elapsed share of duration in whole percent, scaled
						// to the bar. Duration 20000 with 5 s left gives 15 of 20 s, which is 75
						// percent, or 90 pixels of a 120-pixel bar. result1 * barWidth / barWidth
						// leaves that pixel count unchanged for the clip.
						long result = duration / 1000l;
						long result1 = result - (finishedTime - currentTime) / 1000l;
						int barWidth = game.iconSprites[8].bitmap.getWidth();
						result1 = result1 * 100l / result * barWidth / 100l;
						canvas.save();
						canvas.clipRect(nextX2, nextY2, nextX2 + result1
								* barWidth / barWidth, nextY2
								+ game.iconSprites[9].bitmap.getHeight());
						game.iconSprites[9].drawImage(canvas,
								game.iconSprites[9].bitmap, nextX2, nextY2,
								null);
						canvas.restore();
					} else {
						// Time is up, so the plot moves to state 2 and setType reloads the ripe
						// frames. rName stays "00" and the bar is drawn full.
						setState((byte) 2);
						setType(getType());
						game.iconSprites[9].drawImage(canvas,
								game.iconSprites[9].bitmap, nextX2, nextY2,
								null);
					}
					// The digits are centred on the bar, counting each glyph's width plus scaleX
					// pixels between glyphs.
					game.cropSprites[0].drawString(
							canvas,
							game.cropSprites,
							nextX2
									+ (game.iconSprites[9].bitmap.getWidth() - (rName
											.length()
											* game.cropSprites[0].bitmap
													.getWidth() + (int) ((rName
											.length() - 1) * ScreenMetrics.scaleX))
											>> 1) + (int) (3 * ScreenMetrics.scaleX),
							nextY2
									+ (game.iconSprites[9].bitmap.getHeight()
											- game.cropSprites[0].bitmap
													.getHeight() >> 1)
									+ (int) (2 * ScreenMetrics.scaleY),
							ScreenMetrics.timeDigitMap, rName, null, 0, 1.0f);
				}
				break;
			/** Ready to harvest */
			case 2: {
				// A ripe crop is drawn with the same placement as in state 1, without the timer
				// bar.
				int nextX = (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
						.getWidth() >> 1)
						+ x
						- (int) (14 * ScreenMetrics.scaleX);
				int nextY = (game.soilSprites[slot].bitmap.getHeight()
						- sprites[spriteIndex].bitmap.getHeight() * 2 >> 1)
						+ y + (int) (22 * ScreenMetrics.scaleY);
				sprites[spriteIndex].drawImage(canvas,
						sprites[spriteIndex].bitmap, nextX, nextY, null);
				break;
			}
			case 3:
				break;
			}
		}
		// allFramesFinished reports true as soon as any path index reaches its path's size. Every
		// path has the same length and advanceFrames moves them together, so all of them finish on
		// the same update. The call runs on every draw and also changes bobOffset.
		if (!allFramesFinished() && this.frameIndices != null) {
			// All particles start from one point: centred using the first particle's bitmap, 20 *
			// scaleX right of the soil's centre, at the plot's top. Each is then offset by its
			// current path point and centred on its own bitmap.
			int nextX = posX
					+ (game.soilSprites[slot].bitmap.getWidth() - itemBitmaps[0]
							.getWidth() >> 1)
					+ (int) (20 * ScreenMetrics.scaleX);
			int startY = posY;
			for (int i = 0; i < this.dropPaths.length; i++) {
				if (frameIndices[i] < dropPaths[i].size()) {
					Collision
							.drawScaled(
									canvas,
									itemBitmaps[i],
									nextX
											- itemBitmaps[i].getWidth()
											/ 2
											+ Integer
													.parseInt(dropPaths[i].get(
															frameIndices[i]).get(
															"x")),
									startY
											- itemBitmaps[i].getHeight()
											+ Integer
													.parseInt(dropPaths[i].get(
															frameIndices[i]).get(
															"y")),
									scales[i], scales[i], 255, rotations[i],
									itemBitmaps[i].getWidth() / 2,
									itemBitmaps[i].getHeight() / 2);
				}
			}
		}
		// The popup is drawn at a fixed offset from the plot, which differs between the coin and
		// non-coin animations.
		if (popupShowing && popupIsCoin) {
			game.itemSprites41[popupIndex].drawImage(canvas,
					game.itemSprites41[popupIndex].bitmap, x + 65 * ScreenMetrics.scaleX, y
							- 15 * ScreenMetrics.scaleY, null);
		} else if (popupShowing && !popupIsCoin) {
			game.itemSprites51[popupIndex].drawImage(canvas,
					game.itemSprites51[popupIndex].bitmap, x - 42 * ScreenMetrics.scaleX, y
							- 52 * ScreenMetrics.scaleY, null);
		}
		// While a drop waits to launch, the heart icon (iconSprites[19]) or gold icon
		// (iconSprites[17]) hovers 80 * scaleY above the plot, moved by offsetX and offsetY. The
		// "x" count label is centred above the soil and lifted by bobOffset.
		if (!dropReady) {
			if (type == 1) {
				game.iconSprites[19].drawImage(
						canvas,
						game.iconSprites[19].bitmap,
						(posX + (game.soilSprites[slot].bitmap.getWidth() - game.iconSprites[19].bitmap.getWidth() >> 1))
								+ this.offsetX, this.posY + offsetY
								- (int) (80 * ScreenMetrics.scaleY), null);
			} else if (type == 3) {
				game.iconSprites[17].drawImage(
						canvas,
						game.iconSprites[17].bitmap,
						(posX + (game.soilSprites[slot].bitmap.getWidth() - game.iconSprites[17].bitmap.getWidth() >> 1))
								+ this.offsetX, this.posY + offsetY
								- (int) (80 * ScreenMetrics.scaleY), null);
			}
			String string = "x" + count;
			game.seedSprites[0].drawString(
					canvas,
					game.seedSprites,
					posX
							+ (game.soilSprites[slot].bitmap.getWidth() - (string
									.length()
									* game.seedSprites[0].bitmap.getWidth() + (int) ((string
									.length() - 1) * ScreenMetrics.scaleY))
									>> 1),
					posY
							+ (game.soilSprites[slot].bitmap.getHeight() - game.seedSprites[0].bitmap
									.getHeight() >> 1) - (int) (100 * ScreenMetrics.scaleY)
							+ bobOffset, ScreenMetrics.countDigitMap, string, null, 0,
					1.0f);
		}
		if (effect != null) {
			effect.draw(canvas);
		}
	}

	/**
	 * Advances per-frame state in a fixed order. It finishes the button popup and charges for it,
	 * refreshes the right button flag, steps the crop animation on every fourth frame, moves the
	 * particles and the hint bounce, runs the pre-launch drop, and finally steps the flying
	 * projectile.
	 */
	public void update() {
		if (popupShowing) {
			// One popup frame per three frames, so an array of n sprites plays for about 3n frames
			// before the cost is applied.
			if (ScreenMetrics.frameCount % 3 == 0) {
				popupIndex++;
			}
			if (popupIsCoin && popupIndex >= game.itemSprites41.length) {
				popupShowing = false;
				popupIndex = 0;
				GameConfig.addScore(-1);
				setState((byte) (0));
			} else if (!popupIsCoin && popupIndex >= game.itemSprites51.length) {
				popupShowing = false;
				popupIndex = 0;
				GameConfig.addGold(-(int) GameConfig.costs[slot]);
				applyPenalty();
			}
		}
		// The right button flag is recomputed every frame from the score and state, so a score
		// change shows without a state change; the left flag changes only in setState.
		if (GameConfig.getScore() <= 0) {
			buttonEnabled[1] = true;
		} else {
			if (state == 0) {
				buttonEnabled[1] = true;
			} else if (state == 2) {
				buttonEnabled[1] = false;
			} else {
				buttonEnabled[1] = false;
			}
		}
		if (sprites != null && ScreenMetrics.frameCount % 4 == 0) {
			animIndex++;
			if (animIndex >= sprites.length) {
				animIndex = 0;
			}
			spriteIndex = game.plotRewards[animIndex];
		}
		if (this.frameIndices != null) {
			advanceFrames();
		}
		if (bounceUp) {
			bounce += 2;
			if (bounce >= 0) {
				bounceUp = false;
			}
		} else {
			bounce -= 1;
			if (bounce <= -20) {
				bounceUp = true;
			}
		}
		// delayCounter counts down from the table length, so for dropDelays.length updates the
		// icon is raised by dropDelays[0], then dropDelays[1], and so on. With 25 entries, the
		// first update lifts it 70 pixels and the last 0. After that, the Projectile starts from
		// the icon's last spot.
		if (!dropReady) {
			if (delayCounter > 0) {
				offsetY = 0;
				offsetY -= dropDelays[dropDelays.length - delayCounter];
				delayCounter--;
			} else {
				if (type == 1) {
					// Hearts fly towards the scaled drop target. Gold flies towards 0,0.
					effect = new Projectile((byte) 1, game.iconSprites[19].bitmap, 25, posX
							+ (game.soilSprites[slot].bitmap.getWidth() - game.iconSprites[17].bitmap
									.getWidth() >> 1) + this.offsetX, posY
							+ offsetY - (int) (80 * ScreenMetrics.scaleY),
							(int) (UiLayout.dropLayout.targetX * ScreenMetrics.scaleX),
							(int) (UiLayout.dropLayout.targetY * ScreenMetrics.scaleY));
				} else if (type == 3) {
					effect = new Projectile((byte) 3, game.iconSprites[17].bitmap, 25, posX
							+ (game.soilSprites[slot].bitmap.getWidth() - game.iconSprites[17].bitmap
									.getWidth() >> 1) + this.offsetX, posY
							+ offsetY - (int) (80 * ScreenMetrics.scaleY), 0, 0);
				}
				// dropReady goes true even for a type other than 1 or 3; in that case no
				// projectile is made and nothing is credited.
				dropReady = true;
			}
		}
		if (this.effect != null) {
			// count is credited only when step reports the flight finished, so the reward reaches
			// GameData once per drop.
			if (this.effect.step()) {
				if (effect.type == 1) {
					GameData.addHearts(count);
				} else if (effect.type == 3) {
					GameData.addGold(count);
				}
				effect = null;
			}
		}
	}

	/**
	 * Besides the test, each call made while the burst is unfinished decreases bobOffset by 10 *
	 * scaleY. It returns false before initFrames has run.
	 */
	private boolean allFramesFinished() {
		if (dropPaths != null) {
			boolean result = false;
			for (int i = 0; i < dropPaths.length; i++) {
				if (dropPaths[i] != null) {
					for (int j = 0; j < dropPaths[i].size(); j++) {
						if (this.frameIndices[i] == dropPaths[i].size()) {
							result = true;
						}
					}
				}
			}
			if (!result) {
				bobOffset -= 10 * ScreenMetrics.scaleY;
			}
			return result;
		}
		return false;
	}

	/**
	 * Releases the crop frames through ResourceLoader, then empties and drops the particle paths.
	 */
	public void release() {
		if (sprites != null) {
			ResourceLoader.releaseSprites(sprites);
		}
		sprites = null;
		if (dropPaths != null) {
			for (int i = 0; i < dropPaths.length; i++) {
				dropPaths[i].clear();
				dropPaths[i] = null;
			}
		}
		dropPaths = null;
	}

	/**
	 * Works in two modes. While a guided hint is showing, only the hint's current step is handled,
	 * chosen by GuidanceHint kind, and the method returns before normal input. Otherwise taps go
	 * to the two buttons and the soil, and nothing is handled while a button popup plays.
	 */
	public void onTouch(MotionEvent event) {
		float eventX = event.getX(event.getActionIndex());
		float eventY = event.getY(event.getActionIndex());
		if (GameManager.getGT() != null && GameManager.getGT().isShowing()) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// The slot-0 hint steps run KIND_48 (tap the soil to plant a gift box), KIND_49
				// (tap the timer bar), KIND_50 (press the left button) and KIND_51 (tap the ripe
				// crop), with a separate KIND_53 for the right button. Each handled step dismisses
				// the hint, saves GameData and shows the next kind.
				if (this.slot == 0
						&& GameManager.getGT().getSlot() == GuidanceHint.KIND_48
						&& Collision.contains(eventX, eventY, posX, posY, posX
								+ game.soilSprites[slot].bitmap.getWidth(),
								posY
										+ game.soilSprites[slot].bitmap
												.getHeight())) {
					pressed = true;
				} else if (this.slot == 0
						&& GameManager.getGT().getSlot() == GuidanceHint.KIND_49) {
					// The hit box is soil-sized and anchored at the timer bar's top-left corner,
					// as draw places the bar.
					int x1 = posX
							+ (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
									.getWidth() >> 1)
							- (int) (14 * ScreenMetrics.scaleX);
					int y1 = posY
							+ (game.soilSprites[slot].bitmap.getHeight()
									- sprites[spriteIndex].bitmap.getHeight()
									* 2 >> 1) + (int) (22 * ScreenMetrics.scaleY);
					// timer bar
					int nextX2 = (x1 + (sprites[spriteIndex].bitmap.getWidth() - game.iconSprites[8].bitmap
							.getWidth() >> 1));
					int nextY2 = y1 - game.iconSprites[8].bitmap.getHeight()
							* 2 + (int) (285 * ScreenMetrics.scaleY);
					if (Collision.contains(eventX, eventY, nextX2, nextY2,
							nextX2
									+ game.soilSprites[slot].bitmap.getWidth(),
							nextY2
									+ game.soilSprites[slot].bitmap
											.getHeight())) {
						GameManager.getGT().dismiss();
						GameData d = new GameData();
						d.save();
						int nextX = (int) (posX
								- game.iconSprites[4].bitmap.getWidth() / 2 + 30
								* ScreenMetrics.scaleX);
						int nextY = (int) (posY + ((game.soilSprites[slot].bitmap
								.getHeight() - game.iconSprites[4].bitmap
								.getHeight()) >> 1) - 30 * ScreenMetrics.scaleY);
						GameManager.getGT().showWithoutTarget(
								GuidanceHint.KIND_50,
								nextX + (game.iconSprites[4].bitmap.getWidth() >> 1),
								nextY + (game.iconSprites[4].bitmap.getHeight() >> 1),
								StringTable.getText(163),
								1,
								ScreenMetrics.screenHeight - (ScreenMetrics.screenHeight / 4));
					}
				} else if (this.slot == 0
						&& GameManager.getGT().getSlot() == GuidanceHint.KIND_50) {
					int leftX = (int) (posX
							- game.iconSprites[4].bitmap.getWidth() / 2 + 30
							* ScreenMetrics.scaleX);
					int leftY = (int) (posY + ((game.soilSprites[slot].bitmap
							.getHeight() - game.iconSprites[4].bitmap
							.getHeight()) >> 1) - 30 * ScreenMetrics.scaleY);
					if (Collision.contains(eventX, eventY, leftX, leftY,
							leftX
									+ game.iconSprites[4].bitmap.getWidth(),
							leftY
									+ game.iconSprites[4].bitmap.getHeight())) {
						pressedButtons[0] = true;
					}
				} else if (GameManager.getGT().getSlot() == GuidanceHint.KIND_51) {
					// This step is the only one not limited to slot 0. A ripe crop tap opens the
					// gift-box dialog directly, empties the plot and moves the hint to KIND_52.
					if (state == 2) {
						if (sprites != null && sprites[spriteIndex] != null) {
							int x1 = posX
									+ (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
											.getWidth() >> 1)
									- (int) (14 * ScreenMetrics.scaleX);
							int y1 = posY
									+ (game.soilSprites[slot].bitmap.getHeight()
											- sprites[spriteIndex].bitmap
													.getHeight() * 2 >> 1)
									+ (int) (22 * ScreenMetrics.scaleY);
							int nextX2 = x1;
							int nextY2 = y1;
							if (Collision.contains(eventX,
									eventY,
									nextX2,
									nextY2,
									nextX2
											+ sprites[spriteIndex].bitmap.getWidth(),
									nextY2
											+ sprites[spriteIndex].bitmap
													.getHeight())) {
								String str = StringTable.getText(171);
								GameManager
										.showDialog(
												(byte) (4),
												"shop/shop_box_01",
												new BuyRandomItemAndLeaveButton(
														this,
														"shop/shop_gem_12",
														"*30", str, null, 0,
														false));
								setState((byte) 0);
								GameManager.getGT().dismiss();
								GameData d = new GameData();
								d.save();
								GameManager
										.getGT()
										.showWithoutTarget(
												GuidanceHint.KIND_52,
												ScreenMetrics.screenWidth >> 1,
												(ScreenMetrics.screenHeight >> 1)
														+ (int) (20 * ScreenMetrics.scaleY),
												StringTable.getText(165),
												1, ScreenMetrics.screenHeight
										);
							}
						}
					}
				} else if (this.slot == 0
						&& GameManager.getGT().getSlot() == GuidanceHint.KIND_53) {
					int rightX = (int) (posX
							+ game.soilSprites[slot].bitmap.getWidth()
							- game.iconSprites[4].bitmap.getWidth() / 2 - 30
							* ScreenMetrics.scaleX);
					int rightY = (int) (posY + ((game.soilSprites[slot].bitmap
							.getHeight() - game.iconSprites[4].bitmap
							.getHeight()) >> 1) - 30 * ScreenMetrics.scaleY);
					if (Collision.contains(eventX, eventY, rightX, rightY,
							rightX
									+ game.iconSprites[3].bitmap.getWidth(),
							rightY
									+ game.iconSprites[3].bitmap.getHeight())) {
						pressedButtons[1] = true;
					}
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// Planting in the tutorial always grows type 4 with the slot's growth time from
				// timings[slot][2][0]. setState comes first so that setType loads the growing
				// frames and restarts endTime with that duration.
				if (this.pressed
						&& Collision.contains(eventX, eventY, posX, posY, posX
								+ game.soilSprites[slot].bitmap.getWidth(),
								posY
										+ game.soilSprites[slot].bitmap
												.getHeight())) {
					if (this.slot == 0 && this.state == 0) {
						setState((byte) 1);
						duration = GameConfig.timings[slot][2][0];
						setType((byte) 4);
						GameManager.getGT().dismiss();
						GameData d = new GameData();
						d.save();
						int x1 = posX
								+ (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
										.getWidth() >> 1)
								- (int) (14 * ScreenMetrics.scaleX);
						int y1 = posY
								+ (game.soilSprites[slot].bitmap.getHeight()
										- sprites[spriteIndex].bitmap
												.getHeight() * 2 >> 1)
								+ (int) (22 * ScreenMetrics.scaleY);
						int nextX2 = x1
								+ (sprites[spriteIndex].bitmap.getWidth() - game.iconSprites[8].bitmap
										.getWidth() >> 1);
						// Unlike draw, this y leaves out the 285 * scaleY shift, which is added to
						// the hint point below instead.
						int nextY2 = y1
								- game.iconSprites[8].bitmap.getHeight() * 2;
						GameManager.getGT().showWithoutTarget(
								GuidanceHint.KIND_49,
								nextX2 + (game.iconSprites[8].bitmap.getWidth() >> 1),
								nextY2
										+ (game.iconSprites[8].bitmap.getHeight() >> 1)
										+ (int) (285 * ScreenMetrics.scaleY),
								StringTable.getText(162),
								1,
								ScreenMetrics.screenHeight - (ScreenMetrics.screenHeight / 4));
					}
				} else if (this.slot == 0
						&& GameManager.getGT().getSlot() == GuidanceHint.KIND_50) {
					int leftX = (int) (posX
							- game.iconSprites[4].bitmap.getWidth() / 2 + 30
							* ScreenMetrics.scaleX);
					int leftY = (int) (posY + ((game.soilSprites[slot].bitmap
							.getHeight() - game.iconSprites[4].bitmap
							.getHeight()) >> 1) - 30 * ScreenMetrics.scaleY);
					if (pressedButtons[0]
							&& Collision.contains(eventX, eventY, leftX, leftY,
									leftX
											+ game.iconSprites[4].bitmap.getWidth(),
									leftY
											+ game.iconSprites[4].bitmap
													.getHeight())) {
						System.out.println("<><> \u6d47\u6c34\u4e86" + this.slot);
						// In the tutorial, the left button cuts 30 minutes at once, without the
						// gold check or popup that the normal path uses.
						applyPenalty();
						GameManager.getGT().dismiss();
						GameData d = new GameData();
						d.save();
						int x1 = posX
								+ (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
										.getWidth() >> 1)
								- (int) (14 * ScreenMetrics.scaleX);
						int y1 = posY
								+ (game.soilSprites[slot].bitmap.getHeight()
										- sprites[spriteIndex].bitmap
												.getHeight() * 2 >> 1)
								+ (int) (22 * ScreenMetrics.scaleY);
						GameManager.getGT().showWithoutTarget(
								GuidanceHint.KIND_51,
								x1 + (sprites[spriteIndex].bitmap.getWidth() >> 1),
								y1 + (sprites[spriteIndex].bitmap.getHeight() >> 1),
								StringTable.getText(164),
								1,
								ScreenMetrics.screenHeight - (ScreenMetrics.screenHeight / 4));
					}
				} else if (this.slot == 0
						&& GameManager.getGT().getSlot() == GuidanceHint.KIND_53) {
					int rightX = (int) (posX
							+ game.soilSprites[slot].bitmap.getWidth()
							- game.iconSprites[4].bitmap.getWidth() / 2 - 30
							* ScreenMetrics.scaleX);
					int rightY = (int) (posY + ((game.soilSprites[slot].bitmap
							.getHeight() - game.iconSprites[4].bitmap
							.getHeight()) >> 1) - 30 * ScreenMetrics.scaleY);
					if (pressedButtons[1]
							&& Collision.contains(eventX, eventY, rightX,
									rightY,
									rightX
											+ game.iconSprites[3].bitmap.getWidth(),
									rightY
											+ game.iconSprites[3].bitmap
													.getHeight())) {
						GameManager.getGT().dismiss();
						GameData d = new GameData();
						d.save();
						// The KIND_54 hint targets a spot near the bottom-left of the screen
						// worked out from the sizes of iconSprites[5] and [6], and the hand is
						// placed at the same point.
						int y1 = (int) (ScreenMetrics.screenHeight
								- game.iconSprites[5].bitmap.getHeight()
								- 6 * ScreenMetrics.scaleY)
								+ game.iconSprites[6].bitmap.getHeight() / 2;
						int x1 = (int) (14 * ScreenMetrics.scaleX
								+ (game.iconSprites[6].bitmap.getWidth() + 9) * 1);
						GameManager
								.getGT()
								.showWithTarget(
										GuidanceHint.KIND_54,
										x1,
										y1,
										x1
												+ game.iconSprites[6].bitmap.getWidth()
												* 2,
										game.iconSprites[6].bitmap.getHeight(),
										StringTable.getText(167), 1,
										(ScreenMetrics.screenHeight >> 1));
						GameManager.getGT().setHandOffset(x1, y1);
					}
				}
				// Pressed flags are cleared after every ACTION_UP in hint mode, whether or not a
				// step was handled.
				for (int i = 0; i < pressedButtons.length; i++) {
					pressedButtons[i] = false;
				}
				this.pressed = false;
			}
			return;
		}
		// In normal input, ACTION_DOWN only records which control was pressed, and ACTION_UP acts
		// only if the release lands on that same control.
		if (!this.popupShowing) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				boolean flag = false;
				// left button
				int leftX = (int) (posX
						- game.iconSprites[4].bitmap.getWidth() / 2 + 30
						* ScreenMetrics.scaleX);
				int leftY = (int) (posY + ((game.soilSprites[slot].bitmap
						.getHeight() - game.iconSprites[4].bitmap.getHeight()) >> 1)
						- 30 * ScreenMetrics.scaleY);
				// A hit on a button sets flag even when the press is refused, so a touch there
				// never counts as a soil press. The left button also refuses presses while a
				// 30-minute cut is still being shown.
				if (Collision.contains(eventX, eventY, leftX, leftY, leftX
						+ game.iconSprites[4].bitmap.getWidth(), leftY
						+ game.iconSprites[4].bitmap.getHeight())) {
					if (!buttonEnabled[0] && this.puniTime == 0) {
						pressedButtons[0] = true;
					}
					flag = true;
				}
				// right button
				int rightX = (int) (posX
						+ game.soilSprites[slot].bitmap.getWidth()
						- game.iconSprites[4].bitmap.getWidth() / 2 - 30
						* ScreenMetrics.scaleX);
				int rightY = (int) (posY + ((game.soilSprites[slot].bitmap
						.getHeight() - game.iconSprites[4].bitmap.getHeight()) >> 1)
						- 30 * ScreenMetrics.scaleY);
				if (Collision.contains(eventX, eventY, rightX, rightY, rightX
						+ game.iconSprites[3].bitmap.getWidth(), rightY
						+ game.iconSprites[3].bitmap.getHeight())) {
					if (!buttonEnabled[1]) {
						pressedButtons[1] = true;
					}
					flag = true;
				}
				if (!flag
						&& Collision.contains(eventX, eventY, posX, posY, posX
								+ game.soilSprites[slot].bitmap.getWidth(),
								posY
										+ game.soilSprites[slot].bitmap
												.getHeight())) {
					this.pressed = true;
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				boolean flag = false;
				// left button
				int leftX = (int) (posX
						- game.iconSprites[4].bitmap.getWidth() / 2 + 30
						* ScreenMetrics.scaleX);
				int leftY = (int) (posY + ((game.soilSprites[slot].bitmap
						.getHeight() - game.iconSprites[4].bitmap.getHeight()) >> 1)
						- 30 * ScreenMetrics.scaleY);
				// The left button needs the slot's gold price. With enough gold the popup starts,
				// and update charges the gold and applies the cut when it ends; otherwise a dialog
				// with text 172 opens.
				if (pressedButtons[0]
						&& Collision.contains(eventX, eventY, leftX, leftY,
								leftX
										+ game.iconSprites[4].bitmap.getWidth(),
								leftY
										+ game.iconSprites[4].bitmap.getHeight())) {
					System.out.println("<><> \u6d47\u6c34\u4e86" + slot);
					if (GameConfig.getGold() >= GameConfig.costs[slot]) {
						popupIsCoin = false;
						popupShowing = true;
					} else {
						String str = StringTable.getText(172);
						GameManager.showDialog((byte) (1),
								"farm/item_5",
								new DisableButton(this, str));
					}
					flag = true;
				}
				// right button
				int rightX = (int) (posX
						+ game.soilSprites[slot].bitmap.getWidth()
						- game.iconSprites[4].bitmap.getWidth() / 2 - 30
						* ScreenMetrics.scaleX);
				int rightY = (int) (posY + ((game.soilSprites[slot].bitmap
						.getHeight() - game.iconSprites[4].bitmap.getHeight()) >> 1)
						- 30 * ScreenMetrics.scaleY);
				// The right button needs at least one score point before its ActivateFlagsButton
				// dialog opens; otherwise text 172 is shown in an EnableButton dialog.
				if (!flag
						&& pressedButtons[1]
						&& Collision.contains(eventX, eventY, rightX, rightY,
								rightX
										+ game.iconSprites[3].bitmap.getWidth(),
								rightY
										+ game.iconSprites[3].bitmap.getHeight())) {
					System.out.println("<><> \u94f2\u9664\u4e86" + slot);
					if (GameConfig.getScore() >= 1) {
						String str = StringTable.getText(170);
						GameManager.showDialog(
								(byte) (4),
								"farm/item_4",
								new ActivateFlagsButton(this, "shop/item_4",
										"*1", str, null, 0, false));
					} else {
						String str = StringTable.getText(172);
						GameManager.showDialog((byte) (1),
								"farm/item_4", new EnableButton(this, str));
					}
					flag = true;
				}
				if (!flag
						&& this.pressed
						&& Collision.contains(eventX, eventY, posX, posY, posX
								+ game.soilSprites[slot].bitmap.getWidth(),
								posY
										+ game.soilSprites[slot].bitmap
												.getHeight())) {
					// A soil tap buys the plot when no crop is set, plants when the plot is empty,
					// and harvests when the crop is ripe. A harvest empties the plot only if
					// grantReward returns true.
					if (this.type == -1) {
						showBuyPrompt();
					} else if (this.state == 0) {
						// pick the crop type at random
						setState((byte) 1);
						// Rolls 1 to 100 against cumulative weights from timings[slot][1]. With
						// weights {50, 30, 15, 5}, rolls 1-50 pick timings[slot][0][0], 51-80 pick
						// [0][1], 81-95 pick [0][2] and 96-100 pick [0][3]. If the weights sum to
						// less than the roll, num1 keeps the raw roll and that value becomes the
						// type.
						Random nextInt = new Random();
						int num1 = 1 + nextInt.nextInt(100);
						long[] js2 = GameConfig.timings[slot][1];
						if (num1 <= js2[0]) {
							num1 = (int) GameConfig.timings[slot][0][0];
						} else if (num1 <= js2[1] + js2[0] && num1 > js2[0]) {
							num1 = (int) GameConfig.timings[slot][0][1];
						} else if (num1 <= js2[2] + js2[0] + js2[1]
								&& num1 > js2[0] + js2[1]) {
							num1 = (int) GameConfig.timings[slot][0][2];
						} else if (num1 <= js2[3] + js2[0] + js2[1] + js2[2]
								&& num1 > js2[0] + js2[1] + js2[2]) {
							num1 = (int) GameConfig.timings[slot][0][3];
						}
						this.duration = GameConfig.timings[slot][2][0];
						setType((byte) num1);
					} else if (this.state == 2) {
						if (grantReward()) {
							setState((byte) 0);
						}
					}
				} else {
					// Reached when the release was not a full soil tap. A ripe crop still harvests
					// when the release lands on its image, which may extend past the soil, even
					// without a matching press.
					if (state == 2) {
						if (sprites != null && sprites[spriteIndex] != null) {
							int nextX2 = posX
									+ (game.soilSprites[slot].bitmap.getWidth() - sprites[spriteIndex].bitmap
											.getWidth() >> 1)
									- (int) (14 * ScreenMetrics.scaleX);
							int nextY2 = posY
									+ (game.soilSprites[slot].bitmap.getHeight()
											- sprites[spriteIndex].bitmap
													.getHeight() * 2 >> 1)
									+ (int) (22 * ScreenMetrics.scaleY);
							if (!flag
									&& Collision.contains(eventX,
											eventY,
											nextX2,
											nextY2,
											nextX2
													+ sprites[spriteIndex].bitmap
															.getWidth(),
											nextY2
													+ sprites[spriteIndex].bitmap
															.getHeight())) {
								if (grantReward()) {
									setState((byte) 0);
								}
							}
						}
					}
				}
				for (int i = 0; i < pressedButtons.length; i++) {
					pressedButtons[i] = false;
				}
				this.pressed = false;
			}
		}
	}

	/**
	 * Hands out a ripe crop's reward by type and returns whether the plot should be emptied. Cards
	 * push a MemoryCardScene; hearts and gold start the particle burst and drop, with count drawn
	 * from the slot's range; a gift box opens a dialog and returns false, leaving the plot ripe.
	 */
	private boolean grantReward() {
		boolean result = false;
		if (this.type == 2) {
			// cards
			int min = GameConfig.counts[slot][0];
			int max = GameConfig.counts[slot][1];
			// The count is drawn from min..max inclusive. Each card id is then picked uniformly
			// from the inclusive range spawnRanges[slot], and repeats are allowed.
			int num1 = new Random().nextInt(max - min + 1) + min;
			Vector vec = new Vector();
			for (int i = 0; i < num1; i++) {
				int startx = GameConfig.spawnRanges[slot][0];
				int endx = GameConfig.spawnRanges[slot][1];
				int index = new Random().nextInt(endx - startx + 1) + startx;
				vec.add(index);
			}
			int[] ids = new int[vec.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = (Integer) vec.get(i);
			}
			GameManager.pushScreen(new MemoryCardScene(ids, false));
			return true;
		} else if (this.type == 3) {
			// Both bounds are inclusive: with positions[slot] = {3, 5}, nextInt(3) gives 0 to 2,
			// so the count is 3, 4 or 5.
			int min = GameConfig.positions[slot][0];
			int max = GameConfig.positions[slot][1];
			int num = min + new Random().nextInt(max - min + 1);
			initFrames(10);
			count = num;
			dropReady = false;
			offsetY = 0;
			offsetX = 0;
			delayCounter = DrawHelper.randomInt(5, 10);
			delayCounter = dropDelays.length;
			result = true;
		} else if (this.type == 1) {
			// Hearts follow the same path as gold, with the range taken from delays[slot].
			int min = GameConfig.delays[slot][0];
			int max = GameConfig.delays[slot][1];
			int num = min + new Random().nextInt(max - min + 1);
			initFrames(10);
			count = num;
			dropReady = false;
			offsetY = 0;
			offsetX = 0;
			delayCounter = DrawHelper.randomInt(5, 10);
			delayCounter = dropDelays.length;
			result = true;
		} else if (this.type == 4) {
			// gift box
			String id;
			id = "shop/shop_box_01";
			// Slots 1 to 3 get their own box id; slot 0, and any other slot, keeps box 01.
			if (slot == 1) {
				id = "shop/shop_box_02";
			}
			if (slot == 2) {
				id = "shop/shop_box_03";
			}
			if (slot == 3) {
				id = "shop/shop_box_04";
			}
			{
				String str = StringTable.getText(171);
				GameManager.showDialog((byte) (4), id,
						new BuyRandomItemButton(this, "shop/shop_gem_12",
								"*30", str, null, 0, false));
			}
		}
		return result;
	}

	/**
	 * Opens the upgrade dialog with the slot's text (158 to 160 for slots 1 to 3, empty for slot
	 * 0), except for slot 3 while GameConfig.frozen is set.
	 */
	private void showBuyPrompt() {
		if (slot != 3 || !GameConfig.frozen) {
			String s = "";
			if (slot == 1) {
				s = (StringTable.getText(158));
			} else if (slot == 2) {
				s = (StringTable.getText(159));
			} else if (slot == 3) {
				s = (StringTable.getText(160));
			}
			GameManager.showDialog((byte) (1),
					null, new UpgradeButton(this, s));
		}
	}

	/**
	 * Picks the sheet by type and uses state as the index, so state 1 takes the middle entry and
	 * state 2 the last. State 0, and a type with no path, return null. When a path is found, the
	 * result is also stored in sprites, and callers assign the return value as well.
	 */
	private Sprite[] loadSprites(byte typ, byte state) {
		Sprite[] loaded = null;
		if (state != 0) {// an empty plot draws no crop
			String path = null;
			if (typ == 2) {
				String[] ss2 = { "farm/farm_card_03", "farm/farm_card_02",
						"farm/farm_card_01" };
				path = ss2[state];
			}
			if (typ == 3) {
				String[] ss2 = { "farm/farm_gold_03", "farm/farm_gold_02",
						"farm/farm_gold_01" };
				path = ss2[state];
			}
			if (typ == 1) {
				String[] ss2 = { "farm/farm_heart_03", "farm/farm_heart_02",
						"farm/farm_heart_01" };
				path = ss2[state];
			}
			if (typ == 4) {
				{
					// Gift boxes use a different pair of growing and ripe sheets for each slot,
					// while all slots share the first entry.
					if (slot == 0) {
						String[] ss2 = { "farm/farm_box_03",
								"farm/farm_box_02", "farm/farm_box_01" };
						path = ss2[state];
					} else if (slot == 1) {
						String[] ss2 = { "farm/farm_box_03",
								"farm/farm_box_05", "farm/farm_box_04" };
						path = ss2[state];
					} else if (slot == 2) {
						String[] ss2 = { "farm/farm_box_03",
								"farm/farm_box_08", "farm/farm_box_07" };
						path = ss2[state];
					} else if (slot == 3) {
						String[] ss2 = { "farm/farm_box_03",
								"farm/farm_box_11", "farm/farm_box_10" };
						path = ss2[state];
					}
				}
			}
			{
				if (path != null) {
					loaded = ResourceLoader.loadSprites(path, 3, 1, (byte) 0);
					sprites = loaded;
				}
			}
		}
		return loaded;
	}
}
