/*
 * Builds and runs the end-of-level result panel. isFinished reads the level's result entries from
 * LevelData by index and passes gold, gem and per-level counts to GameData. It also records stars,
 * opens the next level, updates the best score and saves, then loads the bitmaps and text labels.
 * update drives a phase counter (a slide-in, three star reveals, then a resting phase), counts the
 * shown score up toward targetScore over about three seconds, and eases the bottom drawer and the
 * new-best highlight. draw renders the full result layout or, when isPreview is set, a simpler
 * panel, shifted by the slide-in. onTouch routes releases to guidance hints and buttons once the
 * reveals end, and advance frees the loaded resources; isFinished must run first because it
 * creates everything the others read.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.ZenriZa.TextLabel;
import com.mirorix.supertomato.R;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;
import com.zenvotia.game.SpriteManager;

import java.util.Random;

/**
 * State set up once in isFinished is read every frame by update and draw. The phase field gates
 * the star and score drawing and, in onTouch, whether any input is handled at all.
 */
public class ResultScreen extends GameObject {

	 /**
	  * Shows the localized best label followed by the level's stored best score as read in
	  * isFinished before the new score is written, so it holds the previous best.
	  */
	 TextLabel scoreText;
	/**
	 * Scaled horizontal shifts subtracted from the first and second button x positions; draw and
	 * both touch tests subtract the same amount, so the drawn button and its touch area line up.
	 */
	private float leftOffset = 100 * ScreenMetrics.scaleX;
	private float rightOffset = 30 * ScreenMetrics.scaleX;
	/**
	 * Set when a touch goes down on the first button and cleared on every release in the full
	 * layout; while set, the pressed sprite is drawn 1.2 times wide, and a release acts only if
	 * this is set and the finger is still inside.
	 */
	private boolean firstButtonPressed;
	/**
	 * Same press-then-release flag for the second button.
	 */
	private boolean secondButtonPressed;
	 /**
	  * Title image drawn to the left of the level number; its width plus the digit widths gives
	  * the width of the centred title row.
	  */
	 Bitmap titleBitmap;
	/**
	 * Ten digit bitmaps loaded from one strip and drawn by Collision.drawDigits for the 1-based
	 * level number.
	 */
	Bitmap[] digitBitmaps;
	 /**
	  * phase indexes phaseDurations; phaseTicks counts updates within the current phase and goes
	  * back to 0 whenever the phase advances.
	  */
	 int phase = 0, phaseTicks = 0;
	/**
	 * Updates spent in each phase: 15 for the slide-in and 10 for each of the three star reveals.
	 * The -1 marks the resting phase, where update stops counting ticks, so phase never passes 4.
	 */
	int[] phaseDurations = { 15, 10, 10, 10, -1};
	/**
	 * Turns on when the counted score reaches targetScore and the best stored before this result
	 * was lower, and then enables the shrinking highlight in update and draw.
	 */
	private boolean highlightActive = false;
	/**
	 * targetScore is the value the count-up aims for, built from several result entries in
	 * isFinished; displayedScore is the amount counted so far. isFinished overwrites both start
	 * values, displayedScore with 0.
	 */
	private int targetScore = 123123, displayedScore = 123123;
	/**
	 * Formatted displayedScore drawn with the number font from phase 1 on.
	 */
	private String scoreDisplay = "";
	/**
	 * How many of entries 2 to 4 equal 1. Star slot i is drawn lit only while this is greater than
	 * i.
	 */
	private int starCount = 0;
	/**
	 * Result entry 1; each full 25 in it adds 1000 to targetScore.
	 */
	private int bonusBase = 90000;
	/**
	 * Entries 5, 6 and 7, shown as the three card values. setupStarLabels adds 2 to threshold2 per
	 * achieved goal before its label is made, and that added part is what is passed to addGems.
	 */
	private int threshold1 = 2222, threshold2 = 2222, threshold3 = 2222;
	/**
	 * Digit counts of the three thresholds from countDigits; draw uses them to choose where each
	 * card value goes.
	 */
	private int[] digitCounts = new int[3];
	private String[] labels;
	/**
	 * One flag per goal: 1 when entry 2 + i is 1, otherwise left at -1; handed to
	 * GameData.recordStars.
	 */
	private int[] starFlags = { -1, -1, -1 };
	/**
	 * Milliseconds in which the count-up covers the whole targetScore.
	 */
	private int countDuration = 3000;
	/**
	 * Time of the last count-up step; update measures elapsed milliseconds from it and then resets
	 * it.
	 */
	private long phaseStartTime = 0;
	/**
	 * Passed to every star label through setColors; the first colour is also set as each label's
	 * text colour.
	 */
	private int[] colors = { Color.argb(255, 130, 77, 34), Color.RED };
	/**
	 * Three goals of four ints copied from entries 14 to 25: slot 0 is the goal type, slot 2 the
	 * reached value and slot 3 the required value. setupStarLabels indexes it, so isFinished must
	 * fill it first.
	 */
	private int[] levelData;
	/**
	 * One text label per goal, drawn in the bottom drawer next to the goal icons.
	 */
	TextLabel[] starLabels;
	/**
	 * Per goal from entries 2 to 4: 1 when the entry is 1, 0 when it is 0 and -1 for any other
	 * value. It selects each label's text and whether the drawer shows the on or off icon.
	 */
	private int[] starStates = { -1, -1, -1 };
	/**
	 * Close button armed by a touch down; draw also scales the close button to 1.2 while it is
	 * set.
	 */
	private boolean nextPressed;
    /**
     * Fixed by the constructor. When true, draw and onTouch use the simpler panel and isFinished
     * loads the ribbon, effect and sparkle assets. It also skips recording stars, the star stats
     * and the next-level unlock, while gold, gems, counts and the best score are still written.
     */
    boolean isPreview;
	/**
	 * Centre button of the preview layout, armed by a touch down.
	 */
	private boolean menuPressed;
	  /**
	   * Scale and unscaled vertical offset of the new-best highlight; isFinished starts them at
	   * 1.6 and -30 and update eases them to 1 and 0.
	   */
	  private float highlightScale;
	private float highlightOffset;
    /**
     * Set just before switching to the next level from the second button; it is static, so it
     * stays readable after this screen is replaced.
     */
    public static boolean advanceRequested = false;
    public static boolean autoAdvance;
    /**
     * Frame animation used only in preview; it plays animation 0 until phase 1 begins, then
     * animation 1.
     */
    private FrameAnimSprite effects;
    /**
     * Preview decorations created together in isFinished, which is why advance checks only ribbon
     * before releasing all three.
     */
    Sprite ribbon;
    Sprite shine;
    Sprite badge;
    /**
     * Flips once, on the first preview frame with phase above 0, so setAnimation(1) runs only
     * once.
     */
    boolean sparklesStarted;
    /**
     * One Sparkle per entry of sparkleXs.
     */
    Sparkle[] sparkles;
    /**
     * Three frames, matching the 0 to 2 range that Sparkle.frame cycles through.
     */
    private Sprite[] sparkleFrames;
    /**
     * Unscaled positions of the eight sparkles, paired by index with sparkleYs; isFinished moves
     * each up by 10 before scaling.
     */
    float[] sparkleXs = {210.0F, 229.0F, 270.0F, 185.0F, 236.0F, 266.0F, 288.0F, 162.0F};
    float[] sparkleYs = {325.0F, 334.0F, 332.0F, 391.0F, 410.0F, 387.0F, 409.0F, 422.0F};
    /**
     * Drawer handle touched on the last down; the release toggles the drawer only if this is set.
     */
    private boolean toggleArmed;
    /**
     * Target state of the bottom drawer: true moves panelOffset toward 0, where the drawer is on
     * screen, and false toward 179 scaled, which puts its top 10 scaled pixels below the bottom
     * edge.
     */
    private boolean panelRaised;
    /**
     * Current downward shift of the drawer in pixels; update keeps it between 0 and 179 * scaleY.
     */
    int panelOffset;
    int spareCounter = 0;
    /**
     * Used only for its drawing helpers: the dimming rectangle, the red rectangles and the bitmap
     * slices.
     */
    private Sprite overlay = new Sprite();

    /**
     * Characters passed to Collision.drawDigits together with digitBitmaps when the level number
     * is drawn.
     */
    public static char[] digits = {'0','1','2','3','4','5','6','7','8','9'};

	/**
	 * Best score stored before this result, captured in isFinished ahead of setLevelScore; update
	 * compares it with targetScore to decide on the highlight.
	 */
	int startScore = 0;
	
	/**
	 * Only stores the mode; all loading and bookkeeping happen in isFinished.
	 */
	public ResultScreen(boolean isPreview) {
    	this.isPreview = isPreview;
    }

 

	/**
	 * Performs the whole setup and always returns false. Order matters: the parse loop sets
	 * targetScore, the thresholds and levelData before setupStarLabels uses them. scoreText reads
	 * the stored best before setLevelScore replaces it, and save runs after every GameData change.
	 */
	@Override
	public boolean isFinished() 

	{
		ResourceLoader.clearCache();
		ResourceLoader.clearCache();
		
		System.out.println("\ufffd\ufffd\ufffd\ufffd\u063f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd");
		// Restarts the phase machine and the count so a new run begins with the slide-in and a
		// score of 0. panelRaised is true so the drawer slides up from the lowest panelOffset,
		// which is set at the end.
		phase = 0;
		phaseTicks = 0;
		scoreDisplay = "1234,56789";
		displayedScore = 0;
		starCount = 0;
		highlightActive = false;
		panelRaised = true;
		 titleBitmap = ResourceLoader
					.loadBitmap("gameover/title_level_2");

		// Loads ten bitmaps laid out 10 by 1 in one strip, one per digit.
		digitBitmaps = ResourceLoader.loadBitmaps("gameover/num_09",
				10, 1, (byte) 0);
		

		// Decorations, effect and sparkles exist only in preview; draw, update and advance touch
		// them only on that path or behind null checks.
		if (isPreview) {
            ribbon = new Sprite(
                    ResourceLoader.loadBitmap("Interface/ui_ribbon_01"));
            shine = new Sprite(
                    ResourceLoader.loadBitmap("Interface/ui_shine"));
            badge = new Sprite(
                    ResourceLoader.loadBitmap(Assets.badgePath));

            effects = new FrameAnimSprite();
            // The same id 92 goes to reset and to SpriteManager.loadSprites; the effect is centred
            // horizontally, 300 scaled pixels down.
            effects.reset(92, ScreenMetrics.screenWidth/2, (int) (ScreenMetrics.scaleY * 300),1);
            SpriteManager.loadSprites(92);
            effects.setAnimation(0);

            sparklesStarted = false;

            sparkleFrames = ResourceLoader.loadSprites("share/ui_shine_2", 3,1,(byte)0);
            // Each sparkle gets a random delay of 0 to 19 updates, so they start flickering at
            // different times.
            Random rand = new Random();
            sparkles = new Sparkle[sparkleXs.length];

            for (int i = 0; i < sparkles.length; i++) {
                sparkles[i] = new Sparkle();
                sparkles[i].delay = rand.nextInt(20);
                sparkles[i].setPosition(sparkleXs[i]*ScreenMetrics.scaleX, (sparkleYs[i]-10)*(ScreenMetrics.scaleY));

            }
        }


		// the level result values are read by their index
		LevelData.load();
		// clpm becomes three times the count in entry 26 and t the index right after it. t stays 0
		// until entry 26 is read, and index 0 always takes the first branch, so the i == t branch
		// cannot fire early.
		int clpm = 0;
		int t = 0;
		int levelNum = 0;
		// Walks the result entries by index; the grouped branches below move i forward over the
		// entries they consume.
		for (int i = 0; i < LevelData.getValues().size(); i++) {
			if (i == 0) {
				targetScore = LevelData.getValues().get(i);
			} else if (i == 1) {
				// Example: entry 0 = 50000 and entry 1 = 90 give 50000 + 3 * 1000 = 53000, since
				// 90 / 25 is 3 in integer division; an entry 1 below 25 adds nothing.
				bonusBase = LevelData.getValues().get(i);
				targetScore += (bonusBase / 25) * 1000;
			} else if (i == 5) {
				// Entries 5 to 7 are kept as read here; only threshold2 is changed later, by
				// setupStarLabels.
				threshold1 = LevelData.getValues().get(i);

			} else if (i == 6) {
				threshold2 = LevelData.getValues().get(i);
			} else if (i == 7) {
				threshold3 = LevelData.getValues().get(i);
			} else if (i == 8) {
				
	            // Hands addGold the difference between entry 8 and the current gold; for example,
	            // entry 500 with 320 gold passes 180.
	            GameData.addGold((int) (LevelData.getValues().get(i) - GameData.getGold()));
			} else if (i == 9) {
				
	            // Same difference step for gems with entry 9; for example, entry 75 with 60 gems
	            // passes 15.
	            GameData.addGems((int) (LevelData.getValues().get(i) - GameData.getGems()));
			} else if (i == 11) {

				// Multiplying before dividing keeps precision: entry 10 = 3 and entry 11 = 4 add
				// 30000 / 4 = 7500. An entry 11 of 0 adds nothing, and a large entry 10 overflows
				// int once it is multiplied by 10000.
				if (LevelData.getValues().get(i) != 0) targetScore = targetScore + LevelData.getValues().get(i - 1)
						* 10000
						/ LevelData.getValues().get(i);
            } else if (i == 13) {

			} else if (i >= 14 && i < 26) {
				// Runs once, at i == 14: it copies entries 14 to 25 into three four-int goals and
				// then moves i past them.
				levelData = new int[12];
				for (int j = 0; j < 12; j += 4) {
					levelData[j + 0] = LevelData.getValues()
							.get(i + (j + 0));
					levelData[j + 1] = LevelData.getValues()
							.get(i + (j + 0 + 1));
					levelData[j + 2] = LevelData.getValues()
							.get(i + (j + 0 + 2));
					levelData[j + 3] = LevelData.getValues()
							.get(i + (j + 0 + 3));
					// For goal type 13 the reached value is replaced by targetScore. If that meets
					// the required value, the goal's achievement entry (j / 4 + 2, so entry 2, 3
					// or 4 for goals 0, 1, 2) is set to 1, which the star loop below then counts.
					if (levelData[j + 0] == 13) {

						levelData[j + 2] = targetScore;
						if (levelData[j + 2] >= levelData[j + 3]) {
							LevelData.getValues().set(j / 4 + 2, 1);
						}
					}
				}

				// Adds 11, so after the loop's own increment i lands on 26.
				i += ((levelData.length)) - 1;
			} else if (i == 26) {
				// Example: entry 26 = 2 gives clpm = 6 and t = 27, so entries 27 to 32 hold two
				// triples.
				clpm = LevelData.getValues().get(i) * 3;
				t = i + 1;// the score entries follow right after the count

			} else if (i == t) {
				// Each triple holds a level number, a score and a value subtracted from that
				// score. Example: the triple 4, 10, 3 passes level 4 and 7 to GameData.addCount.
				for (int j = 0; j < clpm; j += 3) {
					levelNum = LevelData.getValues().get(t + (j + 0));
					int score = LevelData.getValues()
							.get(t + (j + 0 + 1));
					int star = LevelData.getValues()
							.get(t + (j + 0 + 2));
					GameData.addCount(levelNum, score - star);

				}
				// Moves i to the last entry consumed, so the next iteration reads past the
				// triples; with a count of 2, i becomes 27 + 5 = 32.
				i += (clpm - 1);
			}
		}

		// Counts the entries 2 to 4 that equal 1, after any type-13 goal set them above. The
		// progress writes run only at i == 4, once all three flags are known.
		for (int i = 2; i < 5; i++) {
			if (i >= 2 && i <= 4) {
				if (LevelData.getValues().get(i) == 1) {
					starFlags[i - 2] = 1;

					starCount++;
				}
				if (!isPreview) {
				if (i == 4) {
					// Records this result's flags for the current level, then passes starCount to
					// stat 5.
					GameData.recordStars(GameData.getCurrentLevel(),
                            starFlags);
					GameData.incrementStat(5, this.starCount);
					// The bounds check keeps the next-level index inside getLevelStars. Only a
					// locked level (-1) is unlocked; the current level stays the one played, which the
					// stars, the best score and "next" below refer to.
					if (GameData.getCurrentLevel() + 1 < GameData.getLevelStars().length) {
						// Only a locked level is opened here; ProgressFlags.pending is raised only
						// when that happens.
						if (GameData.getLevelStars()[GameData.getCurrentLevel() + 1] == -1) {

							GameData.getLevelStars()[GameData
									.getCurrentLevel() + 1] = 0;
							ProgressFlags.pending = true;

						}
					}
					// This local shadows the field of the same name, so the field used by draw and
					// update does not change. It counts the stars won so far on the level played.
					int starCount = GameData.getStarCounts()[GameData
							.getCurrentLevel()][0] >= 1 ? 1
							: 0;

					starCount += GameData.getStarCounts()[GameData
							.getCurrentLevel()][1] >= 1 ? 1 : 0;
					starCount += GameData.getStarCounts()[GameData
							.getCurrentLevel()][2] >= 1 ? 1 : 0;

					// Stat 7 goes up only when all three star counts are now at least 1 and the
					// level's stored value was below 3 before the next line overwrites it, so
					// replaying a finished level does not count again.
					if (starCount == 3 && GameData.getLevelStars()[GameData.getCurrentLevel()] < 3) GameData.incrementStat(7, 1);
					GameData.getLevelStars()[GameData
							.getCurrentLevel()] = starCount;

				}
            }
            }

		}

		// Keeps threshold2 as read from entry 6. Example: 40 with two achieved goals becomes 44 in
		// setupStarLabels, so 4 gems are added below.
		int gemsWon = threshold2;
		// Needs levelData from the loop above; it also fills starStates and the per-goal labels.
		setupStarLabels();

		// Empties the shared list once both passes have read it.
		LevelData.getValues().clear();
        // The gems won (entry 6) are in entry 9 already: only the per-star bonus that
        // setupStarLabels adds to threshold2 is new.
        GameData.addGems(threshold2 - gemsWon);
		// The card texts and digit counts use the final thresholds, so labels[1] includes the
		// per-goal bonus. Example: 2222 gives a digit count of 4 and 12000 gives 0.
		labels = new String[3];
		labels[0] = Collision.formatScore(threshold1);
		labels[1] = Collision.formatScore(threshold2);
		labels[2] =  Collision.formatScore(threshold3);
		digitCounts[0] = countDigits(threshold1);
		digitCounts[1] = countDigits(threshold2);
		digitCounts[2] = countDigits(threshold3);
		scoreText = new TextLabel();
		scoreText.setColor(Color.argb(255, 121, 76, 37));
		scoreText.setTextSize(TextLabel.FONT_LARGE);
		scoreText.setSize((int)(200*ScreenMetrics.scaleX),(int)(190*ScreenMetrics.scaleY));
		// The final text size is 22 scaled by ScreenMetrics.scale; it replaces the FONT_LARGE set
		// above.
		scoreText.setTextSize((int) (22 * ScreenMetrics.scale));
		// Built before setLevelScore below, so it shows the best score from before this result.
		scoreText.setText(LocalizedText.bestLabel[0]+
				Collision.formatScore(
						GameData.getLevelScores()[GameData
                                .getCurrentLevel()]));
		
		System.out.println("clpqy:getLevelScore()="+GameData.getLevelScores()[GameData
                .getCurrentLevel()]);

		// Height shrinks to the measured text so draw can place the label just above the score
		// frame.
		scoreText.setSize((int)(300*ScreenMetrics.scaleX),(int)(scoreText.measure()));
		// Restarted again when phase 1 begins in update, so the count-up measures from then.
		phaseStartTime = System.currentTimeMillis();

		highlightScale = 1.6f;
		highlightOffset = -30;

        GameData.isMusicMuted();

		// startScore keeps the old best for update's highlight test; the stored best is raised
		// only when targetScore beats it.
		startScore = GameData.getLevelScores()[GameData.getCurrentLevel()];
		if (GameData.getLevelScores()[GameData.getCurrentLevel()] < targetScore) {

			GameData.setLevelScore(targetScore);

		}
		// This saves everything changed above: gold, gems, cards, stars, the opened level and the
		// best score.
		new GameData().save();

        ResourceLoader.clearCache();
        ResourceLoader.clearCache();

        // Starts the drawer fully lowered; with panelRaised true, update raises it by 15 scaled
        // pixels a call, reaching 0 after about 12 calls.
        panelOffset = (int)(179*(ScreenMetrics.scaleY));
		return false;
	}

    /**
     * Builds one label per goal. It reloads LevelData to fill starStates from entries 2 to 4 and
     * adds 2 to threshold2 per achieved goal. It then sets each label's numbers and text from
     * levelData and LocalizedText, so isFinished must have filled levelData first.
     */
    public void setupStarLabels() {
		starLabels = new TextLabel[3];
		for (int i = 0; i < starLabels.length; i++) {

			starLabels[i] = new TextLabel();
			starLabels[i].setColors(colors);

			starLabels[i].setTextSize(TextLabel.FONT_SMALL);
			starLabels[i].setValue(0, "5000");
			starLabels[i].setValue(1, "10000");
			starLabels[i].setColor(colors[0]);
			// Width is 303 scaled; the height is replaced by the measured text at the end of this
			// method.
			starLabels[i].setSize((int)(303*ScreenMetrics.scaleX),(int)(190*ScreenMetrics.scaleY));
			starLabels[i].setTextSize((int) (22 * ScreenMetrics.scale));

		}

		LevelData.load();
		int t = 0;
		for (int i = 0; i < LevelData.getValues().size(); i++) {

			if (i == 0) {

			} else if (i == 1) {

			} else if (i >= 2 && i <= 4) {
				// t advances once per entry 2, 3 and 4, so starStates[0..2] line up with goals 0
				// to 2.
				if (LevelData.getValues().get(i) == 1) {
					starStates[t] = 1;
					t++;
				} else if (LevelData.getValues().get(i) == 0) {
					starStates[t] = 0;
					t++;
				} else {
					starStates[t] = -1;
					t++;
				}
			} else if (i == 5) {

			} else if (i == 6) {

			} else if (i == 7) {

			} else if (i == 8) {

			} else if (i == 9) {
				// Entry 9 comes after entries 2 to 4, so starStates is complete when the bonus is
				// counted; states 1, 0, 1 add 4 to threshold2.
				int mdl = 0;
				for (int j = 0; j < starStates.length; j++) {
					if (starStates[j] == 1) {
						mdl++;
					}
				}
				threshold2 += mdl * 2;
			}
		}

		for (int i = 0; i < starLabels.length; i++) {

			// Each goal type writes its values under its own pair of keys: type 10 uses 13 and 14,
			// type 12 uses 15 and 16, and types 14 to 22 use consecutive pairs from 19 and 20 up
			// to 35 and 36. The first value is the required one when the state is 0 and the
			// reached one otherwise; the second is always the required one.
			switch (levelData[i * 4]) {
			case 10:
				starLabels[i]
						.setValue(13, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(14, "" + levelData[i * 4 + 3]);
				break;
			case 12:
				starLabels[i]
						.setValue(15, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(16, "" + levelData[i * 4 + 3]);
				break;
			// Type 13 sets only its required value; its reached value was already replaced by
			// targetScore in isFinished. Types without a case set nothing.
			case 13:
				starLabels[i].setValue(18, "" + levelData[i * 4 + 3]);
				break;
			case 14:
				starLabels[i].setValue(19, ""
						+ (starStates[i] == 0 ? levelData[i * 4 + 3]
								: levelData[i * 4 + 2]));
				starLabels[i].setValue(20, "" + levelData[i * 4 + 3]);

				break;

			case 15:
				starLabels[i]
						.setValue(21, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(22, "" + levelData[i * 4 + 3]);

				break;
			case 16:
				starLabels[i]
						.setValue(23, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(24, "" + levelData[i * 4 + 3]);

				break;
			case 17:
				starLabels[i]
						.setValue(25, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(26, "" + levelData[i * 4 + 3]);
				break;
			case 18:
				starLabels[i]
						.setValue(27, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(28, "" + levelData[i * 4 + 3]);

				break;

			case 19:
				starLabels[i]
						.setValue(29, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(30, "" + levelData[i * 4 + 3]);

				break;
			case 20:
				starLabels[i]
						.setValue(31, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(32, "" + levelData[i * 4 + 3]);

				break;
			case 21:
				starLabels[i]
						.setValue(33, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(34, "" + levelData[i * 4 + 3]);

				break;
			case 22:
				starLabels[i]
						.setValue(35, ""
								+ (starStates[i] == 0 ? levelData[i * 4 + 3]
										: levelData[i * 4 + 2]));
				starLabels[i].setValue(36, "" + levelData[i * 4 + 3]);

				break;
			default:
				break;

			}

			// The goal type also indexes LocalizedText.tipTable[0], so it must be a valid row
			// there. Achieved type-13 goals and goals in state -1 get tip entry 0, a separator and
			// tip entry 2. Other achieved goals get tip entry 0 alone, and state 0 gets tip entry
			// 0 with separator entries 0 and 1.
			if (starStates[i] == 1) {

				if (levelData[i * 4] == 13) {
					starLabels[i].setText(LocalizedText.tipTable[0][(levelData[i * 4])][0]
							+ ""
							+ LocalizedText.separatorTable[0][0]
							+ ""
							+ LocalizedText.tipTable[0][levelData[i * 4]][2]);

				} else {
					starLabels[i].setText(LocalizedText.tipTable[0][(levelData[i * 4])][0]);
				}
			} else if (starStates[i] == 0) {
				starLabels[i].setText(LocalizedText.tipTable[0][(levelData[i * 4])][0]
						+ ""
						+ LocalizedText.separatorTable[0][0]
						+ ""
						+ LocalizedText.separatorTable[0][1]);
			} else if (starStates[i] == -1) {
				starLabels[i]
						.setText(LocalizedText.tipTable[0][(levelData[i*4])][0]
								+ ""
								+ LocalizedText.separatorTable[0][0]
                                + ""
								+ LocalizedText.tipTable[0][levelData[i*4]][2]);
			}
			// Only the third goal gets a suffix: "1/1" when achieved, otherwise the longer %-coded
			// string as written.
			if (i == 2) {

				if (starStates[i] == 1) {

					String s = starLabels[i].text;
					starLabels[i].setText(s + "1/1");
				} else {
					String s = starLabels[i].text;

					starLabels[i].setText(s  + "%c1%0%c0%/1");

				}

			}
			starLabels[i].measure();

			// Height is set to the measured text so draw can centre the label vertically on its
			// position.
			starLabels[i].setSize((int)(303*ScreenMetrics.scaleX),(int)starLabels[i].measure());

		}

	}

	/**
	 * Returns 1 for 0, 0 for negatives or values above 9999, and otherwise the number of decimal
	 * digits by repeated division by 10; for example 305 becomes 30, 3 and then 0, giving 3.
	 */
	private int countDigits(int n) {
		int count = 0;
		if (n == 0)
			return 1;
		else if (n < 0 || n > 9999)
			return 0;
		while (n != 0) {

			n /= 10;

			count++;
		}

		return count;
	}

	/**
	 * Each frame dims the screen, works out the slide-in shift and then draws the full or the
	 * preview layout. Main-panel parts move with yOffset; drawer parts move with panelOffset
	 * instead.
	 */
	@Override
	public void draw(Canvas canvas) {
		overlay.drawColorRect(canvas,new Paint(), 0xFF000000, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		int yOffset = 0;


        // the panel slides in from above during the first phase
        if (phase == 0) {
			// With travel H = screenHeight - 300 * scaleY, the shift runs from -H at tick 0 to 0
			// at tick 15. Example: screenHeight 800 and scaleY 1 give H = 500, so tick 6 gives 200
			// - 500 = -300.
			yOffset  = (int) ((ScreenMetrics.screenHeight - 300*ScreenMetrics.scaleY)*phaseTicks/phaseDurations[0]-(ScreenMetrics.screenHeight - 300*ScreenMetrics.scaleY));
		}

        if(!isPreview) {
            Assets.panelFrame.drawNineSlice(canvas,null,(int)(28*ScreenMetrics.scaleX), (int) (148*ScreenMetrics.scaleY) + yOffset,   (int)(476*ScreenMetrics.scaleX),(int)( 519*ScreenMetrics.scaleY), -1);
            Assets.panelInner.drawNineSlice(canvas,null,(int)(45 *ScreenMetrics.scaleX),(int)(211 *ScreenMetrics.scaleY) + yOffset  ,(int)(443*ScreenMetrics.scaleX),(int)(440*ScreenMetrics.scaleY), -1);
            Assets.innerPanelShadow.drawNineSlice(canvas,null,(int)(45 *ScreenMetrics.scaleX),(int)(211 *ScreenMetrics.scaleY) + yOffset ,(int)(443*ScreenMetrics.scaleX),(int)(440*ScreenMetrics.scaleY), -1);
            // At 1.2 scale the button grows by a fifth of its size, so it is shifted up and left
            // by a tenth (half the size times 0.2) to stay centred on the normal spot.
            Assets.closeButton.drawTile(canvas, (453 * ScreenMetrics.scale) - (Assets.closeButton.bitmap.getWidth() / 2)
                            * (nextPressed ? 0.2f : 0), (140 * ScreenMetrics.scaleY) - (Assets.closeButton.bitmap.getHeight() / 2)
                            * (nextPressed ? 0.2f : 0) + yOffset, ((nextPressed ? 1.2f : 1)),
                    (nextPressed ? 1.2f : 1), 255, 0, 0, 0);

            Assets.decorLeft.drawImage(canvas, Assets.decorLeft.bitmap
                    ,(int) (67 * ScreenMetrics.scaleX),(int) (122 * ScreenMetrics.scaleY) + yOffset,null);

            Assets.decorRight.drawImage(canvas, Assets.decorRight.bitmap,
                    (int)(145* ScreenMetrics.scaleX),(int) (157 * ScreenMetrics.scaleY) + yOffset,null);

                // The drawer frame is two thirds of its bitmap width wider than the screen and
                // starts a third of it left of the edge, so both side borders sit off screen. Its
                // top is 169 scaled above the bottom plus panelOffset.
                Assets.panelFrame.drawNineSlice(
                        canvas,
                        null,
                        (0 - Assets.panelFrame.bitmap.getWidth() / 3),
                       (int) (ScreenMetrics.screenHeight - 169*ScreenMetrics.scaleY + panelOffset),


                        (ScreenMetrics.screenWidth + (Assets.panelFrame.bitmap
                                .getWidth() * 2 / 3)),(int) (179*ScreenMetrics.scaleY),-1);

                Assets.panelInner.drawNineSlice(
                        canvas,
                        null,
                        (int) (9*ScreenMetrics.scaleX),
                        (int) (ScreenMetrics.screenHeight - 147*ScreenMetrics.scaleY + panelOffset- 8*ScreenMetrics.scaleY),
                        (int)(517*ScreenMetrics.scaleX),
                        (int)(147*ScreenMetrics.scaleY),-1);

                Assets.innerPanelShadow.drawNineSlice(
                        canvas,
                        null,
                        (int) (9*ScreenMetrics.scaleX),
                        (int)(ScreenMetrics.screenHeight - 147*ScreenMetrics.scaleY + panelOffset - 8*ScreenMetrics.scaleY),
                        (int)(517*ScreenMetrics.scaleX),
                        (int)(147*ScreenMetrics.scaleY),-1);

                // The pressed sprite (index 1) is drawn 1.2 times wider and shifted by half the
                // difference between the two sprites' bitmap sizes, so it stays centred where
                // sprite 0 would be.
                if (firstButtonPressed) {
                    Assets.buttonSprites[1].drawFrame(
                            canvas,
                            null,
                            (int) (LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) - leftOffset),
                            (int) (LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)  + yOffset),
                            (int) (122 * ScreenMetrics.scaleX * 1.2f), -1);
                } else {
                    Assets.buttonSprites[0].drawFrame(
                            canvas,
                            null,
                            (int) (LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX - leftOffset),
                            (int) (LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY + yOffset),
                            (int) (122* ScreenMetrics.scaleX),
                                    -1);

                }

                // The icon on the first button grows with the button and uses the same
                // tenth-of-size shift to stay centred.
                Assets.toggleA.drawTile(canvas,
                        LayoutConfig.layout.toggleAPos[0]*ScreenMetrics.scaleX - (Assets.toggleA.bitmap.getWidth()/2
                        * (firstButtonPressed ? 0.2f : 0)) -leftOffset,

                        LayoutConfig.layout.toggleAPos[1]*ScreenMetrics.scaleY
                                - (Assets.toggleA.bitmap.getHeight()/2
                                * (firstButtonPressed ? 0.2f : 0))
                                + yOffset,
                        (float) (firstButtonPressed ? 1.2f : 1), (float) (firstButtonPressed ? 1.2f : 1), 255, 0, 0,0);

                if (secondButtonPressed) {
                    Assets.buttonSprites[1].drawFrame(
                            canvas,
                            null,
                             (int) (LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) -rightOffset),
                                    (int) (LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)    + yOffset),
                            (int) (122 * ScreenMetrics.scaleX * 1.2f), -1);
                } else {
                    Assets.buttonSprites[0].drawFrame(
                            canvas,
                            null,
                             (int) (LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX -rightOffset),
                             (int) (LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY)   + yOffset,
                            (int) (122 * ScreenMetrics.scaleX),
                            -1);
                }
            Assets.toggleB.drawTile(canvas, LayoutConfig.layout.toggleBPos[0]*ScreenMetrics.scaleX
                            - (Assets.toggleB.bitmap.getWidth()/2
                    * (secondButtonPressed ? 0.2f : 0))
                    - rightOffset,
                    LayoutConfig.layout.toggleBPos[1]*ScreenMetrics.scaleY
                            - (Assets.toggleB.bitmap.getHeight()/2
                    * (secondButtonPressed ? 0.2f : 0))
                    + yOffset,
                    (float) (secondButtonPressed ? 1.2f : 1),
                    (float) (secondButtonPressed ? 1.2f : 1), 255, 0, 0, 0);

                // Red rectangles covering the aPos, first and second button spots, each as wide as
                // a pressed button, are drawn only while GameState.bonusUnlocked is set.
                if (GameState.bonusUnlocked) {

                    overlay.drawRedRect(
                            canvas,
                            (int) (LayoutConfig.layout.aPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
                            .getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2)),
                            (int) (LayoutConfig.layout.aPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
                                    .getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2)),

                            (int) (LayoutConfig.layout.aPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
                                    .getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2) + 122 * ScreenMetrics.scaleX * 1.2f),
                            (int) (LayoutConfig.layout.aPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
                                    .getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight()));

                    overlay.drawRedRect(
                            canvas,
                            (int) (LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
                            .getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2)),
                            (int) (LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
                                    .getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2)),

                            (int) (LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
                                    .getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2) + 122 * ScreenMetrics.scaleX * 1.2f),
                            (int) (LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
                                    .getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight()));

                    overlay.drawRedRect(
                            canvas,
                            (int) (LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
                            .getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2)),
                            (int) (LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
                                    .getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2)),

                            (int) (LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap
                                    .getWidth()/2 - Assets.buttonSprites[1].bitmap.getWidth()/2) + 122 * ScreenMetrics.scaleX * 1.2f),
                            (int) (LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap
                                    .getHeight()/2 - Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight()));

                }
            // Star slot i lights once starCount exceeds i and phase has reached i + 1, animating
            // during phase i + 1 itself. The lit slots are always the first starCount ones, not
            // the particular goals achieved.
            for (int i = 0; i < starLabels.length; i++) {

                        if (starCount >= (i + 1) && phase >= (i + 1)) {
                            // Scale s = 3 - 2 * ticks / duration falls from 3 to 1; shifting by (s
                            // - 1) / 2 of the size keeps the star centred, and alpha rises as 255
                            // * ticks / duration. With duration 10 and tick 5, s = 2, the shift is
                            // half a star and alpha is 127.
                            if (phase == (i + 1)) {

                                    // The unlit star stays underneath while the lit one fades in
                                    // over it.
                                    Assets.starOff[0].drawImage(
                                            canvas,
                                            Assets.starOff[0].bitmap,
                                    (int) (LayoutConfig.layout.starPos[i][0]*ScreenMetrics.scaleX),
                                            (int) (LayoutConfig.layout.starPos[i][1]*ScreenMetrics.scaleY  + yOffset),
                                            null);

                                // the star shrinks from triple size while fading in
                                Assets.starOn[0].drawSlice(
                                        canvas,
                                        (int) (LayoutConfig.layout.starPos[i][0]*ScreenMetrics.scaleX)
                                                  - (((3.0f - (float) 2
                                                  * phaseTicks	/ phaseDurations[i + 1])) - 1)
                                                /2
                                                 * Assets.starOn[0].bitmap
                                                .getWidth(),
                                        (int) (LayoutConfig.layout.starPos[i][1]*ScreenMetrics.scaleY   + yOffset)
                                                - (((3.0f - (float) 2
                                                * phaseTicks	/ phaseDurations[i + 1])) - 1)
                                                / 2
                                                * Assets.starOn[0].bitmap
                                                .getHeight(),
                                        ((3.0f - (float) 2
                                        * phaseTicks
                                        / phaseDurations[i + 1])),
                                        ((3.0f - (float) 2
                                        * phaseTicks
                                        / phaseDurations[i + 1])),
                                        255*phaseTicks/phaseDurations[i + 1], 0, 0, 0, 0, 0, 0);
                            } else {
                                // After its reveal phase the lit star is drawn at normal size and
                                // full opacity.
                                Assets.starOn[0].drawImage(
                                        canvas,
                                        Assets.starOn[0].bitmap,
                                        (int) (LayoutConfig.layout.starPos[i][0]*ScreenMetrics.scaleX),
                                        (int) (LayoutConfig.layout.starPos[i][1]*ScreenMetrics.scaleY + yOffset),
                                        null);
                            }
                        } else {

                              // starOff[0] is drawn for every star that is not earned or not yet
                              // revealed.
                              Assets.starOff[0].drawImage(
                                      canvas,
                                      Assets.starOff[0].bitmap,
                                      (int) (LayoutConfig.layout.starPos[i][0]*ScreenMetrics.scaleX),
                                      (int) (LayoutConfig.layout.starPos[i][1]*ScreenMetrics.scaleY + yOffset),
                                      null);
                        }

            }

                // Score frame at 83, 490 scaled, 370 by 99; the guidance hint and the hint's touch
                // test use the same rectangle.
                Assets.scoreFrame.drawNineSlice(canvas,null,(int)(83*ScreenMetrics.scaleX), (int)(490*ScreenMetrics.scaleY)+ yOffset,
                        (int)(370*ScreenMetrics.scaleX), (int)(99*ScreenMetrics.scaleY),-1);

            // Drawn scaled about its centre by adding half the size times (1 - scale), which is
            // negative above 1; highlightOffset adds up to 30 scaled pixels of lift at the start.
            if (highlightActive) {
                Assets.highlightLeft
                        .drawTile(canvas, (LayoutConfig.layout.highlightPosA[0]*ScreenMetrics.scaleX)
                                        + (Assets.highlightLeft.bitmap
                                        .getWidth() / 2 * (1.0f - highlightScale)),
                                (LayoutConfig.layout.highlightPosA[1]*ScreenMetrics.scaleY
                                        + yOffset
                                        + (Assets.highlightLeft.bitmap
                                        .getHeight() / 2 * (1.0f - highlightScale))
                                        + (highlightOffset*ScreenMetrics.scaleY)),

                                (float) (highlightScale), (float) (highlightScale),
                                255, 0, 0, 0);

                Assets.highlightRight
                        .drawTile(canvas, (LayoutConfig.layout.highlightPosB[0]*ScreenMetrics.scaleX)
                                        + (Assets.highlightRight.bitmap
                                        .getWidth() / 2 * (1.0f - highlightScale)),
                                 (LayoutConfig.layout.highlightPosB[1]*ScreenMetrics.scaleY
                                        + yOffset
                                        + (Assets.highlightRight.bitmap
                                        .getHeight() / 2 * (1.0f - highlightScale))
                                        + (highlightOffset*ScreenMetrics.scaleY)),

                                (float)(highlightScale), (float) (highlightScale),
                                255, 0, 0, 0);
            }

            // Centred horizontally on the score frame (left 83, width 370) and placed with its
            // bottom 5 scaled pixels above the frame's top.
            scoreText.draw(canvas,(int)(83*ScreenMetrics.scaleX + 370*ScreenMetrics.scaleX / 2 - scoreText.width / 2),
                    (int) (490*ScreenMetrics.scaleY  - scoreText.measure() - 5*ScreenMetrics.scaleY + yOffset));

            // Centred by assuming every glyph is as wide as numberFont[0]; for example, 6
            // characters of a 20-pixel glyph start 60 pixels left of the screen centre.
            if (phase > 0) {
                Assets.numberFont[0].drawString(canvas, Assets.numberFont,
                        (int) (ScreenMetrics.screenWidth / 2 - 0.5 * scoreDisplay
                                .length() * Assets.numberFont[0].bitmap.getWidth()),
                                (int) (399*ScreenMetrics.scaleY) + yOffset,

                        ScreenMetrics.dollarDigitMap, scoreDisplay, null, 0, 1f);
            }

            Assets.setTextStyle(20, Color.WHITE);

            // labels and digitCounts have three entries and are indexed with the same i as
            // cardLeft.
            for (int i = 0; i<Assets.cardLeft.length; i++) {
                Assets.cardLeft[i].drawImage(canvas,Assets.cardLeft[i].bitmap,
                        LayoutConfig.layout.markPos[i][0]*ScreenMetrics.scaleX,LayoutConfig.layout.markPos[i][1]*ScreenMetrics.scaleY+yOffset,
                        null);

                Assets.cardRight.drawImage(canvas,Assets.cardRight.bitmap,
                        LayoutConfig.layout.labelPos[i][0]*ScreenMetrics.scaleX,LayoutConfig.layout.labelPos[i][1]*ScreenMetrics.scaleY+yOffset,
                        null);

                // Four-digit values are drawn at textPos as given. Other values are centred on
                // valuePos moved left 7 unscaled units per digit beyond the first: 3 digits shift
                // 14 units, and a count of 0 shifts 7 units right.
                if(digitCounts[i] == 4){
                    canvas.drawText(
                            labels[i],
                            LayoutConfig.layout.textPos[i][0]*ScreenMetrics.scaleX, LayoutConfig.layout.textPos[i][1]*ScreenMetrics.scaleY+yOffset,
                            Assets.textPaint);

                }else {
                    Rect bounds = new Rect();
                    Assets.textPaint.getTextBounds(labels[i], 0, labels[i].length(), bounds);
                    canvas.drawText(
                            labels[i],
                            (LayoutConfig.layout.valuePos[i][0]-(digitCounts[i]-1)*7)*ScreenMetrics.scaleX - bounds.width()/2, LayoutConfig.layout.valuePos[i][1]*ScreenMetrics.scaleY+yOffset,
                            Assets.textPaint);
                }

            }

            // The level number is shown 1-based; level index 11 draws "12", so two digit widths
            // are added to the title width before centring the row.
            int totalWidth = titleBitmap.getWidth() + digitBitmaps[0]
                    .getWidth()
                    * ("" + (GameData.getCurrentLevel() + 1)).length();

            int xx = (ScreenMetrics.screenWidth - totalWidth) / 2;

            int yy = (int) (70 * ScreenMetrics.scale );

            canvas.drawBitmap(titleBitmap, xx , yy + yOffset	,null);
            // The digits start right after the title.
            xx += titleBitmap.getWidth();

            Collision.drawDigits(
                    canvas,

                    digitBitmaps,
                    xx ,
                    yy + yOffset,

                    0, digits, "" + (GameData.getCurrentLevel() + 1), null,
                    0, 1f);

                    // Goal icons and labels move only with panelOffset so they follow the drawer;
                    // each label is centred vertically on its digitPos y by subtracting half its
                    // measured height.
                    for (int i = 0; i < starStates.length; i++) {

                        if (starStates[i] == 1) {
                            Assets.digitOn.drawImage(canvas, Assets.digitOn.bitmap,
                                    (int) (LayoutConfig.rewardLayout.starPos[i][0]*ScreenMetrics.scaleX),
                                    (int) (LayoutConfig.rewardLayout.starPos[i][1]*ScreenMetrics.scaleY)
                                            + panelOffset,

                                    null);

                        } else {
                            Assets.digitOff.drawImage(canvas, Assets.digitOff.bitmap,

                                    (int) (LayoutConfig.rewardLayout.starPos[i][0]*ScreenMetrics.scaleX),
                                    (int) (LayoutConfig.rewardLayout.starPos[i][1]*ScreenMetrics.scaleY)
                                            + panelOffset ,

                                    null);

                        }
                        starLabels[i].draw(
                                canvas,
                                (int) (LayoutConfig.layout.digitPos[i][0]*ScreenMetrics.scaleX),
                                (int) ((LayoutConfig.layout.digitPos[i][1]*ScreenMetrics.scaleY
                                                + panelOffset
                                        - starLabels[i].measure() / 2.0f)));
                    }

                    // pointerType steps through 0 to 5, one step every two frames, and is held at
                    // 0 until phase 4. Types above 2 reuse pointer frame 2, and types 2 to 5 also
                    // draw ring frames 0 to 3; frameCount 9 gives type 4, so pointer frame 2 with
                    // ring frame 2.
                    int pointerType = 0;

                    if (ScreenMetrics.frameCount % 12 < 12) {
                        pointerType = (ScreenMetrics.frameCount / 2) % 6;
                    }

                    if (phase <= 3) {
                        pointerType = 0;
                    }

                    overlay.drawSliceBitmap(
                            canvas,
                            Assets.pointerFrames[pointerType>2?2:pointerType],
                            LayoutConfig.layout.ribbonPos[0]*ScreenMetrics.scaleX,
                            LayoutConfig.layout.ribbonPos[1]*ScreenMetrics.scaleY + yOffset,

                            1.0f,
                            1.0f,
                            255,
                            0,
                            0,
                            0,
                            0, 0, 0);

                    if (pointerType > 1) {

                        overlay.drawSliceBitmap(
                                canvas,
                                Assets.pointerRingFrames[pointerType-2],
                                LayoutConfig.layout.shinePos[0]*ScreenMetrics.scaleX,
                                LayoutConfig.layout.shinePos[1]*ScreenMetrics.scaleY + yOffset,

                                1.0f,
                                1.0f,
                                255,
                                0,
                                0,
                                0,
                                0, 0, 0);
                    }

                    // Runs only while GameManager holds no hint object and slotFree[KIND_29] is
                    // false, so once an object is set, later frames skip it. With scale 1 the
                    // target centre is (83 + 185, 490 + 49) = (268, 539), with the frame's size,
                    // text 127 and half the screen height as the last argument.
                    if (GameManager.getGT() == null
                            && GuidanceHint.slotFree[GuidanceHint.KIND_29] == false) {

                        if (GameManager.getGT() == null) {
                            GameManager.setGT(new GuidanceHint());
                        }

                        int widget = (int) (83 * ScreenMetrics.scaleX) + ((int) (370 * ScreenMetrics.scaleX) >> 1);
                        int widget1 = (int) (490 * ScreenMetrics.scaleY) + ((int) (99 * ScreenMetrics.scaleY) >> 1);

                        GameManager.getGT().showWithTarget(
                                GuidanceHint.KIND_29,
                                widget,
                                widget1,(int) (370 * ScreenMetrics.scaleX),
                                (int) (99 * ScreenMetrics.scaleY),

                                StringTable.getText(127),
                                1,
                                ScreenMetrics.screenHeight>>1);
                    }

                    // The handle's bottom edge is at screenHeight - 165 scaled + panelOffset, so
                    // it rides on top of the drawer; onTouch tests the same rectangle.
                    overlay.drawSliceBitmap(
                            canvas,
                    	Assets.bottomHandle.bitmap,
                    	0,	(int) (ScreenMetrics.screenHeight - 179*ScreenMetrics.scaleY + panelOffset - Assets.bottomHandle.bitmap.getHeight() + 14*ScreenMetrics.scaleY),

                            1.0f,
                            1.0f,
                    		255,
                    		0, 0, 0, 0, 0, 0);

        }else{
                // Preview layout: a shorter panel, the close button anchored at 456 scaled, the
                // ribbon, shine and badge, the effect animation, sparkles, the counted score and a
                // centre button.
                Assets.panelFrame.drawNineSlice(canvas,null,(int)(29 *ScreenMetrics.scaleX),(int)(163*ScreenMetrics.scaleY)+yOffset,(int)(476*ScreenMetrics.scaleX),(int)(471*ScreenMetrics.scaleY), -1);
                Assets.panelInner.drawNineSlice(canvas,null,(int)(46 *ScreenMetrics.scaleX),(int)(224 *ScreenMetrics.scaleY)+ yOffset,(int)(442*ScreenMetrics.scaleX),(int)(395*ScreenMetrics.scaleY), -1);
                Assets.innerPanelShadow.drawNineSlice(canvas,null,(int)(46 *ScreenMetrics.scaleX),(int)(224 *ScreenMetrics.scaleY) + yOffset ,(int)(442*ScreenMetrics.scaleX),(int)(395*ScreenMetrics.scaleY), -1);
                Assets.closeButton.drawTile(canvas, (456 * ScreenMetrics.scale) - (Assets.closeButton.bitmap.getWidth() / 2)
                                * (nextPressed ? 0.2f : 0), (154 * ScreenMetrics.scaleY) - (Assets.closeButton.bitmap.getHeight() / 2)
                                * (nextPressed ? 0.2f : 0) + yOffset, ((nextPressed ? 1.2f : 1)),
                        (nextPressed ? 1.2f : 1), 255, 0, 0, 0);
                this.ribbon.drawImage(canvas,this.ribbon.bitmap,(int)(71 *ScreenMetrics.scaleX),(int)(129 *ScreenMetrics.scaleY)+yOffset,null);
                this.shine.drawImage(canvas,this.shine.bitmap,(int)(155 *ScreenMetrics.scaleX),(int)(174 *ScreenMetrics.scaleY)+yOffset,null);
                this.badge.drawImage(canvas,this.badge.bitmap,(int)(166 *ScreenMetrics.scaleX),(int)(169 *ScreenMetrics.scaleY)+yOffset,null);

                this.effects.draw(canvas,0,(int)(20*(ScreenMetrics.scaleY))+yOffset);

                // The first frame with phase above 0 switches the effect to animation 1 and draws
                // no sparkles; afterwards sparkles are drawn only while the effect's current row
                // is 0, each 20 scaled pixels higher.
                if (this.phase > 0 && !this.sparklesStarted) {
                    this.sparklesStarted = true;
                    this.effects.setAnimation(1);
                } else if (this.sparklesStarted && this.effects.getAnimRow() == 0) {
                    for (int i = 0; i < this.sparkles.length; i++) {
                        this.sparkles[i].draw(canvas,(int)(-20*ScreenMetrics.scaleY));

                    }
                }

                if (this.phase > 0) {
                    // Same centred score as the full layout, placed 40 scaled pixels lower at 439.
                    Assets.numberFont[0].drawString(canvas, Assets.numberFont, (int) (ScreenMetrics.screenWidth / 2
                                    - 0.5 * this.scoreDisplay.length() * Assets.numberFont[0].bitmap
                                                    .getWidth()),
                                    (int) (439 * (ScreenMetrics.scaleY))+yOffset, ScreenMetrics.dollarDigitMap, this.scoreDisplay,
                                    null, 0, 1F);
                }

                    // The centre button at 530 scaled is horizontally centred; while pressed it is
                    // drawn 1.2 times wider, and the centring uses that wider width.
                    if (this.menuPressed) {

                        Assets.buttonSprites[1].drawFrame(canvas, null, ((ScreenMetrics.screenWidth
                                        - (int) (164 * ScreenMetrics.scaleX * 1.2f)) >> 1),
                                (int) (530 * ScreenMetrics.scaleY)+yOffset, (int) (164 * ScreenMetrics.scaleX * 1.2f)
                                , -1);

                    } else {

                        Assets.buttonSprites[0].drawFrame(canvas, null, ((ScreenMetrics.screenWidth
                                        - (int) (164 * ScreenMetrics.scaleX)) >> 1),
                                (int) (530 * ScreenMetrics.scaleY)+yOffset, (int) (164 * ScreenMetrics.scaleX)
                                , -1);
                    }

                    // The icon is centred on the button, vertically by half the height difference
                    // from sprite 0, and gets the tenth-of-size shift for the 1.2 pressed scale.
                    Assets.okButton.drawTile(canvas,
                            ((ScreenMetrics.screenWidth - Assets.okButton.bitmap
                                    .getWidth()) >> 1)
                                    - (Assets.okButton.bitmap.getWidth() / 2 * (this.menuPressed ? 0.2f : 0)),
                            ((int) (530 * ScreenMetrics.scaleY) + ((Assets.buttonSprites[0].bitmap
                                    .getHeight() - Assets.okButton.bitmap.getHeight()) >> 1)
                                    - (Assets.okButton.bitmap.getHeight() / 2
                                    * (this.menuPressed ? 0.2f : 0)))
                                    + yOffset,

                            (float) (this.menuPressed ? 1.2f : 1),
                            (float) (this.menuPressed ? 1.2f : 1), 255, 0, 0, 0);

            }



        }



	/**
	 * Advances one tick in this order: sparkles and effect (preview only), the drawer slide, the
	 * phase counter, the score count-up and the highlight easing.
	 */
	@Override
	public void update() {

        if (isPreview) {
            for (int i = 0; i < sparkles.length; i++) {
                sparkles[i].advance();

            }
            effects.update();
        }



        // Moves 15 scaled pixels per call toward the end chosen by panelRaised and clamps there.
        if (panelRaised) {
            panelOffset -= 15 * ScreenMetrics.scaleY;
            if (panelOffset <= 0) {
                panelOffset = 0;
            }
        } else {
            panelOffset += 15 * ScreenMetrics.scaleY;
            if (panelOffset >= (int)(179 * ScreenMetrics.scaleY)) {
                panelOffset = (int)(179 * ScreenMetrics.scaleY);
            }
        }



		if (phaseDurations[phase] > -1) {
			phaseTicks++;
			// A phase lasts duration + 1 updates because the test is strictly greater; phase 0
			// ends on the 16th update.
			if (phaseTicks > phaseDurations[phase]) {
				phase++;
				phaseTicks = 0;

				if (phase == 1) {
					// Restarting the clock here makes the first count-up step measure from phase
					// 1, not from the time isFinished ran.
					phaseStartTime = System.currentTimeMillis();
					if (starCount < 0) {
						phaseTicks = phaseDurations[1];
					}
				} else if (phase == 2) {
					// Entering phase 2 with no stars, or phase 3 with fewer than two, sets
					// phaseTicks to that phase's length, so the next update moves on.
					if (starCount < 1) {
						phaseTicks = phaseDurations[2];
					}
				} else if (phase == 3) {
					if (starCount < 2) {
						phaseTicks = phaseDurations[3];
					}
				}
			}
		}

		if (phase >= 1) {

			// Each step adds targetScore times the milliseconds since the previous step over 3000,
			// then resets the clock, so the whole target takes about three seconds at any frame
			// rate. Example: target 30000 and 50 ms add 500. The product is a long because of
			// currentTimeMillis, so it stays exact until the division.
			if (displayedScore < targetScore) {
				displayedScore += (targetScore * (System
						.currentTimeMillis() - phaseStartTime) / countDuration);

				// The count stops exactly at targetScore; the highlight starts only if that beats
				// the previous best.
				if (displayedScore > targetScore) {
					displayedScore = targetScore;
					if (startScore < targetScore) {
						highlightActive = true;
					}
				}
				scoreDisplay = Collision.formatScore(displayedScore);
				phaseStartTime = System.currentTimeMillis();
			}

			// Each update lowers the scale by 0.2 and raises the offset by 10, so from 1.6 and -30
			// both settle at 1 and 0 after about three updates; the clamps catch any overshoot
			// from float steps.
			if (highlightActive) {
				if (highlightScale > 1) {
					if (highlightOffset < 0) {
						highlightOffset += 10 ;
					}

					highlightScale -= 0.2f;

					if (highlightOffset >= 0) {
						highlightOffset = 0;
					}
					if (highlightScale <= 1) {
						highlightScale = 1;
					}
				}
			}
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// Result screen doesn't need to handle keys
		return false;
	}

	/**
	 * Releases what isFinished loaded and clears GameManager's hint object through setGT(null).
	 * Preview-only objects are released behind null checks.
	 */
	@Override
	public void advance() {

        overlay = null;
        if (scoreText != null) {
            scoreText.release();
        }
        scoreText = null;

        ResourceLoader.recycleBitmap(titleBitmap);
        titleBitmap = null;
        ResourceLoader.releaseBitmaps(digitBitmaps);
        digitBitmaps = null;

        GameManager.setGT(null);

        if (effects != null) {
            effects.recycle();
            effects = null;
            ResourceLoader.releaseSprites(sparkleFrames);
            sparkleFrames = null;
            sparkles = null;
        }

        if (ribbon != null) {
            ResourceLoader.recycleBitmap(ribbon.bitmap);
            ribbon = null;
            ResourceLoader.recycleBitmap(shine.bitmap);
            shine = null;
            ResourceLoader.recycleBitmap(badge.bitmap);
            badge = null;
        }
		
	}

	/**
	 * Touches are ignored until phase passes 3, after the star reveals. A showing hint takes
	 * priority; otherwise the preview and full layouts handle their own buttons. In both of those,
	 * a touch down inside a button arms its flag and every release clears the flags.
	 */
	@Override
	public void onTouch(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (phase > 3) {
			if (GameManager.getGT() != null
					&& GameManager.getGT().isShowing()) {
				 // During hint KIND_41 only the close button can be armed; other touches are
				 // ignored.
				 if (e.getAction() == MotionEvent.ACTION_DOWN) {
					 if (GameManager.getGT().getSlot() == GuidanceHint.KIND_41) {
							// Close hit area runs from a tenth of the button's size left of and
							// above the anchor (453, 140 scaled) to 1.2 sizes right of and below
							// it.
							if (Collision.contains(x,
									y,
									(ScreenMetrics.scaleX * 453)
											- (Assets.closeButton.bitmap.getWidth() / 2 * 0.2f),
									(ScreenMetrics.scaleY * 140)
											- (Assets.closeButton.bitmap.getHeight() / 2 * 0.2f),
									(ScreenMetrics.scaleX * 453)
											+ (Assets.closeButton.bitmap.getWidth() * 1.2f),
									(ScreenMetrics.scaleY * 140)
											+ (Assets.closeButton.bitmap.getHeight() * 1.2f))) {
								nextPressed = true;
							}
						}

				 }else if (e.getAction() == MotionEvent.ACTION_UP) {
					 // Releasing on the score frame while hint KIND_29 is showing dismisses it,
					 // saves, then shows KIND_41 pointing at the close button's centre.
					 if (GameManager.getGT().getSlot() == GuidanceHint.KIND_29) {

						 int widget2 = (int) (83 * ScreenMetrics.scaleX);
						 int widget1 = (int) (490 * ScreenMetrics.scaleY);

							if (Collision.contains(
									x,
									y,
									widget2,
									widget1,

									widget2 + (int) (370 * ScreenMetrics.scaleX),
									widget1 + (int) (99 * ScreenMetrics.scaleY))) {

								GameManager.getGT().dismiss();
								new GameData().save();

								GameManager.getGT().showWithoutTarget(
										GuidanceHint.KIND_41,

										(int) (ScreenMetrics.scaleX * 453)
												+ (Assets.closeButton.bitmap.getWidth() / 2),
										(int) (ScreenMetrics.scaleY * 140)
												+ (Assets.closeButton.bitmap.getHeight() / 2),

										StringTable.getText(139),
										1,
										ScreenMetrics.screenHeight>>1);
							}
						} else if (GameManager.getGT().getSlot() == GuidanceHint.KIND_41) {
							// The tutorial's last step: a release on the close button after
							// pressing it dismisses the hint, saves and returns to the game
							// screen.
							if (nextPressed) {
								if (Collision.contains(
												x,
												y,
												(ScreenMetrics.scaleX * 453)
														- (Assets.closeButton.bitmap.getWidth() / 2 * 0.2f),
												(ScreenMetrics.scaleY * 140)
														- (Assets.closeButton.bitmap.getHeight() / 2 * 0.2f),

												(ScreenMetrics.scaleX * 453)
														+ (Assets.closeButton.bitmap.getWidth() * 1.2f),
												(ScreenMetrics.scaleY * 140)
														+ (Assets.closeButton.bitmap.getHeight() * 1.2f))) {
									GameManager.getGT().dismiss();
									new GameData().save();

									GameManager.setScreen(MainMenuScreen.gameScreen);

									if (!GameData.isMusicMuted()) {
										SoundManager.playMusic(
												R.raw.loginl,true, true);
									}
								}
							}
						}
					}

				} 
			else if(isPreview) {
    		// Preview presses: the close button is checked first, then the centre button, whose
    		// hit area starts 550 scaled from the top.
    		if (e.getAction() == MotionEvent.ACTION_DOWN) {
    				if (Collision.contains(x,
    						y,
    						(ScreenMetrics.scaleX * 453)
    								- (Assets.closeButton.bitmap.getWidth() / 2 * 0.2f),
    						(ScreenMetrics.scaleY * 140)
    								- (Assets.closeButton.bitmap.getHeight() / 2 * 0.2f),
    						(ScreenMetrics.scaleX * 453)
    								+ (Assets.closeButton.bitmap.getWidth() * 1.2f),
    						(ScreenMetrics.scaleY * 140)
    								+ (Assets.closeButton.bitmap.getHeight() * 1.2f))) {
    					nextPressed = true;
    				}  else if (Collision.contains(
                                    x,
                                    y,
                                    (ScreenMetrics.screenWidth - (int) (164 * ScreenMetrics.scaleX) >> 1),
                                    (int) (550 * ScreenMetrics.scaleY),


                                    (ScreenMetrics.screenWidth - (int) (164 * ScreenMetrics.scaleX) >> 1)
                                    + (164 * ScreenMetrics.scaleX),
                                    (int) (550 * ScreenMetrics.scaleY
                                    + Assets.buttonSprites[0].bitmap.getHeight()))) {

                        	menuPressed = true;

    				}
    			} else if (e.getAction() == MotionEvent.ACTION_UP) {
    				if (Collision.contains(x,
    						y,
    						(ScreenMetrics.scaleX * 453)
    								- (Assets.closeButton.bitmap.getWidth() / 2 * 0.2f),
    						(ScreenMetrics.scaleY * 140)
    								- (Assets.closeButton.bitmap.getHeight() / 2 * 0.2f),
    						(ScreenMetrics.scaleX * 453)
    								+ (Assets.closeButton.bitmap.getWidth() * 1.2f),
    						(ScreenMetrics.scaleY * 140)
    								+ (Assets.closeButton.bitmap.getHeight() * 1.2f))) {

    					// In preview, releasing over the close button leaves even without a prior
    					// press flag.
    					GameManager.setScreen(MainMenuScreen.gameScreen);

    					if (!GameData.isMusicMuted()) {
    						SoundManager.playMusic(R.raw.loginl, true, true);
    					}

					} else if (menuPressed) {
						if (Collision.contains(
								x,
								y,

								(ScreenMetrics.screenWidth - (int) (164 * ScreenMetrics.scaleX) >> 1),
								(int) (550 * ScreenMetrics.scaleY),


									(ScreenMetrics.screenWidth - (int) (164 * ScreenMetrics.scaleX) >> 1)
                            + (164 * ScreenMetrics.scaleX),
					(int) (550 * ScreenMetrics.scaleY
							+ Assets.buttonSprites[0].bitmap.getHeight()))) {

					}
				}

    			// Cleared on every preview release, whether or not anything was hit.
    			menuPressed = false;
    			nextPressed = false;
    		}

    		} else {

                // Checks the close button, the drawer handle, then the first and second buttons;
                // only the first hit is armed. No yOffset is added because touches are handled
                // only after phase 0, when yOffset is 0.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Collision.contains(x, y,
                            (ScreenMetrics.scaleX * 453)
                                    - (Assets.closeButton.bitmap.getWidth() / 2 * 0.2f),
                            (ScreenMetrics.scaleY * 140)
                                    - (Assets.closeButton.bitmap.getHeight() / 2 * 0.2f),
                            (ScreenMetrics.scaleX * 453)
                                    + (Assets.closeButton.bitmap.getWidth() * 1.2f),
                            (ScreenMetrics.scaleY * 140)
                                    + (Assets.closeButton.bitmap.getHeight() * 1.2f))) {
                        nextPressed = true;
                    }else if (Collision.contains(
                            x,
                            y,

                            0,
                            (int) (ScreenMetrics.screenHeight - 179*ScreenMetrics.scaleY + panelOffset - Assets.bottomHandle.bitmap.getHeight() + 14*ScreenMetrics.scaleY),

                            Assets.bottomHandle.bitmap.getWidth(),

                            Assets.bottomHandle.bitmap
                                    .getHeight()
                                    + (int) (ScreenMetrics.screenHeight - 179*ScreenMetrics.scaleY + panelOffset - Assets.bottomHandle.bitmap.getHeight() + 14*ScreenMetrics.scaleY))) {
                        toggleArmed = true;
                    }else if (Collision.contains(x, y,
                        (int) (LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) - leftOffset),
                        (int) (LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)),
                        (int) ((LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX - (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) + (122 * ScreenMetrics.scaleX * 1.2f)- leftOffset)),
                        (int) ((LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY - (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight())
                        ))) {
                        firstButtonPressed = true;
                    }else if (Collision.contains(x, y,
                            (int) (LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) - rightOffset),
                            (int) (LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)   ),
                            (int) ((LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX - (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) + (122 * ScreenMetrics.scaleX * 1.2f)- rightOffset)),
                            (int) ((LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY - (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight() )
                            ))) {
                        secondButtonPressed = true;
                    }

                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    // Leaves for the game screen only if the press also started on the close
                    // button.
                    if (nextPressed && Collision.contains(
                                x,
                                y,
                                (ScreenMetrics.scaleX * 453)
                                        - (Assets.closeButton.bitmap.getWidth() / 2 * 0.2f),
                                (ScreenMetrics.scaleY * 140)
                                        - (Assets.closeButton.bitmap.getHeight() / 2 * 0.2f),
                                (ScreenMetrics.scaleX * 453)
                                        + (Assets.closeButton.bitmap.getWidth() * 1.2f),
                                (ScreenMetrics.scaleY * 140)
                                        + (Assets.closeButton.bitmap.getHeight() * 1.2f))) {
                            GameManager.setScreen(MainMenuScreen.gameScreen);

                            if (!GameData.isMusicMuted()) {
                                SoundManager.playMusic(R.raw.loginl, true, true);
                            }
                    } else if (toggleArmed && Collision.contains(
                                x,
                                y,

                                0,
                                (int) (ScreenMetrics.screenHeight - 179 * ScreenMetrics.scaleY + panelOffset - Assets.bottomHandle.bitmap.getHeight() + 14 * ScreenMetrics.scaleY),

                                Assets.bottomHandle.bitmap.getWidth(),

                                Assets.bottomHandle.bitmap
                                        .getHeight()
                                        + (int) (ScreenMetrics.screenHeight - 179 * ScreenMetrics.scaleY + panelOffset - Assets.bottomHandle.bitmap.getHeight() + 14 * ScreenMetrics.scaleY))) {
                            // Flips the drawer's target and snaps panelOffset to the opposite end,
                            // so update animates the whole way: lowering starts from 0 and grows
                            // to 179 scaled, raising starts from 179 scaled and shrinks to 0.
                            panelRaised = !panelRaised;

                            if (panelRaised == false) {
                                panelOffset = 0;
                            } else {
                                panelOffset = (int) (179 * ScreenMetrics.scaleY);

                            }

                            toggleArmed = false;
                    } else if (firstButtonPressed && Collision.contains(x, y,
                                (int) (LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) - leftOffset),
                                (int) (LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)),
                                (int) ((LayoutConfig.layout.firstButtonPos[0]*ScreenMetrics.scaleX - (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) + (122 * ScreenMetrics.scaleX * 1.2f)- leftOffset)),
                                (int) ((LayoutConfig.layout.firstButtonPos[1]*ScreenMetrics.scaleY - (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight())
                                ))) {
                            // Sets ScreenMetrics.pendingReturn before calling goBack.
                            ScreenMetrics.pendingReturn = true;
                            GameManager.goBack(null);

                    } else if (secondButtonPressed && Collision.contains(x, y,
                                (int) (LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX + (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) - rightOffset),
                                (int) (LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY + (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)   ),
                                (int) ((LayoutConfig.layout.secondButtonPos[0]*ScreenMetrics.scaleX - (Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2) + (122 * ScreenMetrics.scaleX * 1.2f)- rightOffset)),
                                (int) ((LayoutConfig.layout.secondButtonPos[1]*ScreenMetrics.scaleY - (Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2) + Assets.buttonSprites[1].bitmap.getHeight() )
                                ))) {

                            // On the last level there is no next level to load, so a
                            // "coming soon" dialog is shown instead.
                            if (GameData.getCurrentLevel() != GameData.getLevelStars().length - 1) {

                                // The request flag, replay and the next level index are all set on
                                // the shared game screen before it becomes the active screen.
                                ResultScreen.advanceRequested = true;
                                MainMenuScreen.gameScreen.setReplay(true);

                                MainMenuScreen.gameScreen.setLevel(GameData.getCurrentLevel()+1);
                                GameManager.setScreen(MainMenuScreen.gameScreen);

                            } else {

								GameManager.showDialog((byte) 1, null,new LabelledItem(this,"敬请期待..."));

							}

                            // Music restarts on this branch both after switching levels and after
                            // opening the dialog.
                            if (!GameData.isMusicMuted()) {
                                SoundManager.playMusic(R.raw.loginl, true, true);
                            }
                    }

                    // Every release clears all press flags, so a press that ends outside its
                    // button simply cancels.
                    firstButtonPressed = false;
                    secondButtonPressed = false;
                    menuPressed = false;
                    nextPressed = false;
                    toggleArmed= false;

                }
            }
		
		}
	}


	/**
	 * One twinkle at a fixed position: it waits delay updates, then cycles through sparkleFrames
	 * 0, 1 and 2, moving on every third update.
	 */
	class Sparkle
    {
        int frame;
        int delay;
        float x, y;

        public void setPosition(float x, float y)
        {
            this.x = x;
            this.y = y;
        }

        /**
         * delay keeps decreasing past 0, and a frame step happens at delay 0, -3, -6 and so on.
         * Starting from frame 0 the steps give 1, 2, then 0 again through the reset to -1 and the
         * increment, so frame stays within the three loaded frames.
         */
        public void advance()
        {
            delay--;
            if (delay <= 0 && Math.abs(delay) % 3 == 0) {
                if (frame == 2)
                    frame = -1;
                frame++;
            }
        }

        /**
         * Nothing is drawn while the start delay is still positive.
         */
        public void draw(Canvas canvas,int yOffset)
        {	if (delay <= 0) {
            canvas.drawBitmap(sparkleFrames[frame].bitmap,x,y+yOffset,null);

        }
        }

    }


	}
