/*
 * Popup whose button code 2 marks the owning FarmPlot to show a coin popup and consumes the touch
 * by returning -1. Every other code from the base dialog passes through unchanged.
 */
package com.pellatra.view;

import android.view.MotionEvent;

import com.e.cards.PopupDialog;

class ActivateFlagsButton extends PopupDialog
{
	final FarmPlot owner;
	
	ActivateFlagsButton(
			FarmPlot owner, 
			String text, 
			String leftText, 
			String rightText, 
			String buttonText, 
			int leftButtonType, 
			boolean backEnabled) 
	{
		super(text, leftText, rightText, buttonText, leftButtonType, backEnabled);
		
		this.owner = owner;
	}
	
	@Override
	public byte onTouch(MotionEvent event)
	{           	
		final byte r = super.onTouch(event);
		
		if (r == 2)
		{									    									
			owner.popupIsCoin = true;
			owner.popupShowing = true;
			
			return -1;
	    }
		
		return r;
	}
}
