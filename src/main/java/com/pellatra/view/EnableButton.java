package com.pellatra.view;

import android.view.MotionEvent;

import com.e.cards.PopupDialog;

/**
 * Popup where button code 2 calls confirmUnlock(true) on the owner's game and returns -1.
 */
class EnableButton extends PopupDialog
{
	final FarmPlot owner;
	
	EnableButton(
			FarmPlot owner, 
			String text) 
	{
		super(text);
		
		this.owner = owner;
	}
	
	@Override
	public byte onTouch(MotionEvent event)
	{           	
		final byte r = super.onTouch(event);
		
		if (r == 2)
		{									    
    	  owner.game.confirmUnlock(true);
	      
	      return -1;
	    }
		
		return r;
	}
}
