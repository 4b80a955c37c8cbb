/*
 * Moves Sprite positions each frame from their speed, direction, tick, start and target fields,
 * clamped by the screen width and half the sprite's width. getDirection and advance sweep
 * horizontally. moveRight and moveLeft run fully off screen and report arrival, while moveToTarget
 * and moveAtAngle descend to targetPosition. wander roams a box around the start point, and
 * moveToward circles a point. A direction of -1 is replaced at random without moving on that call,
 * and several methods move only on even ticks.
 */
package com.zenvotia.game;

import com.ZenriZa.ScreenMetrics;

public class Pathing {

	public Pathing(){
	}
	
	/**
	 * With screen width 480 and sprite width 64, a right-moving sprite at x 440 with speed 10
	 * reaches 450, is pinned to 448 and turns left.
	 */
	public byte getDirection(Sprite i){
		if (i.direction==-1) i.direction=(byte)Collision.random(0, 1);
		else {
			if (i.direction==0){
				i.x+=i.speed;
				if (i.x>ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2)){ 
					i.x=ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2);
					i.direction=1;
				}
			}
			else if (i.direction==1){
				i.x-=i.speed;
				if (i.x<=(SpriteManager.getSpriteWidth(i.type)/2)){
					i.x=SpriteManager.getSpriteWidth(i.type)/2;
					i.direction=0;
				}
			}
		}
		
		return i.direction;
	}
	
	public static void advance(Sprite i, boolean e){
		if (e==true) i.x+=i.speed;
		else i.x-=i.speed;
		if (i.x>ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2)) i.x=ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2);
		if (i.x<=(SpriteManager.getSpriteWidth(i.type)/2)) i.x=SpriteManager.getSpriteWidth(i.type)/2;
		
		//mode 1 picks a new vertical direction on every step
		if (i.mode==1) i.direction=(byte)Collision.random(0, 1);
		
		//any non-zero mode also moves vertically
		if (i.mode>=1){
			// Direction 0 moves up, toward smaller y.
			if (i.direction==0) i.y-=i.speed;
			else i.y+=i.speed;
			
		}
		// y is kept between scale*200 and targetPosition. The lower bound is applied last, so it wins if
		// targetPosition is below scale*200.
		if (i.y>=i.targetPosition) i.y=i.targetPosition;
		if (i.y<=ScreenMetrics.scale*200) i.y=ScreenMetrics.scale*200;
	}

	public boolean moveRight(Sprite i){
		boolean e=false;
		
		i.x+=i.speed;
		// Returns true once the sprite is a full width past the right edge, where x then stays.
		if (i.x>=ScreenMetrics.screenWidth+SpriteManager.getSpriteWidth(i.type)){
			i.x=ScreenMetrics.screenWidth+SpriteManager.getSpriteWidth(i.type);
			e=true;
		}
		
		return e;
	}

	public boolean moveLeft(Sprite i){
		boolean e=false;
		
		i.x-=i.speed;
		if (i.x<=-SpriteManager.getSpriteWidth(i.type)){
			i.x=-SpriteManager.getSpriteWidth(i.type);
			e=true;
		}
		
		return e;
	}

	public boolean moveToTarget(Sprite i){
		boolean e=false;
		
		// Movement happens only on even ticks, but the target check runs on every call.
		if (i.tick%2==0) i.y+=i.speed;
		if (i.y>=i.targetPosition){
			i.y=i.targetPosition;
			e=true;
		}
		
		return e;
	}
	
	public boolean moveAtAngle(Sprite i, int b){
		boolean e=false;
		
		if (i.tick%2==0){
			i.angle=b;
			// The offsets are truncated to int before they are added.
			i.x+=(int)Collision.offsetX(i.angle, i.speed);
			i.y+=(int)Collision.offsetY(i.angle, i.speed);
		}
		
		if (i.y>=i.targetPosition){
			i.y=i.targetPosition;
			e=true;
		}
		
		return e;
	}

	//direction: 0 right, 1 left, 2 down, 3 up; each new direction is picked at random
	public void wander(Sprite i, int x1, int x2, int y1, int y2){
		if (i.direction==-1) i.direction=(byte)Collision.random(0, 3);
		else {
			if (i.direction==0){
				if (i.tick%2==0) i.x+=i.speed;
				// The right limit is startX+x2, capped at half a sprite width inside the screen
				// edge.
				if (i.x>=(i.startX+x2>ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2)?ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2):i.startX+x2)){ 
					// With startX 400, x2 100, screen width 480 and sprite width 64, the limit is
					// 448.
					i.x=(i.startX+x2>ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2))?ScreenMetrics.screenWidth-(SpriteManager.getSpriteWidth(i.type)/2):i.startX+x2;
					i.direction=(byte)Collision.random(0, 3);
				}
			}
			else if (i.direction==1){
				if (i.tick%2==0) i.x-=i.speed;
				// The left limit is startX-x1, raised to at least half a sprite width.
				if (i.x<=((i.startX-x1<SpriteManager.getSpriteWidth(i.type)/2)?SpriteManager.getSpriteWidth(i.type)/2:i.startX-x1)){
					i.x=(i.startX-x1<SpriteManager.getSpriteWidth(i.type)/2)?SpriteManager.getSpriteWidth(i.type)/2:i.startX-x1;
					i.direction=(byte)Collision.random(0, 3);
				}
			}
			else if (i.direction==2){
				if (i.tick%2==0) i.y+=i.speed;
				// The vertical limits are startY-y1 and startY+y2, with no screen clamp.
				if (i.y>=i.startY+y2){
					i.y=i.startY+y2;
					i.direction=(byte)Collision.random(0, 3);
				}
			}
			else if (i.direction==3){
				if (i.tick%2==0) i.y-=i.speed;
				if (i.y<=i.startY-y1){
					i.y=i.startY-y1;
					i.direction=(byte)Collision.random(0, 3);
				}
			}
		}
	}

	public void moveToward(Sprite i, int x, int y){
		// speed is reused as the angle for Collision.offsetX and offsetY; it rises by 5 per call
		// and is reset to 0 once it is above 360. x and y are set absolutely on a circle of radius
		// 80 times scale around (x, y).
		i.speed+=5;
		if (i.speed>360) i.speed=0;
		i.x=Collision.offsetX(i.speed, 80*ScreenMetrics.scale);
		i.y=Collision.offsetY(i.speed, 80*ScreenMetrics.scale);
		i.x+=x;
		i.y+=y;
	}
}
