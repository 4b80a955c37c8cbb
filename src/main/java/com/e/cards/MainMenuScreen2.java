/*
 * Shows an overlay with three reward rows and a set of buttons, filled once from the LevelData
 * value list. isFinished does the setup: it marks a dialog as shown, stops music, and reads the
 * list by fixed index into panel states, gold and gem targets, twelve reward values and a
 * variable-length block of count updates. It then clears the list and builds three TextLabels from
 * that data. draw paints everything from this state, so isFinished must run first because the
 * labels are created there. onTouch acts only when a touch down and the following touch up land in
 * the same area; the first two level buttons write the parsed targets into GameData through
 * commitChanges and save.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.ZenriZa.TextLabel;
import com.mirorix.supertomato.R;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;

public class MainMenuScreen2 extends GameObject {
	
	/**
	 * Touch down sets at most one of these, for the close button, the level buttons, the music
	 * toggle or the sound toggle, and touch up clears them all. draw reads the button flags to
	 * enlarge the pressed button.
	 */
	private boolean playPressed, levelPressed,
	thirdLevelPressed, coinsPressed, soundPressed;
	/**
	 * Same role as the flags above, for the second level button; the shop path in onTouch clears
	 * it by hand because it returns before the shared reset.
	 */
	boolean secondLevelPressed;
	/**
	 * Created in isFinished, one label per reward row, indexed like panelStates and like the
	 * four-value groups in rewardValues.
	 */
	private TextLabel panels[];
	
	/**
	 * Handed to every label through setColors.
	 */
	private int colors[] = { Color.argb(255, 130, 77, 34), Color.RED };
	
	private int
		panelStates[] = { -1, -1, -1 }, // one state per panel: 1, 0 or -1
		rewardValues[], // 4 values per panel, the reward type first
		coinGoal, 
		scoreGoal,
		pendingUpdates[]; // 3 values per entry: reward id and two counts
	
	private String panelLabels[] = { "", "", "" };
	
	private Sprite background = new Sprite();
	
	/**
	 * Used here as setup: builds the labels, parses LevelData and fills the rows, then always
	 * returns false.
	 */
	@Override
	public boolean isFinished() {
		// Each button path that closes or leaves this overlay sets this back to false.
		ScreenMetrics.dialogShown = true;
		if (!GameData.isMusicMuted())
			SoundManager.stopMusic();
		
		// The labels are rebuilt on every call, with value slots 0 and 1 set empty and a 303 by
		// 190 scaled starting size that is replaced once the text is set.
		panels = new TextLabel[3];
		
		for (int i = 0; i < panels.length; i++) {
			panels[i] = new TextLabel();
			panels[i].setColors(colors);
			panels[i].setFont(TextLabel.defaultFont);
			
			panels[i].setValue(0, "");
			panels[i].setValue(1, "");
			
			panels[i].setSize((int)(303*ScreenMetrics.scaleX), (int)(190*ScreenMetrics.scaleY));
			panels[i].setTextSize((int)(22*ScreenMetrics.scale));
		}
		
		int
			rewardStart = 0,
			rewardCount = 0;
		
		LevelData.load();
		
		// Index layout: 0-1 unused, 2-4 panel states, 5-7 unused, 8 gold target, 9 gem target,
		// 10-13 matched by no branch, 14-25 rewards, 26 update count, 27 onward update triples.
		// The list must reach index 26 for rewardValues and pendingUpdates to be built, and the
		// row loop and commitChanges rely on both.
		for (int i = 0, stateCounter = 0; i < LevelData.getValues().size(); i++) {
			if (i == 0 || i == 1) {
				continue;
			}
			else if (i >= 2 && i <= 4) {
				if (LevelData.getValues().get(i) == 1) {
					// stateCounter goes up once for each of indices 2, 3 and 4, mapping them to
					// panels 0, 1 and 2; any value other than 1 or 0 is stored as -1, so only
					// these three states occur.
					panelStates[stateCounter] = 1;
					stateCounter++;
				}
				else if (LevelData.getValues().get(i) == 0) {
					panelStates[stateCounter] = 0;
					stateCounter++;
				}
				else {
					panelStates[stateCounter] = -1;
					stateCounter++;
				}
			}
			else if (i == 5 || i == 6 || i == 7)
				continue;
			else if (i == 8) {
				// Index 8 holds the gold total that commitChanges applies.
				coinGoal = LevelData.getValues().get(i);
				continue;
			}
			else if (i == 9) {
				// Index 9 holds the gem total that commitChanges applies.
				scoreGoal = LevelData.getValues().get(i);
				continue;
			}
			else if (i >= 14 && i < 26) {
				rewardValues = new int[3*4]; // 3 panels x 4 values
				for (int l = 0; l < rewardValues.length; l += 4) { // increment of 4 for each panel
					// All twelve values are read on the first pass at index 14: panel 0 gets
					// 14-17, panel 1 gets 18-21 and panel 2 gets 22-25. The first value of each
					// group is the reward type, used as the switch key and the tipTable index.
					rewardValues[l] = LevelData.getValues().get(i + l);
					rewardValues[l+1] = LevelData.getValues().get(i + l + 1);
					rewardValues[l+2] = LevelData.getValues().get(i + l + 2);
					rewardValues[l+3] = LevelData.getValues().get(i + l + 3);
				}
				
				// Moves i to 25 (14 + 11), so the loop's own increment lands on 26.
				i += rewardValues.length-1;
				continue; // reward values written
			}
			else if (i == 26) {
				// A count of 2 allocates 6 ints; rewardStart becomes 27, which sends the next pass
				// into the branch below.
				rewardCount = LevelData.getValues().get(i)*3; // 3 values per entry
				pendingUpdates = new int[rewardCount];
				rewardStart = i+1;
			}
			else if (i == rewardStart) {
				// Reads every triple on that single pass; with a count of 2 this reads indices 27
				// to 32.
				for (int l = 0; l < rewardCount; l += 3) {
					pendingUpdates[l] = LevelData.getValues().get(rewardStart + l);
					pendingUpdates[l+1] = LevelData.getValues().get(rewardStart + l + 1);
					pendingUpdates[l+2] = LevelData.getValues().get(rewardStart + l + 2);
				}
				// Moves i onto the last value of the block so the loop increment steps past it;
				// with 6 values, i goes from 27 to 32.
				i += rewardCount-1;
			}
		}
		
		LevelData.getValues().clear(); // data consumed
		
		for (int i = 0; i < panels.length; i++) {
			// Each known reward type fills two label value slots: the amount shown, then the value
			// at offset 3. Types 12 to 22 use slot 2*type-9 and the one after it, so type 13
			// writes 17 and 18, while type 10 uses 13 and 14; any other type writes none. The
			// amount shown is the value at offset 3 when the state is 0 and the value at offset 2
			// otherwise.
			switch (rewardValues[i*4]) {
			case 10:
				panels[i].setValue(13, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(14, rewardValues[i*4+3] + "");
				break;
			case 12:
				panels[i].setValue(15, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(16, rewardValues[i*4+3] + "");
				break;
			case 13:
				panels[i].setValue(17, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(18, rewardValues[i*4+3] + "");
				break;
			case 14:
				panels[i].setValue(19, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(20, rewardValues[i*4+3] + "");
				break;
			case 15:
				panels[i].setValue(21, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(22, rewardValues[i*4+3] + "");
				break;
			case 16:
				panels[i].setValue(23, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(24, rewardValues[i*4+3] + "");
				break;
			case 17:
				panels[i].setValue(25, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(26, rewardValues[i*4+3] + "");
				break;
			case 18:
				panels[i].setValue(27, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(28, rewardValues[i*4+3] + "");
				break;
			case 19:
				panels[i].setValue(29, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(30, rewardValues[i*4+3] + "");
				break;
			case 20:
				panels[i].setValue(31, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(32, rewardValues[i*4+3] + "");
				break;
			case 21:
				panels[i].setValue(33, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(34, rewardValues[i*4+3] + "");
				break;
			case 22:
				panels[i].setValue(35, (panelStates[i] == 0 ? rewardValues[i*4+3] : rewardValues[i*4+2]) + "");
				panels[i].setValue(36, rewardValues[i*4+3] + "");
				break;
			}
			
			// The text starts with entry 0 of the type's tipTable row. State 0 adds both
			// separatorTable strings, and state -1 adds separator 0 followed by entry 2 of the
			// type's row.
			if (panelStates[i] == 1)
				panels[i].setText(LocalizedText.tipTable[0][rewardValues[i*4]][0]);
			else if (panelStates[i] == 0)
				panels[i].setText(LocalizedText.tipTable[0][rewardValues[i*4]][0] + LocalizedText.separatorTable[0][0] + LocalizedText.separatorTable[0][1]);
			else if (panelStates[i] == -1)
				panels[i].setText(LocalizedText.tipTable[0][rewardValues[i*4]][0] + LocalizedText.separatorTable[0][0] + LocalizedText.tipTable[0][rewardValues[i*4]][2]);
			
			if (i == 2) {
				if (panelStates[i] == 1)
					panels[i].setText(panels[i].text + "");
				else
					panels[i].setText(panels[i].text + "");
			}
			
			// The height is set to the measured text height, while the width stays at 303 scaled
			// units.
			panels[i].measure();
			panels[i].setSize((int)(303*ScreenMetrics.scaleX), (int)panels[i].measure());
		}
		
		return false;
	}

	@Override
	public void advance() {
		
	}

	/**
	 * Paints back to front so later items sit on top: a black rectangle over the whole screen, the
	 * outer frame, then the inner panel and its shadow on the same rectangle, then the buttons,
	 * the toggles and the reward rows.
	 */
	@Override
	public void draw(Canvas g) {
		background.drawColorRect(g, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		
		Assets.panelFrame.drawNineSlice(g, null,
				(int)(28*ScreenMetrics.scaleX), (int)(155*ScreenMetrics.scaleY),
				(int)((476)*ScreenMetrics.scaleX), (int)((392)*ScreenMetrics.scaleY), -1);
		Assets.panelInner.drawNineSlice(g, null,
				(int)(45*ScreenMetrics.scaleX), (int)(172*ScreenMetrics.scaleY),
				(int)((443)*ScreenMetrics.scaleX), (int)((360)*ScreenMetrics.scaleY), -1);
		Assets.innerPanelShadow.drawNineSlice(g, null,
				(int)(45*ScreenMetrics.scaleX), (int)(172*ScreenMetrics.scaleY),
				(int)((443)*ScreenMetrics.scaleX), (int)((360)*ScreenMetrics.scaleY), -1);
		
		// A pressed item is drawn at 1.2x and shifted left and up by a tenth of its bitmap size so
		// it stays centred: a 100 px wide bitmap moves 10 px left and spans 120 px, keeping its
		// middle at x+50. The three level icons below use the same rule.
		Assets.closeButton.drawTile(g, 
				453*ScreenMetrics.scaleX-Assets.closeButton.bitmap.getWidth()/2*(playPressed ? 0.2f : 0.0f), 
				150*ScreenMetrics.scaleY-Assets.closeButton.bitmap.getHeight()/2*(playPressed ? 0.2f : 0.0f), 
				(playPressed ? 1.2f : 1),
						(playPressed ? 1.2f : 1), 255, 0, 0, 0);
		
		// A pressed level button swaps to sprite 1, offset by half the size difference between the
		// two sprites so it stays centred, and is drawn 20% wider than the 134 scaled units used
		// otherwise.
		if (levelPressed)
			Assets.buttonSprites[1].drawFrame(g, null, (int)((UiLayout.current.buttonPos[0][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[0][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((134*ScreenMetrics.scaleX)*1.2f), -1);
		else
			Assets.buttonSprites[0].drawFrame(g, null, (int)(UiLayout.current.buttonPos[0][0]*ScreenMetrics.scaleX), (int)(UiLayout.current.buttonPos[0][1]*ScreenMetrics.scaleY), (int)((134*ScreenMetrics.scaleX)), -1);
		Assets.levelButton1.drawTile(g, 
				UiLayout.current.button1IconPos[0]*ScreenMetrics.scaleX-Assets.levelButton1.bitmap.getWidth()/2*(levelPressed ? 0.2f : 0.0f), 
				UiLayout.current.button1IconPos[1]*ScreenMetrics.scaleY-Assets.levelButton1.bitmap.getHeight()/2*(levelPressed ? 0.2f : 0.0f), 
				(levelPressed ? 1.2f : 1),
						(levelPressed ? 1.2f : 1), 255, 0, 0, 0);
		if (secondLevelPressed)
			Assets.buttonSprites[1].drawFrame(g, null, (int)((UiLayout.current.buttonPos[1][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[1][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((134*ScreenMetrics.scaleX)*1.2f), -1);
		else
			Assets.buttonSprites[0].drawFrame(g, null, (int)(UiLayout.current.buttonPos[1][0]*ScreenMetrics.scaleX), (int)(UiLayout.current.buttonPos[1][1]*ScreenMetrics.scaleY), (int)((134*ScreenMetrics.scaleX)), -1);
		Assets.levelButton2.drawTile(g, 
				UiLayout.current.button2IconPos[0]*ScreenMetrics.scaleX-Assets.levelButton2.bitmap.getWidth()/2*(secondLevelPressed ? 0.2f : 0.0f), 
				UiLayout.current.button2IconPos[1]*ScreenMetrics.scaleY-Assets.levelButton2.bitmap.getHeight()/2*(secondLevelPressed ? 0.2f : 0.0f), 
				(secondLevelPressed ? 1.2f : 1),
						(secondLevelPressed ? 1.2f : 1), 255, 0, 0, 0);
		if (thirdLevelPressed)
			Assets.buttonSprites[1].drawFrame(g, null, (int)((UiLayout.current.buttonPos[2][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[2][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((134*ScreenMetrics.scaleX)*1.2f), -1);
		else
			Assets.buttonSprites[0].drawFrame(g, null, (int)(UiLayout.current.buttonPos[2][0]*ScreenMetrics.scaleX), (int)(UiLayout.current.buttonPos[2][1]*ScreenMetrics.scaleY), (int)((134*ScreenMetrics.scaleX)), -1);
		Assets.levelButton3.drawTile(g, 
				UiLayout.current.button3IconPos[0]*ScreenMetrics.scaleX-Assets.levelButton3.bitmap.getWidth()/2*(thirdLevelPressed ? 0.2f : 0.0f), 
				UiLayout.current.button3IconPos[1]*ScreenMetrics.scaleY-Assets.levelButton3.bitmap.getHeight()/2*(thirdLevelPressed ? 0.2f : 0.0f), 
				(thirdLevelPressed ? 1.2f : 1),
						(thirdLevelPressed ? 1.2f : 1), 255, 0, 0, 0);
		// Each toggle draws bitmap 1 when music is muted or sound is off and bitmap 0 otherwise,
		// always through the index-0 sprite.
		Assets.musicToggles[0].drawImage(g, Assets.musicToggles[GameData.isMusicMuted() ? 1 : 0].bitmap, UiLayout.current.musicPos[0]*ScreenMetrics.scaleX, UiLayout.current.musicPos[1]*ScreenMetrics.scaleY, null);
		Assets.soundToggles[0].drawImage(g, Assets.soundToggles[GameData.isSoundOff() ? 1 : 0].bitmap, UiLayout.current.soundPos[0]*ScreenMetrics.scaleX, UiLayout.current.soundPos[1]*ScreenMetrics.scaleY, null);
		
		// Rows in state 1 get the gold icon and the others get the plain icon. The label is placed
		// 10 scaled units plus one coinIcon width to the right of the icon and centred on
		// coinIcon's height, so both kinds of row are laid out by coinIcon's size.
		for (int i = 0; i < panelStates.length; i++) {
			if (panelStates[i] == 1)
				Assets.goldCoinIcon.drawImage(g, Assets.goldCoinIcon.bitmap, (int)(UiLayout.current.rewardIconPos[i][0]*ScreenMetrics.scaleX), (int)(UiLayout.current.rewardIconPos[i][1]*ScreenMetrics.scaleY), null);
			else
				Assets.coinIcon.drawImage(g, Assets.coinIcon.bitmap, (int)(UiLayout.current.rewardIconPos[i][0]*ScreenMetrics.scaleX), (int)(UiLayout.current.rewardIconPos[i][1]*ScreenMetrics.scaleY), null);
			
			panels[i].draw(g, (int)((UiLayout.current.rewardIconPos[i][0] + 10)*ScreenMetrics.scaleX + Assets.coinIcon.bitmap.getWidth()),
					(int)((UiLayout.current.rewardIconPos[i][1] + (Assets.coinIcon.bitmap.getHeight()/2-panels[i].measure()/2.0f))*ScreenMetrics.scaleY));
		}
	}

	@Override
	public void update() {
		
	}

	/**
	 * Touch down records one pressed area, tested in the order below, and only the first match
	 * counts. Touch up acts only if that flag is set and the release falls inside the same area
	 * again, so releasing elsewhere cancels the press.
	 */
	@Override
	public void onTouch(MotionEvent e) {
		float touchX = e.getX(),
				touchY = e.getY();
		
		// The close hit box runs from a tenth of the bitmap size left of and above the anchor to
		// 1.2 bitmap sizes right of and below it, so it is larger than the drawn button. The level
		// button boxes use the pressed sprite's centred offset and the enlarged width.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// for playButton
			if (Collision.contains(touchX, touchY, 453*ScreenMetrics.scaleX-Assets.closeButton.bitmap.getWidth()/2*0.2f, 150*ScreenMetrics.scaleY-Assets.closeButton.bitmap.getHeight()/2*0.2f, (453*ScreenMetrics.scaleX+Assets.closeButton.bitmap.getWidth()*1.2f), (150*ScreenMetrics.scaleY+Assets.closeButton.bitmap.getHeight()*1.2f))) {
				playPressed = true;
			}
			
			// for levelButton1
			else if (Collision.contains(touchX, touchY, (int)((UiLayout.current.buttonPos[0][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[0][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((UiLayout.current.buttonPos[0][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))+((134*ScreenMetrics.scaleX)*1.2f)), (int)((UiLayout.current.buttonPos[0][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)+Assets.buttonSprites[1].bitmap.getHeight()))))
				levelPressed = true;
			
			// for levelButton2
			else if (Collision.contains(touchX, touchY, (int)((UiLayout.current.buttonPos[1][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[1][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((UiLayout.current.buttonPos[1][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))+((134*ScreenMetrics.scaleX)*1.2f)), (int)((UiLayout.current.buttonPos[1][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)+Assets.buttonSprites[1].bitmap.getHeight()))))
				secondLevelPressed = true;
			
			// for levelButton3
			else if (Collision.contains(touchX, touchY, (int)((UiLayout.current.buttonPos[2][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[2][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((UiLayout.current.buttonPos[2][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))+((134*ScreenMetrics.scaleX)*1.2f)), (int)((UiLayout.current.buttonPos[2][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)+Assets.buttonSprites[1].bitmap.getHeight()))))
				thirdLevelPressed = true;
			
			// for musicButton
			else if (Collision.contains(touchX, touchY, UiLayout.current.musicPos[0]*ScreenMetrics.scaleX, UiLayout.current.musicPos[1]*ScreenMetrics.scaleY, UiLayout.current.musicPos[0]*ScreenMetrics.scaleX + Assets.musicToggles[0].bitmap.getWidth(), UiLayout.current.musicPos[1]*ScreenMetrics.scaleY + Assets.musicToggles[0].bitmap.getHeight()))
				coinsPressed = true;
			// for soundButton
			else if (Collision.contains(touchX, touchY, UiLayout.current.soundPos[0]*ScreenMetrics.scaleX, UiLayout.current.soundPos[1]*ScreenMetrics.scaleY, UiLayout.current.soundPos[0]*ScreenMetrics.scaleX + Assets.soundToggles[0].bitmap.getWidth(), UiLayout.current.soundPos[1]*ScreenMetrics.scaleY + Assets.soundToggles[0].bitmap.getHeight()))
				soundPressed = true;
		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			// Closes the overlay, clears the dialog flag and pauses music unless it is muted; the
			// third level button below does the same.
			if (playPressed && Collision.contains(touchX, touchY, 453*ScreenMetrics.scaleX-Assets.closeButton.bitmap.getWidth()/2*0.2f, 140*ScreenMetrics.scaleY-Assets.closeButton.bitmap.getHeight()/2*0.2f, (453*ScreenMetrics.scaleX+Assets.closeButton.bitmap.getWidth()*1.2f), (140*ScreenMetrics.scaleY+Assets.closeButton.bitmap.getHeight()*1.2f))) {
    			GameManager.closeScreen(null);
    			ScreenMetrics.dialogShown = false;
    			
    			if (!GameData.isMusicMuted())
    				SoundManager.pauseMusic();
			}
			else if (levelPressed && Collision.contains(touchX, touchY, (int)((UiLayout.current.buttonPos[0][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[0][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((UiLayout.current.buttonPos[0][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))+((134*ScreenMetrics.scaleX)*1.2f)), (int)((UiLayout.current.buttonPos[0][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)+Assets.buttonSprites[1].bitmap.getHeight())))) {
				// Applies the parsed targets and saves, then switches to MainMenuScreen.gameScreen
				// with leavingLevel set, and starts music unless it is muted.
				commitChanges();
				new GameData().save();
				
				GameState.leavingLevel = true;
				GameManager.setScreen(MainMenuScreen.gameScreen);
				ScreenMetrics.dialogShown = false;
				
				if (!GameData.isMusicMuted())
					SoundManager.playMusic(R.raw.loginl, true, true);
			}
			else if (secondLevelPressed && Collision.contains(touchX, touchY, (int)((UiLayout.current.buttonPos[1][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[1][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((UiLayout.current.buttonPos[1][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))+((134*ScreenMetrics.scaleX)*1.2f)), (int)((UiLayout.current.buttonPos[1][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)+Assets.buttonSprites[1].bitmap.getHeight())))) {
				// At exactly 999 hearts, lastRefill is stamped with the current time before one
				// heart is spent. At 0 or fewer, or above 999, the shop dialog opens instead. From
				// 1 to 998 one heart is simply spent, so 5 becomes 4.
				if (GameData.getHearts() == 999) {
					GameData.lastRefill = System.currentTimeMillis();
					GameData.addHearts(-1);
				}
				else if (GameData.getHearts() <= 0 || GameData.getHearts() >= 999) {
					// no lives left: offer the shop instead
					String msg = StringTable.getText(64);
					// Nothing is committed or saved on this path. The early return skips the
					// shared reset at the end, which is why the flag is cleared here.
					GameManager.showDialog((byte)1, "shop/shop_heart_03", new SceneChangeButton(this, msg));
					secondLevelPressed = false;
					return;
				}
				else
					GameData.addHearts(-1);
				
				// Once a heart is spent, the restart flag is raised, the targets are committed and
				// saved, and the overlay is closed.
				ScreenMetrics.restarting = true;
				commitChanges();
				new GameData().save();
				
				GameManager.closeScreen(null);
				ScreenMetrics.dialogShown = false;
			}
			else if (thirdLevelPressed && Collision.contains(touchX, touchY, (int)((UiLayout.current.buttonPos[2][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))), (int)((UiLayout.current.buttonPos[2][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2))), (int)((UiLayout.current.buttonPos[2][0]*ScreenMetrics.scaleX+(Assets.buttonSprites[0].bitmap.getWidth()/2-Assets.buttonSprites[1].bitmap.getWidth()/2))+((134*ScreenMetrics.scaleX)*1.2f)), (int)((UiLayout.current.buttonPos[2][1]*ScreenMetrics.scaleY+(Assets.buttonSprites[0].bitmap.getHeight()/2-Assets.buttonSprites[1].bitmap.getHeight()/2)+Assets.buttonSprites[1].bitmap.getHeight())))) {
				GameManager.closeScreen(null);
				ScreenMetrics.dialogShown = false;
				
				if (!GameData.isMusicMuted())
					SoundManager.pauseMusic();
			}
			else if (coinsPressed && Collision.contains(touchX, touchY, UiLayout.current.musicPos[0]*ScreenMetrics.scaleX, UiLayout.current.musicPos[1]*ScreenMetrics.scaleY, UiLayout.current.musicPos[0]*ScreenMetrics.scaleX + Assets.musicToggles[0].bitmap.getWidth(), UiLayout.current.musicPos[1]*ScreenMetrics.scaleY + Assets.musicToggles[0].bitmap.getHeight())) {
				// The setting is flipped and saved at once; draw reads isMusicMuted to pick the
				// toggle bitmap.
				GameData.setMusicMuted(!GameData.isMusicMuted());
				new GameData().save();
			}
			else if (soundPressed && Collision.contains(touchX, touchY, UiLayout.current.soundPos[0]*ScreenMetrics.scaleX, UiLayout.current.soundPos[1]*ScreenMetrics.scaleY, UiLayout.current.soundPos[0]*ScreenMetrics.scaleX + Assets.soundToggles[0].bitmap.getWidth(), UiLayout.current.soundPos[1]*ScreenMetrics.scaleY + Assets.soundToggles[0].bitmap.getHeight())) {
				// Same as the music toggle, for the sound setting.
				GameData.setSoundOff(!GameData.isSoundOff());
				new GameData().save();
			}
			
			// Reached after every release except the shop path, so no press carries over into the
			// next touch.
			soundPressed = false;
			coinsPressed = false;
			thirdLevelPressed = false;
			secondLevelPressed = false;
			levelPressed = false;
			playPressed = false;
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Passes each total's difference from its target, so gold 40 with a coinGoal of 55 calls
	 * addGold(15). Each update triple calls addCount with its id and the second value minus the
	 * third, so {7, 5, 2} gives addCount(7, 3). Needs pendingUpdates to have been built by
	 * isFinished.
	 */
	private void commitChanges() {
		GameData.addGold(coinGoal - GameData.getGold());
		GameData.addGems(scoreGoal - GameData.getGems());
		
 		for (int i = 0; i < pendingUpdates.length; i += 3) {
 			GameData.addCount(pendingUpdates[i], pendingUpdates[i + 1] - pendingUpdates[i + 2]);
 		}
	}
}
