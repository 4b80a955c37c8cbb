/*
 * Popup whose button code 2 spends 30 gems, resets the owning plot to state 0 and pushes a
 * MemoryCardScene loaded with a random draw from the plot's GameConfig.jumps entry. It then calls
 * dismiss on GameManager.getGT() and saves. Without 30 gems it shows purchase result 1 and
 * dismisses.
 */
package com.pellatra.view;

import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.lanvotro.GameConfig;
import com.e.cards.GameData;
import com.e.cards.MemoryCardScene;
import com.e.cards.PopupDialog;
import com.e.cards.ShopScreen3;

import java.util.Random;

class BuyRandomItemAndLeaveButton extends PopupDialog
{
	final FarmPlot owner;
	
	BuyRandomItemAndLeaveButton(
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
			// Gems are checked before they are deducted, so this purchase never takes the balance
			// below zero.
			if (GameData.getGems() >= 30)
			{
				GameData.addGems(-30);
							
				owner.setState((byte)0);	 
				
				// The bound simplifies to the length of row 0, so this picks a uniform index over
				// all of that row's entries; four entries give ri from 0 to 3.
				int ri = new Random().nextInt(GameConfig.jumps[owner.slot][0].length - 1 - 0 + 1) + 0;
				
				int type = GameConfig.jumps[owner.slot][0][ri];					
				
				// ex and ev are uniform over the inclusive ranges held in rows 1 and 2; bounds 2
				// and 5 give nextInt(4) + 2, which is 2 to 5.
				int ex = GameConfig.jumps[owner.slot][1][0] + new Random().nextInt(GameConfig.jumps[owner.slot][1][1] - GameConfig.jumps[owner.slot][1][0] + 1);
				int ev = GameConfig.jumps[owner.slot][2][0] + new Random().nextInt(GameConfig.jumps[owner.slot][2][1] - GameConfig.jumps[owner.slot][2][0] + 1);
				
				// The third value maps type into 1..3 by its remainder mod 3, with 0 becoming 3:
				// type 6 gives 3 and type 7 gives 1.
				int[] list = {ex, 1, (type % 3 == 0 ? 3 : type % 3), type, ev};
				
				// The static array is refilled before the new scene is constructed and pushed.
				MemoryCardScene.loadAssets = new int[list.length];
				
				for (int i=0; i<list.length; i++)
					MemoryCardScene.loadAssets[i] = list[i];
				
				GameManager.pushScreen(new MemoryCardScene(null, true));
				GameManager.getGT().dismiss();
				(new GameData()).save();
			}
			else
			{//insufficient
				ShopScreen3.showPurchaseResult(1);
				GameManager.getGT().dismiss();
			}
			
			return -1;
	    }
		
		return r;
	}
}
