/*
 * Confirmation popup for the 60-gem draw. On base result 2 it charges 60 gems, rolls a weighted
 * new type for every open plot still in state 0, and resets the timer of each plot. The result is
 * returned unchanged.
 */
package com.e.cards;

import android.view.MotionEvent;

import com.lanvotro.GameConfig;

import java.util.Random;

class HarvestDrawButton extends PopupDialog
{
    final FarmScene owner;

    HarvestDrawButton( FarmScene farmScene, String spriteGem, String price, String darwText, String buttonText, int method, boolean scaleType ) {
        super( spriteGem, price, darwText, buttonText, method, scaleType);
        this.owner = farmScene;
    }

    @Override
    public byte onTouch( MotionEvent e ) {
        byte result = super.onTouch( e );
        if( result == 2 ) {
            GameData.addGems(-60);
            for (int i = 0, len = owner.plots.length; i < len; i++) {
                if (owner.plots[i].state == 0 && owner.plots[i].getType() != -1) {
                    owner.plots[i].setState(( byte ) 1);
					// The roll, from 1 to 100, is matched against cumulative weights from
					// GameConfig.timings[slot][1]. For example, weights 50, 30, 15 and 5 map rolls
					// 1–50 to entry 0 of timings[slot][0], 51–80 to entry 1, 81–95 to entry 2 and
					// 96–100 to entry 3. A roll above the sum of all four weights keeps the raw
					// roll as the type.
					int get = new Random().nextInt( 100 ) + 1;
                    long[] weights = GameConfig.timings[owner.plots[i].slot][1];
					if( get <= weights[0] ) {
						get = ( int ) GameConfig.timings[owner.plots[i].slot][0][0];
                    } else if( get <= weights[1] + weights[0] &&
                            get > weights[0] ) {
						get = ( int ) GameConfig.timings[owner.plots[i].slot][0][1];
                    } else if( get <= weights[2] + weights[0] + weights[1] &&
                            get > weights[0] + weights[1] ) {
						get = ( int ) GameConfig.timings[owner.plots[i].slot][0][2];
                    } else if( get <= weights[3] + weights[0] + weights[1] + weights[2] &&
                            get > weights[0] + weights[1] + weights[2] ) {
						get = ( int ) GameConfig.timings[owner.plots[i].slot][0][3];
                    }
					owner.plots[i].duration = GameConfig.timings[owner.plots[i].slot][2][0];
					owner.plots[i].setType(( byte ) get );
				}
				owner.plots[i].resetTime();
			}
        }
        return result;
    }
}
