/*
 * Swaps a sprite's image through a shrink-then-grow transition. startFadeOut hides the sprite and
 * begins shrinking it, and each update call on an even frame count moves one keyframe. At scale 0
 * the image is swapped for nextName and the sprite grows back to full size. At the end it becomes
 * visible again and level rises by one. setNextName must run before scale reaches 0, because
 * imageName takes whatever nextName holds at that moment.
 */
package com.e.cards;

import android.graphics.Canvas;

import com.ZenriZa.ScreenMetrics;

public class FadeSprite
{
    private ImageSource owner;

    private int x, y;
    private int kind,level;

    private String nextName;
    String imageName;

    private float scale;

    private boolean fadingOut;
    private boolean fadingIn;
    private boolean visible;

    private int frameIndex;

    /**
     * Scales used by both phases. frameIndex starts at the last entry, 1.0, so a new sprite is
     * drawn at full size.
     */
    private float[] keyframes = {
            0.0f,
            0.2f,
            0.6f,
            1.0f
    };

    public FadeSprite(ImageSource owner, String imageName, int kind, int level)
    {
        this.owner = owner;
        this.imageName = imageName;
        frameIndex = keyframes.length - 1;

        fadingOut = false;
        fadingIn = false;
        visible = true;
        scale = 1.0f;
        this.kind = kind;
        this.level = level;
    }

    public int getKind()
    {
        return kind;
    }

    public int getLevel()
    {
        return level;
    }

    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void setNextName(String name)
    {
        this.nextName = name;
    }

    public void draw(Canvas canvas)
    {
        if(scale != 0.0f)
        {
            // Offsetting by (1 - scale) times half the image size keeps the center fixed: a
            // 100-pixel-wide image at scale 0.6 is drawn 20 pixels right of x.
            owner.drawImage(canvas, imageName+".png", x + (1.0f - scale) * (owner.getImageWidth(imageName+".png") / 2.0f), y + (1.0f - scale) * (owner.getImageHeight(imageName+".png") / 2.0f), scale, scale, 255, 0.0f, 0, 0);
        }
    }

    public void startFadeOut()
    {
        fadingOut = true;
        visible = false;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void update()
    {
        /*
         * 淡出时按关键帧逐步缩小图片，缩到0后换成下一张图片，
         * 再按关键帧逐步放大到原大小。
         * */
        if (fadingOut)
        {
            // adjust the scale of the sprite
            if (ScreenMetrics.frameCount % 2 < 1)
            {
                if (scale != keyframes[0])
                {
                    int index;
                    // After a finished fade-in, frameIndex is 4, so the first step clamps to index
                    // 3 (scale 1.0). From a fresh sprite, frameIndex 3 decrements to give 0.6,
                    // then 0.2, then 0.0.
                    if (frameIndex-- >= keyframes.length)
                    {
                        index = keyframes.length - 1;
                    }
                    else
                    {
                        index = frameIndex;
                    }
                    scale = keyframes[index];
                }
                else if (scale == keyframes[0])
                {
                    // we've reached the final keyframe. Stop the fading out procedure and continue to fading in
                    fadingOut = false;
                    fadingIn = true;
                    // Fading in restarts at index 0, so the first step sets scale to 0.0 again
                    // before 0.2, 0.6 and 1.0.
                    frameIndex = 0;
                    imageName = nextName;
                }
            }
        }
        else if (fadingIn)
        {
            // adjust scale of the sprite
            if (ScreenMetrics.frameCount % 2 < 1)
            {
                // 这里是每次更新两次UI后
                if (ScreenMetrics.frameCount % 2 < 1)
                {
                    if (scale != keyframes[keyframes.length - 1])
                    {
                        scale = keyframes[frameIndex++];
                    }
                    else if (scale == keyframes[keyframes.length - 1])
                    {
                        fadingIn = false;
                        visible = true;
                        // One more even frame after reaching 1.0 ends the fade and counts the swap
                        // in level.
                        level++;

                    }

                }
            }



        }
    }
}
