/*
 * Draws a tutorial hint: it dims the screen except for a highlighted area, animates a hand pointer
 * and shows a text panel. A show call needs loadImages first, because it sizes the label from the
 * loaded bitmaps. The state byte runs -1 hidden, then 1 zooming in (scale falls from 4 to 1 by 0.2
 * each update), then 2 settled with the hand animating. Then update then draw run each frame.
 * dismiss marks the hint's slot in the shared static slotFree array and saves GameData, and
 * releaseImages drops the bitmaps.
 */
package com.zenvotia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.e.cards.GameData;

public class GuidanceHint
{
/**
 * KIND_0 to KIND_55 give 56 values, one per entry of slotFree. These fields are not final.
 */
public static short KIND_0 = 0;
public static short KIND_1 = 1;
public static short KIND_2 = 2;
public static short KIND_3 = 3;
public static short KIND_4 = 4;
public static short KIND_5 = 5;
public static short KIND_6 = 6;
public static short KIND_7 = 7;
public static short KIND_8 = 8;
public static short KIND_9 = 9;
public static short KIND_10 = 10;
public static short KIND_11 = 11;
public static short KIND_12 = 12;
public static short KIND_13 = 13;
public static short KIND_14 = 14;
public static short KIND_15 = 15;
public static short KIND_16 = 16;
public static short KIND_17 = 17;
public static short KIND_18 = 18;
public static short KIND_19 = 19;
public static short KIND_20 = 20;
public static short KIND_21 = 21;
public static short KIND_22 = 22;
public static short KIND_23 = 23;
public static short KIND_24 = 24;
public static short KIND_25 = 25;
public static short KIND_26 = 26;
public static short KIND_27 = 27;
public static short KIND_28 = 28;
public static short KIND_29 = 29;
public static short KIND_30 = 30;
public static short KIND_31 = 31;
public static short KIND_32 = 32;
public static short KIND_33 = 33;
public static short KIND_34 = 34;
public static short KIND_35 = 35;
public static short KIND_36 = 36;
public static short KIND_37 = 37;
public static short KIND_38 = 38;
public static short KIND_39 = 39;
public static short KIND_40 = 40;
public static short KIND_41 = 41;
public static short KIND_42 = 42;
public static short KIND_43 = 43;
public static short KIND_44 = 44;
public static short KIND_45 = 45;
public static short KIND_46 = 46;
public static short KIND_47 = 47;
public static short KIND_48 = 48;
public static short KIND_49 = 49;
public static short KIND_50 = 50;
public static short KIND_51 = 51;
public static short KIND_52 = 52;
public static short KIND_53 = 53;
public static short KIND_54 = 54;
public static short KIND_55 = 55;
// Menu hints: each is the kind whose text it shows (kinds 0-19 use text kind+82, later ones kind+98).
public static short HINT_PULL = 5;
public static short HINT_TAP_SLOT_1 = 6;
public static short HINT_PICK_CARD = 7;
public static short HINT_TAP_SLOT_5 = 8;
public static short HINT_PICK_SLOT_5_CARD = 9;
public static short HINT_START_WITH_CARD = 10;
public static short HINT_HOLD_CARD = 14;
public static short HINT_TAP_SLOT_7 = 15;
public static short HINT_TAP_CLAIM = 16;
public static short HINT_START_WITH_BONUS = 17;
public static short HINT_START_GAME = 27;
public static short HINT_OK = 35;
public static short HINT_CLOSE = 36;
public static short HINT_TAP_SLOT_4 = 39;
public static short HINT_PICK_SLOT_4_CARD = 40;
// ShopScreen's upgrade step. Kind 47 is the album's sell step (text 145, on DetailScreen's sell button), never shown over the shop.
public static short UPGRADE_STEP = 47;
// Battle steps (Stage): each is the kind of the hint it waits on (text kind+82 / kind+98, ScriptRunner and SmokeEffect show them).
public static short STEP_FIRST_SHOT = 0;	// aim and fire
public static short STEP_SECOND_SHOT = 1;	// hits fill the burn gauge
public static short STEP_THIRD_SHOT = 2;	// drag the sling, hold 2 s
public static short STEP_MENU = 11;		// tap an item
public static short STEP_LAUNCHER = 12;	// tap a partner by the sling
public static short STEP_MENU_OPEN = 13;	// tap the frenzy button
public static short STEP_AIM_AGAIN = 37;	// no battle hint shows it (text 135 is "unused")
public static short STEP_MENU_CLOSE = 18;	// tap the tomato: burn
public static short STEP_AIM = 28;		// drag the sling left and right
public static short STEP_HAZARD = 43;		// wipe the fog
public static short STEP_PICKUP = 44;		// grab the blue monster's treasure
// PopupDialog stays open under this hint: the farm buy dialog (FarmPlot, KIND_52).
public static short lockedStep = 52;
/**
 * guideImage is the text panel background, outlineImage the icon at its left, maskImage the
 * spotlight shape used in mask mode, and handImage the pointer.
 */
private Sprite guideImage;
private Sprite maskImage;
private Sprite outlineImage;
private Sprite handImage;
/**
 * Zoom factor of the highlight: 4.0 when shown, lowered to 1.0 by update.
 */
private float scale;
private int targetX, targetY;
/**
 * Size of the stroked rectangle at scale 1. It defaults to 100 scaled, and only showWithTarget
 * replaces it.
 */
private int targetWidth, targetHeight;
/**
 * A negative x makes the hand follow the target. Both show methods reset these to -1, so
 * setHandOffset must come after show.
 */
private int handX, handY;
/**
 * Set to 1 here and not changed in this class, so drawHand draws unmirrored.
 */
private int handSide;
private com.ZenriZa.TextLabel label;
public boolean visible;

private int offsetX, offsetY;
private boolean bounceBack;
private int labelOffset;
/**
 * 0 bobs up and down, 1 diagonal, 2 left-right, and MODE_NONE (-1) suppresses the highlight and
 * the hand.
 */
private int animType;
private int panelY;
/**
 * False draws a stroked rectangle (showWithTarget), and true draws the mask sprite
 * (showWithoutTarget).
 */
private boolean textBelow;
public final int MODE_NONE = -1;
/**
 * MODE_TAP and MODE_SWIPE share the values of the diagonal and left-right animation types.
 */
public final int MODE_TAP = 1;
public final int MODE_SWIPE = 2;
private Paint paint = new Paint();
private byte state = -1;
private int slot = -1;
private boolean ready = true;



	/**
	 * True only during the zoom-in, not once the hint has settled. isShowing covers both states.
	 */
	public boolean isActive() {
		return state == 1;
	}
	
	public boolean isShowing() {
		return state != -1;
	}

	public void setReady(boolean isReady) {
		ready = isReady;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * Needs a prior show, since slot indexes slotFree; slot is reset to -1 only after the save.
	 */
	public void dismiss() {
		state = -1;
		GuidanceHint.slotFree[slot] = true;
		GameData data = new GameData();
		data.save();
		slot = -1;
	}
	
	public int getSlot() {
		return slot;
	}
	
	/**
	 * Gives an absolute base position for the hand; animate's offsets are still added to it.
	 */
	public void setHandOffset(int x, int y) {
		handX = x;
		handY = y;
	}

	/**
	 * Shared by all instances, with one flag per hint kind. dismiss sets its kind's entry to true.
	 */
	public static boolean[] slotFree = new boolean[]{
		false,false,false,false,false,false,true,true,true,true,
		true,true,true,false,false,true,true,true,false,false,
		false,false,false,false,true,true,true,true,false,false,
		false,false,true,true,false,true,false,false,true,true,
		true,false,false,false,true,true,true,true,false,false,
		false,false,false,false,false,false};


	public GuidanceHint() 
	{
			targetWidth = (int) (100 * com.ZenriZa.ScreenMetrics.scaleX);
			targetHeight = (int) (100 * com.ZenriZa.ScreenMetrics.scaleY);
			handSide = 1;
	}

	/**
	 * Needs loadImages first. Label width is screenWidth minus the icon width minus 40 * scaleX;
	 * with width 720, icon 120 and scaleX 1 that gives 560. Each call builds a new TextLabel.
	 */
	public void showWithTarget(int slot, int x, int y, int gridWidth, int gridHeight, String text, int animType, int areaY) {
		this.slot = slot;
		targetX = x;
		targetY = y;
		handX = -1;
		handY = -1;
		targetWidth = gridWidth;
		targetHeight = gridHeight;
		scale = 4.0f;
		state = 1;
		// A hidden label hides only the text panel; the highlight and the hand still draw.
		if(text.equals("未使用"))
			visible = false;
		else
			visible = true;
		label = new com.ZenriZa.TextLabel();
		label.setFont(com.ZenriZa.TextLabel.defaultFont);
		label.setTextSize((int) (26 * com.ZenriZa.ScreenMetrics.scaleX));
		label.setSize(com.ZenriZa.ScreenMetrics.screenWidth - outlineImage.bitmap.getWidth() - (int) (40 * com.ZenriZa.ScreenMetrics.scaleX), guideImage.bitmap.getHeight());
		label.setColor(Color.argb(255, 255, 255, 255));
		label.setText(text);
		labelOffset = 0;
		this.animType = animType;
		// Any other animType keeps the offsets and bounceBack from the previous show.
		if (this.animType == 0/*UP_DOWN*/) {
			offsetX = 0;
			offsetY = 0;
		} 
		else if (this.animType == 1/*DIAGONAL*/) {
			offsetX = 10;
			offsetY = 10;
		}
		else if (this.animType == 2/*LEFT_RIGHT*/) {
			// Starts at the left end with bounceBack true, so the hand moves right first.
			offsetX = -20;
			offsetY = 0;
			bounceBack = true;
		}
		panelY = areaY;
		textBelow = false;
	}

	/**
	 * Same as showWithTarget, except it keeps targetWidth and targetHeight and selects the
	 * mask-sprite highlight, whose size comes from the mask bitmap.
	 */
	public void showWithoutTarget(int slot, int x, int y, String text, int animType, int areaY) {
		this.slot = slot;
		targetX = x;
		targetY = y;
		handX = -1;
		handY = -1;
		scale = 4.0f;
		state = 1;
		if(text.equals("未使用"))
			visible = false;
		else
			visible = true;
		label = new com.ZenriZa.TextLabel();
		label.setTextSize((int) (26 * com.ZenriZa.ScreenMetrics.scaleX));
		label.setFont(com.ZenriZa.TextLabel.defaultFont);
		label.setSize(com.ZenriZa.ScreenMetrics.screenWidth - outlineImage.bitmap.getWidth() - (int) (40 * com.ZenriZa.ScreenMetrics.scaleX), guideImage.bitmap.getHeight());
		label.setColor(Color.argb(255, 255, 255, 255));
		label.setText(text);
		labelOffset = 0;
		this.animType = animType;
		if (this.animType == 0/*UP_DOWN*/) {
			offsetX = 0;
			offsetY = 0;
		} 
		else if (this.animType == 1/*DIAGONAL*/) {
			offsetX = 10;
			offsetY = 10;
		}
		else if (this.animType == 2/*LEFT_RIGHT*/) {
			offsetX = -20;
			offsetY = 0;
			bounceBack = true;
		}
		panelY = areaY;
		textBelow = true;
	}
	
	/**
	 * Loads only the images that are null, so repeat calls do nothing.
	 */
	public void loadImages() {
		if (outlineImage == null) {
			outlineImage = new Sprite(com.ZenriZa.ResourceLoader.loadBitmap("teach/ui_guidance_01"));
		}
		if (guideImage == null) {
			guideImage = new Sprite(com.ZenriZa.ResourceLoader.loadBitmap("teach/ui_guidance_02"));
		}
		if (maskImage == null) {
			maskImage = new Sprite(com.ZenriZa.ResourceLoader.loadBitmap("teach/mask"));
		}
		if (handImage == null) {
			handImage = new Sprite(com.ZenriZa.ResourceLoader.loadBitmap("teach/hand"));
		}
	}

	/**
	 * Frees each bitmap through ResourceLoader, then recycles the sprite, then nulls the fields so
	 * a later loadImages reloads them. Show and draw need images loaded again after this.
	 */
	public void releaseImages() {
		if (outlineImage != null) {
			com.ZenriZa.ResourceLoader.recycleBitmap(outlineImage.bitmap);
		}
		if (guideImage != null) {
			com.ZenriZa.ResourceLoader.recycleBitmap(guideImage.bitmap);
		}
		if (maskImage != null) {
			com.ZenriZa.ResourceLoader.recycleBitmap(maskImage.bitmap);
		}
		if (handImage != null) {
			com.ZenriZa.ResourceLoader.recycleBitmap(handImage.bitmap);
		}
		
		if (outlineImage != null) {
			outlineImage.recycle();
		}
		if (guideImage != null) {
			guideImage.recycle();
		}
		if (maskImage != null) {
			maskImage.recycle();
		}
		if (handImage != null) {
			handImage.recycle();
		}
		outlineImage = null;
		guideImage = null;
		maskImage = null;
		handImage = null;
	}

	public void update() {
		if (state == 1) {
			// From 4.0 at 0.2 per call it takes about 15 updates to reach 1.0. The clamp absorbs
			// float rounding.
			scale -= 0.2f;
			if (scale <= 1.0f) {
				scale = 1.0f;
				state = 2;
				ready = true;
			}
		} else if (state == 2) {
			animate();
		}
	}

	/**
	 * State 1 draws highlight and panel without the hand. State 2 adds the hand before the panel,
	 * so the panel overlaps it.
	 */
	public void draw(Canvas canvas) 
	{
		if (state == 1) 
		{
			if(!textBelow) 
				drawOutline(canvas);
			else
				drawMask(canvas);
			drawLabel(canvas);
		}
		else if(state == 2) {
			if(!textBelow) 
				drawOutline(canvas);
			else
				drawMask(canvas);
			drawHand(canvas);
			drawLabel(canvas);
		}
	}

	public void onTouch(MotionEvent event) 
	{
	}

	private void drawMask(Canvas canvas) 
	{
		if (animType == MODE_NONE) return;
		paint.setAlpha(120);
		// With a 100 px mask at scale 4 the spotlight is 400 px, centred, so maskX = targetX -
		// 200.
		int scaledWidth = (int) (maskImage.bitmap.getWidth() * scale);
		int scaledHeight = (int) (maskImage.bitmap.getHeight() * scale);
		int maskX = targetX - scaledWidth / 2;
		int maskY = targetY - scaledHeight / 2;
		maskImage.drawSlice(canvas, maskX, maskY, (float) scaledWidth / maskImage.bitmap.getWidth(), (float) scaledHeight / maskImage.bitmap.getHeight(), 120, 0f, 0f, 0f, 0, 0, 0);
		// reset gives a black fill paint for the dimming rectangles.
		paint.reset();
		paint.setAlpha(120);
		// darken the screen around the highlighted area
		canvas.drawRect(0, 0, maskX, com.ZenriZa.ScreenMetrics.screenHeight, paint);
		canvas.drawRect(maskX, 0, maskX + scaledWidth, maskY, paint);
		canvas.drawRect(maskX + scaledWidth, 0, com.ZenriZa.ScreenMetrics.screenWidth, com.ZenriZa.ScreenMetrics.screenHeight, paint);
		canvas.drawRect(maskX, maskY + scaledHeight, maskX + scaledWidth, com.ZenriZa.ScreenMetrics.screenHeight, paint);
	}

	private void drawOutline(Canvas canvas) 
	{
		if (animType == MODE_NONE) return;
		paint.setAlpha(120);
		// At scale 1 the rectangle is exactly the target size.
		int scaledWidth = (int) (targetWidth * scale);
		int scaledHeight = (int) (targetHeight * scale);
		int maskX = targetX - scaledWidth / 2;
		int maskY = targetY - scaledHeight / 2;
		paint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF();
		rect.left = maskX;
		rect.top = maskY;
		rect.right = maskX + scaledWidth;
		rect.bottom = maskY + scaledHeight;
		canvas.drawRect(rect, paint);
		// reset is needed here: without it the dimming rectangles below would also draw as
		// strokes.
		paint.reset();
		paint.setAlpha(120);
		// darken the screen around the highlighted area
		canvas.drawRect(0, 0, maskX, com.ZenriZa.ScreenMetrics.screenHeight, paint);
		canvas.drawRect(maskX, 0, maskX + scaledWidth, maskY, paint);
		canvas.drawRect(maskX + scaledWidth, 0, com.ZenriZa.ScreenMetrics.screenWidth, com.ZenriZa.ScreenMetrics.screenHeight, paint);
		canvas.drawRect(maskX, maskY + scaledHeight, maskX + scaledWidth, com.ZenriZa.ScreenMetrics.screenHeight, paint);
	}

	private void drawLabel(Canvas canvas) 
	{
		if (visible) 
		{
			paint.reset();
			// The panel's bottom edge sits at panelY. The icon is inset 10 * scaleY from the left
			// and the bottom, and the text starts right of the icon, 6 * scaleY below the panel
			// top.
			guideImage.drawImage(canvas, guideImage.bitmap, 0, panelY - guideImage.bitmap.getHeight(), paint);
			outlineImage.drawImage(canvas, outlineImage.bitmap, (int) (10 * com.ZenriZa.ScreenMetrics.scaleY), panelY - outlineImage.bitmap.getHeight() - (int) (10 * com.ZenriZa.ScreenMetrics.scaleY), paint);
			label.draw(canvas, outlineImage.bitmap.getWidth(), panelY - guideImage.bitmap.getHeight() + (int)(6 * com.ZenriZa.ScreenMetrics.scaleY), labelOffset);
		}
	}

	private void animate() 
	{
		if (animType == 0/*UP_DOWN*/)
		{
			// offsetY runs 2, 4, ... 30, then 32 trips the reset to 0, so one cycle is 16 updates.
			offsetY += 2;
			if (offsetY > 30) 
			{
				offsetY = 0;
			}
		}
		else if (animType == 1/*DIAGONAL*/) 
		{
			// Runs 9 down to 0, then snaps back to 10, so the hand eases up-left on a 10-update
			// cycle.
			offsetX--;
			offsetY--;
			if (offsetY <= 0)
			{
				offsetX = 10;
				offsetY = 10;
			}			
		}
		else if (animType == 2/*LEFT_RIGHT*/) 
		{
			// Steps 2 px between -20 and 20, which takes 20 updates each way and 40 for a full
			// swing.
			if (bounceBack)
			{
				offsetX += 2;
				if (offsetX >= 20) 
				{
					bounceBack = false;
				}
			}
			else
			{
				offsetX -= 2;
				if (offsetX <= -20) 
				{
					bounceBack = true;
				}
			}
		}
	}

	private void drawHand(Canvas canvas) {
		if (animType != MODE_NONE) {
			paint.reset();
			// Only handX is checked, so a negative handX with a valid handY still follows the
			// target.
			if (handX < 0)
			{
				if (handSide == 1) 
				{
					handImage.drawImage(canvas, handImage.bitmap, targetX + offsetX, targetY + offsetY, paint);
				}
				else
				{
					// A -1 x scale mirrors the hand, and the x is shifted left by its width to
					// keep it on the same side of the base point.
					handImage.drawSlice(canvas, targetX + offsetX - handImage.bitmap.getWidth(), targetY + offsetY, -1f, 1f, 255, 0f, 0f, 0f, 0, 0, 0);
				}
			}
			else
			{
				if (handSide == 1) 
				{
					handImage.drawImage(canvas, handImage.bitmap, handX + offsetX, handY + offsetY, paint);
				} 
				else 
				{
					handImage.drawSlice(canvas, handX + offsetX - handImage.bitmap.getWidth(), handY + offsetY, -1f, 1f, 255, 0f, 0f, 0f, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * Returns the text panel bitmap's height, not the target's, or -1 while images are not loaded.
	 */
	public int getTargetHeight() 
	{
		if(guideImage != null)
			return guideImage.bitmap.getHeight();
		return -1;
	}
}
