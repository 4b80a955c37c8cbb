/*
 * Code 2 takes effect only when the plot's slot is 3 and at least 100 gems remain. The plot state
 * is then reset, type 100 and GameConfig.frozen are set, and the data is saved.
 */
package com.pellatra.view;

import android.view.MotionEvent;

import com.lanvotro.GameConfig;
import com.e.cards.GameData;
import com.e.cards.PopupDialog;
import com.e.cards.ShopScreen3;

/**
 * Popup where button code 2 charges 100 gems, changes the plot's type and saves.
 */
class UpgradeButton extends PopupDialog
{
	final FarmPlot owner;
	
	UpgradeButton(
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
          // Other slots consume the touch without charging gems or showing a message.
          if (owner.slot == 3)
          {
        	  if (GameData.getGems() >= 100)
        	  {
        		  GameData.addGems(-100);
        		  
        		  owner.setState((byte)0);
				  owner.setType((byte)100);
				  GameConfig.frozen = true;
				  (new GameData()).save();
        	  }
        	  else
        	  {
        		  // Too few gems shows purchase result 1, and nothing is changed.
        		  ShopScreen3.showPurchaseResult(1);
        	  }
          }
	      
	      return -1;
	    }
		
		return r;
	}
}
