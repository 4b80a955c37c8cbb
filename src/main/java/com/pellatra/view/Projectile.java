/*
 * Moves a bitmap from a start point to a target in integer moves. Each step call finds the
 * remaining distance with isqrt, divides it by cnt to get the moves left, and advances by the
 * remaining offset split over that count. step returns true once the position equals the target
 * exactly. draw paints the bitmap at the current position.
 */
package com.pellatra.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Projectile
{
	private int steps;
	private long distance;
	private long stepCount;
	
	private int targetX;
	private int targetY;
	
	private int curX;
	private int curY;
	
	private long stepX;
	private long stepY;
	
	/**
	 * The image drawn by this projectile.
	 */
	private Bitmap image;
	
	public byte type;
	
	public boolean finished = false;
	
	public Projectile(byte type, Bitmap image, int cnt, int sx, int sy, int ex, int ey)
	{
		this.type = type;
		
		// Approximate length of one move in pixels; it is a divisor, so it must be nonzero.
		steps = cnt;
		
		curX = sx;
		curY = sy;
		
		targetX = ex;
		targetY = ey;
		
		this.image = image;
		
		distance = isqrt((ex-sx)*(ex-sx) + (ey-sy)*(ey-sy));
		
		stepCount = distance / steps;
		
		if (stepCount == 0)
			stepCount = 1;
		
		stepX = (ex-sx)/stepCount;
		stepY = (ey-sy)/stepCount;
	}
	
	public boolean step()
	{
		// With (30, 40) left and steps 10, the distance is 50 and 5 moves remain, so the bitmap
		// moves by (6, 8).
		distance = isqrt((targetX-curX)*(targetX-curX) + (targetY-curY)*(targetY-curY));
		
		stepCount = (int)(distance / (long)steps);
		
		// In the last stretch the count clamps to 1, so the whole remaining offset is taken and
		// the target is hit exactly.
		if (stepCount == 0)
			stepCount = 1;
		
		stepX = (targetX-curX)/stepCount;
        stepY = (targetY-curY)/stepCount;
        
        if (stepCount >= 0)
        {
    	    curX += stepX;
        	curY += stepY;
        }
        
        if (curX == targetX && curY == targetY)
        	return true;
        
        return false;
	}
	
	/**
	 * Floor square root. n triples until its square exceeds nn. A binary search between n/3 and n
	 * then finds the smallest value whose square exceeds nn, and the result is one less; for 2500
	 * it returns 50.
	 */
	public static long isqrt(long nn)
	{
		  int n = 1;
		  while(n*n <= nn)
		   n *= 3;
		   
		  int last_good = n / 3;
		  while(n-last_good > 1)
		  {
		   int guess = (n+last_good)/2;
		   if(guess*guess > nn)
		    n = guess;
		   else
			last_good = guess;
		  }
		  return n-1;
	}
	
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(image, 
				curX, 
				curY, 
				null);
	}
}
