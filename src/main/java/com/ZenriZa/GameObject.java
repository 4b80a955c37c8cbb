/*
 * Base of all game objects. It holds a position, a layer number that stays -1 until set, an index
 * kept by GameManager and a state byte. Subclasses supply update, drawing, touch and key handling,
 * a finish test and advance.
 */
package com.ZenriZa;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class GameObject
{ 
  int xPos,yPos;
  /**
	* 层号
  */
  private byte layer=-1;
  // GameManager管理
  int index=-1;
  //状态记数器
  protected byte state;

  public byte getState(){
  return state;
  }
   
  public byte getLayer(){
  return layer;
  }

  public void setLayer(byte layer){
  this.layer=layer;
  }
    
  public void setState(byte lbstate){
  this.state=lbstate;
  }
    
  //初始化
  public abstract void update();

  public void reset(){};
   
  public abstract void draw(Canvas canvas); 

  // 触屏事件
  public  abstract void  onTouch(MotionEvent event);  

  public  abstract boolean  onKey(int keyCode, KeyEvent event);	

  //是否关闭
  public abstract boolean isFinished();
  //关闭图像
  public abstract void advance();

}
