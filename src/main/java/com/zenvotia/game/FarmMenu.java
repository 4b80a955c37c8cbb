/*
 * Runs a tap-driven layer of Missile sprites over a Stage. fire() adds a type 96 shot. update()
 * ages live shots, lets them catch certain world sprites and revives spent ones. onTouch() turns a
 * ready shot into a hit of type 97, 98 or 99, chosen by the shot's stage. Hits act on overlapping
 * world sprites each update until they die. init() loads sprite sets 96 to 99 for drawing, and
 * release() frees them.
 */
package com.zenvotia.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

public class FarmMenu {

	/**
	 * Shots are never removed; a spent shot stays here with alive at 0 until its cooldown revives
	 * it.
	 */
	private ArrayList<Missile> shots=new ArrayList<Missile>();
	private ArrayList<Missile> hits=new ArrayList<Missile>();

	public FarmMenu(){
	}

	public void init(){
		SpriteManager.loadSprites(96);
		SpriteManager.loadSprites(97);
		SpriteManager.loadSprites(98);
		SpriteManager.loadSprites(99);
	}

	public void release(){
		SpriteManager.freeSprites(96);
		SpriteManager.freeSprites(97);
		SpriteManager.freeSprites(98);
		SpriteManager.freeSprites(99);
	}

	public void fire(int x, int y){
		Missile m=new Missile();

		m.reset(96, x, y, 1);
		m.setAnimation(0);
		shots.add(m);
	}

	public void draw(Canvas canvas){
		for (int i=0; i<shots.size(); i++){
			shots.get(i).draw(canvas, 0, 0);
		}

		for (int i=0; i<hits.size(); i++){
			hits.get(i).draw(canvas, 0, 0);
		}
	}

	public void update(Stage s){
		for (int i=0; i<shots.size(); i++){
			// A spent shot counts down from its cooldown of 250, so it revives on the 250th update
			// with stage, age and animation reset.
			if (shots.get(i).alive==0){
				shots.get(i).cooldown--;
				if (shots.get(i).cooldown==0){
					shots.get(i).stage=0;
					shots.get(i).cooldown=0;
					shots.get(i).age=0;
					shots.get(i).setAnimation(0);
					shots.get(i).setStatus((byte)1);
				}
			}
			else{
				shots.get(i).update();
				hitSprites(s, shots.get(i));
				advance(shots.get(i));
			}
		}

		for (int i=0; i<hits.size(); i++){
			if (hits.get(i).alive==0){
				// Decrementing i makes the loop revisit the index that the next hit has just moved
				// into.
				hits.remove(i--);
			}
			else{
				hits.get(i).update();
				applyEffects(s, hits.get(i));
			}
		}
	}

	/**
	 * A sprite can be caught only if it is not fired or reversed and is of a listed type, with
	 * types 33, 11 and 40 only outside row 5. It must also be above the shot and overlapping it.
	 * First contact sticks both and sets row 5. A later contact, after the sprite leaves row 5,
	 * frees it, spends the shot and shows a number.
	 */
	public void hitSprites(Stage s, Missile m){
		for (int i=0; i<s.world.getSprites().size(); i++){
			if (s.world.getSprites().get(i).fired==false && !s.world.getSprites().get(i).reversed &&
					(s.world.getSprites().get(i).type==32 || s.world.getSprites().get(i).type==7 || s.world.getSprites().get(i).type==37
					|| s.world.getSprites().get(i).type==34 || s.world.getSprites().get(i).type==10 || s.world.getSprites().get(i).type==41
					|| (s.world.getSprites().get(i).type==33 && s.world.getSprites().get(i).animRow!=5)
					|| (s.world.getSprites().get(i).type==11 && s.world.getSprites().get(i).animRow!=5)
					|| (s.world.getSprites().get(i).type==40 && s.world.getSprites().get(i).animRow!=5))){
				if (m.alive!=0){
					if (s.world.getSprites().get(i).y<m.y && Collision.intersects(m.getHitBox(), s.world.getSprites().get(i).getHitBox())){
						if (s.world.getSprites().get(i).stuck==false){
							s.world.getSprites().get(i).stuck=true;
							m.stuck=true;
							s.world.getSprites().get(i).setAnimation(5);
						}
						else if (s.world.getSprites().get(i).getAnimRow()!=5){
							s.world.getSprites().get(i).stuck=false;
							m.setStatus((byte)0);
							m.cooldown=250;
							m.stuck=false;
							s.world.getEffectManager().addNumber(0, (int)m.x, (int)m.y, 0);
						
							if (s.world.getSprites().get(i).type==33 || s.world.getSprites().get(i).type==11 || s.world.getSprites().get(i).type==40){
								s.world.getSprites().get(i).delay=25;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For each overlapping sprite, type 97 calls collide during its last four frames. Type 98
	 * starts counters only when shotCount is 0, and type 99 strikes only when hitCount is 0, so an
	 * effect already running is not restarted.
	 */
	public void applyEffects(Stage s, Missile m){
		for (int i=0; i<s.world.getSprites().size(); i++){
			if (Collision.intersects(m.getHitBox(), s.world.getSprites().get(i).getHitBox())){
				if (m.type==97){
					if (m.getFrame()>=m.getFrameCount()-4){
						s.world.collide(s, m);
					}
				}
				else if (m.type==98){
					if (s.world.getSprites().get(i).shotCount==0){
						s.world.getSprites().get(i).shotCount=75;
						s.world.getSprites().get(i).spawnTimer=25;
						s.world.getSprites().get(i).dropCount=10;
					}
				}
				else if (m.type==99){
					if (s.world.getSprites().get(i).hitCount==0){
						s.world.getSprites().get(i).hitCount=75;
						s.world.strike(i, 0);
					}
				}
			}
		}
	}

	public void onTouch(MotionEvent event){
		int x=(int)event.getX();
		int y=(int)event.getY();

		for (int k=0; k<shots.size(); k++){
			// The touch must fall strictly inside a sprite-sized box centred on a shot that is not
			// stuck and has no cooldown; with width 64 and shot x 100, touch x must be from 69 to
			// 131.
			if (shots.get(k).stuck==false && shots.get(k).cooldown==0
					&& x>shots.get(k).x-(SpriteManager.getSpriteWidth(shots.get(k).type))/2
					&& x<shots.get(k).x+(SpriteManager.getSpriteWidth(shots.get(k).type))/2
					&& y>shots.get(k).y-(SpriteManager.getSpriteHeight(shots.get(k).type))/2
					&& y<shots.get(k).y+(SpriteManager.getSpriteHeight(shots.get(k).type))/2){
				Missile m=new Missile();

				if (shots.get(k).stage==0) m.reset(97, (int)shots.get(k).x, (int)shots.get(k).y, 1);
				else if (shots.get(k).stage==1) m.reset(98, (int)shots.get(k).x, (int)shots.get(k).y, 1);
				else if (shots.get(k).stage==2) m.reset(99, (int)shots.get(k).x, (int)shots.get(k).y, 1);
				m.setAnimation(0);
				hits.add(m);

				shots.get(k).setStatus((byte)0);
				shots.get(k).cooldown=250;
			}
		}
	}

	/**
	 * Above age 100 the shot reaches stage 1 with row 2, and above 200 it reaches stage 2 with row
	 * 3; the row check stops the animation from restarting on every update.
	 */
	private void advance(Missile m){
		m.age++;
		if (m.age>200){
			if (m.getAnimRow()!=3) m.setAnimation(3);
			m.stage=2;
		}

		else if (m.age>100){
			if (m.getAnimRow()!=2) m.setAnimation(2);
			m.stage=1;
		}
	}

	//special sprite class for missiles.
	class Missile extends Sprite{

		public int stage=0;
		public int age=0;
		public int cooldown=0;


	}
}
