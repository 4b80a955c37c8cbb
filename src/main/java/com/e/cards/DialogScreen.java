/*
 * Shows a modal panel with an info icon, a close button and a confirm button, and either button
 * ends the screen through GameManager.closeScreen. isFinished loads the sprites lazily and returns
 * false; draw and onTouch read those sprites, so isFinished must run before them. onTouch records
 * which button a touch went down on, and draw reads the same pressed flags to enlarge the held
 * button. advance recycles the bitmaps of all eight sprites and drops the references.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Sprite;

public class DialogScreen extends GameObject {
	private Sprite backgroundPanel;
	private boolean closePressed;
	private Sprite closeButton;
	private Sprite confirmButton;
	private boolean confirmPressed;
	private Sprite panelBack;
	private Sprite panelBackAlt;
	private Sprite secondaryButton;
	private Sprite overlay;
	private Sprite infoIcon;

	@Override
	public boolean isFinished() {
		// The overlay is rebuilt on every call, unlike the other sprites, which load only while
		// their field is still null, so repeated calls reuse them.
		this.overlay = new Sprite();
		if (this.backgroundPanel == null) {
			this.backgroundPanel = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
		}
		if (this.panelBack == null) {
			this.panelBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
		}
		if (this.panelBackAlt == null) {
			this.panelBackAlt = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
		}
		if (this.closeButton == null) {
			this.closeButton = new Sprite(ResourceLoader.loadBitmap("share/ui_close"));
		}
		if (this.infoIcon == null) {
			this.infoIcon = new Sprite(ResourceLoader.loadBitmap("Interface/icon_about_info"));
		}
		if (this.confirmButton == null) {
			this.confirmButton = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
			// Paint the label image centered onto the confirm button bitmap
			Bitmap label = ResourceLoader.loadBitmap(Assets.confirmLabel);
			// The label is drawn into the button's own bitmap once, at load time, so draw needs no
			// separate label pass; centring uses integer halves, e.g. a 200-wide button and a
			// 90-wide label put the label at x 100 - 45 = 55.
			Canvas canvas = new Canvas(this.confirmButton.bitmap);
			this.confirmButton.drawImage(canvas, label,
					this.confirmButton.bitmap.getWidth() / 2 - label.getWidth() / 2,
					this.confirmButton.bitmap.getHeight() / 2 - label.getHeight() / 2, null);
		}
		if (this.secondaryButton == null) {
			this.secondaryButton = new Sprite(ResourceLoader.loadBitmap("share/ui_button_03"));
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		// Opaque black, spread over the whole screen behind the panels.
		this.overlay.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		// Panel values are layout units scaled per axis by ScreenMetrics.scaleX and scaleY, then
		// truncated to int; with scaleX 2 the first value 28 becomes 56.
		this.backgroundPanel.drawNineSlice(canvas, null, (int) (28.0F * ScreenMetrics.scaleX),
				(int) (169.0F * ScreenMetrics.scaleY), (int) (476.0F * ScreenMetrics.scaleX),
				(int) (430.0F * ScreenMetrics.scaleY), -1);
		this.panelBack.drawNineSlice(canvas, null, (int) (45.0F * ScreenMetrics.scaleX), (int) (192.0F * ScreenMetrics.scaleY),
				(int) (442.0F * ScreenMetrics.scaleX), (int) (392.0F * ScreenMetrics.scaleY), -1);
		this.panelBackAlt.drawNineSlice(canvas, null, (int) (45.0F * ScreenMetrics.scaleX),
				(int) (192.0F * ScreenMetrics.scaleY), (int) (442.0F * ScreenMetrics.scaleX),
				(int) (392.0F * ScreenMetrics.scaleY), -1);
		this.infoIcon.drawImage(canvas, this.infoIcon.bitmap,
				240.0F * ScreenMetrics.scaleX - this.infoIcon.bitmap.getWidth() / 2,
				360.0F * ScreenMetrics.scaleY - this.infoIcon.bitmap.getHeight() / 2, null);
		// Pressed buttons are drawn enlarged by 20%
		Sprite button = this.closeButton;
		// Shifting left by a tenth of the width keeps the 1.2x button centred where the unpressed
		// one sits: a 40-pixel button moves 20 * 0.2 = 4 pixels left and grows to 48, so its
		// middle stays 20 pixels from the base x. The width is halved in integer arithmetic before
		// the cast, so an odd width loses half a pixel.
		float x = 455.0F * ScreenMetrics.scaleX - ((float) (this.closeButton.bitmap.getWidth() / 2)) * (
				this.closePressed ? 0.2f : 0.0f);
		float y = 159.0F * ScreenMetrics.scaleY - ((float) (this.closeButton.bitmap.getHeight() / 2)) * (
				this.closePressed ? 0.2f : 0.0f);
		// The confirm button's vertical scale has its own variable starting at 1, while scaleX is
		// shared by both buttons and reassigned before each draw.
		float confirmScaleY = 1.0F;
		float scaleX;
		if (this.closePressed) {
			scaleX = 1.2F;
		} else {
			scaleX = 1.0F;
		}
		float scaleY;
		if (this.closePressed) {
			scaleY = 1.2F;
		} else {
			scaleY = 1.0F;
		}
		button.drawTile(canvas, x, Float.valueOf(y), scaleX, Float.valueOf(scaleY), 255, 0.0F, 0, 0);
		button = this.confirmButton;
		x = 190.0F * ScreenMetrics.scaleX - ((float) (this.confirmButton.bitmap.getWidth() / 2)) * (
				this.confirmPressed ? 0.2f : 0.0f);
		y = 510.0F * ScreenMetrics.scaleY - ((float) (this.confirmButton.bitmap.getHeight() / 2)) * (
				this.confirmPressed ? 0.2f : 0.0f);
		if (this.confirmPressed) {
			scaleX = 1.2F;
		} else {
			scaleX = 1.0F;
		}
		if (this.confirmPressed) {
			confirmScaleY = 1.2F;
		}
		button.drawTile(canvas, x, Float.valueOf(y), scaleX, Float.valueOf(confirmScaleY), 255, 0.0F, 0, 0);
	}

	@Override
	public void update() {
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent key) {
		return false;
	}

	@Override
	public void advance() {
		// The null check on backgroundPanel makes a second call do nothing, since the first call
		// nulls every sprite field; each bitmap is recycled before its reference is cleared.
		if (this.backgroundPanel != null) {
			ResourceLoader.recycleBitmap(this.overlay.bitmap);
			this.overlay.bitmap = null;
			this.overlay = null;
			ResourceLoader.recycleBitmap(this.backgroundPanel.bitmap);
			if (this.backgroundPanel.bitmap != null) {
				this.backgroundPanel.bitmap = null;
			}
			this.backgroundPanel = null;
			ResourceLoader.recycleBitmap(this.panelBack.bitmap);
			if (this.panelBack.bitmap != null) {
				this.panelBack.bitmap = null;
			}
			this.panelBack = null;
			ResourceLoader.recycleBitmap(this.panelBackAlt.bitmap);
			if (this.panelBackAlt.bitmap != null) {
				this.panelBackAlt.bitmap = null;
			}
			this.panelBackAlt = null;
			ResourceLoader.recycleBitmap(this.closeButton.bitmap);
			if (this.closeButton.bitmap != null) {
				this.closeButton.bitmap = null;
			}
			this.closeButton = null;
			ResourceLoader.recycleBitmap(this.confirmButton.bitmap);
			if (this.confirmButton.bitmap != null) {
				this.confirmButton.bitmap = null;
			}
			this.confirmButton = null;
			ResourceLoader.recycleBitmap(this.secondaryButton.bitmap);
			if (this.secondaryButton.bitmap != null) {
				this.secondaryButton.bitmap = null;
			}
			this.secondaryButton = null;
			ResourceLoader.recycleBitmap(this.infoIcon.bitmap);
			if (this.infoIcon.bitmap != null) {
				this.infoIcon.bitmap = null;
			}
			this.infoIcon = null;
		}
	}

	@Override
	public void onTouch(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		// Other actions than down and up, such as moves, are ignored.
		int action = motionEvent.getAction();
		// The press flags are set on down and consumed on up, so a tap counts only when both ends
		// land in the same button's area.
		if (action == MotionEvent.ACTION_DOWN) {
			// Hit areas use the enlarged, pressed position whatever the current flags are, with
			// fixed scaled amounts added to the bitmap size; Collision.contains decides the test
			// from these four values.
			if (Collision.contains(x, y,
					455.0F * ScreenMetrics.scaleX - ((float) (this.closeButton.bitmap.getWidth() / 2)) * 0.2F,
					159.0F * ScreenMetrics.scaleY - ((float) (this.closeButton.bitmap.getHeight() / 2)) * 0.2F,
					this.closeButton.bitmap.getWidth() * 1.2F + (510.0F * ScreenMetrics.scaleX),
					this.closeButton.bitmap.getHeight() * 1.2F + (216.0F * ScreenMetrics.scaleY))) {
				this.closePressed = true;
			}
			// The confirm hit area starts at layout y 450, above the 510 used when drawing, and
			// its extents use half the bitmap size.
			if (Collision.contains(x, y,
					190.0F * ScreenMetrics.scaleX - ((float) (this.confirmButton.bitmap.getWidth() / 2)) * 0.2F,
					450.0F * ScreenMetrics.scaleY - ((float) (this.confirmButton.bitmap.getHeight() / 2)) * 0.2F,
					((float) (this.confirmButton.bitmap.getWidth() / 2)) * 1.2F + (265.0F * ScreenMetrics.scaleX),
					((float) (this.confirmButton.bitmap.getHeight() / 2)) * 1.2F + (539.0F * ScreenMetrics.scaleY))) {
				this.confirmPressed = true;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Close is checked first, so when both flags are set and the lift falls in both areas,
			// only the close branch runs and confirmPressed stays true.
			if ((this.closePressed) && (Collision.contains(x, y,
					455.0F * ScreenMetrics.scaleX - ((float) (this.closeButton.bitmap.getWidth() / 2)) * 0.2F,
					159.0F * ScreenMetrics.scaleY - ((float) (this.closeButton.bitmap.getHeight() / 2)) * 0.2F,
					this.closeButton.bitmap.getWidth() * 1.2F + (510.0F * ScreenMetrics.scaleX),
					this.closeButton.bitmap.getHeight() * 1.2F + (216.0F * ScreenMetrics.scaleY)))) {
				this.closePressed = false;
				GameManager.closeScreen(null);
			} else if ((this.confirmPressed) && (Collision.contains(x, y,
					190.0F * ScreenMetrics.scaleX - ((float) (this.confirmButton.bitmap.getWidth() / 2)) * 0.2F,
					450.0F * ScreenMetrics.scaleY - ((float) (this.confirmButton.bitmap.getHeight() / 2)) * 0.2F,
					((float) (this.confirmButton.bitmap.getWidth() / 2)) * 1.2F + (265.0F * ScreenMetrics.scaleX),
					((float) (this.confirmButton.bitmap.getHeight() / 2)) * 1.2F + (539.0F * ScreenMetrics.scaleY)))) {
				this.confirmPressed = false;
				GameManager.closeScreen(null);
			} else {
				// A lift outside the held button, or with no button held, cancels both presses so
				// neither stays drawn enlarged.
				this.closePressed = false;
				this.confirmPressed = false;
			}
		}
	}
}
