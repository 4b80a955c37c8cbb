/*
 * Advances frame on each update while alive is positive and type is non-negative. It wraps to 0
 * after the row's length in DataLoader.actions times frameStep; for example, 4 frames with step 3
 * gives frames 0 to 11. On a wrap, type 88 with alive 102 calls setAnimation(0) and sets alive to
 * 101, and type 92 on row 1 calls setAnimation(0).
 */
package com.e.cards;

import com.data.DataLoader;
import com.zenvotia.game.Sprite;

public class FrameAnimSprite extends Sprite
{
    @Override
    public void update()
    {
        if (alive > 0 && type > -1)
        {
            frame++;
            if (frame >= DataLoader.actions[type][animRow].length * frameStep)
            {

                frame = 0;

                if (type == 88)
                {
                    switch (alive)
                    {
                        case 102:

                            setAnimation(0);
                            alive = 101;

                            break;
                    }
                }
                else if (type == 92)
                {
                    if (animRow == 1) setAnimation(0);
                }
            }
        }
    }
}
