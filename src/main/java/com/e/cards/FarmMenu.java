/*
 * Game object whose drawing, updating and input handlers do nothing; its only action happens when
 * isFinished is polled.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.game.text.StringTable;

public class FarmMenu extends GameObject {
	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void advance() {
	}

	@Override
	public void update() {
	}

	@Override
	public void onTouch(MotionEvent event) {
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean isFinished() {
		// Each poll opens dialog type 5 with a close button bound to this menu, and the method
		// never reports finished.
		GameManager.showDialog((byte) 5,null,new FarmCloseButton(this,StringTable.getText(0x93)));
		return false;
	}

}
