package com.ZenriZa;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.e.cards.FarmMenu;
import com.e.cards.MainMenuScreen;
import com.e.cards.PopupDialog;
import com.mirorix.pay.PayLauncher;
import com.zenvotia.game.GuidanceHint;

import java.util.ArrayList;

/**
 * The game's view and loop. One screen stack: currentScreen at the bottom and the screens pushed
 * over it; above them the open dialogs (pop_up) and the guidance hint. Each frame updates the top
 * and draws it all; touches and keys go to the top.
 * setScreen replaces the whole stack: the loading entity shows while ResetTask releases the old
 * screens (releaseList, currentScreen) on a thread, which sets state 4; then the new screen is
 * entered. A closed screen waits in pendingScreen and is released at the end of the frame.
 */
public class GameManager extends View implements Runnable
{
  public static boolean paused,running,keepAlive,soundEnabled=true;
  public static Entity entity;
  static GameObject currentScreen,pendingScreen;
  // 0 running, 1 switch asked, 2 loading, 4 old screens released
  static volatile byte state;
  static ArrayList<GameObject> releaseList=new ArrayList<GameObject>();
  static ArrayList<GameObject> screens=new ArrayList<GameObject>();
  private static ArrayList<PopupDialog> pop_up=new ArrayList<PopupDialog>();
  private static GameObject nextScreen;
  private static GuidanceHint gt;
  private static GameManager instance;
  private static Handler handler;

  public GameManager(Context context,AttributeSet attrs){
    super(context,attrs);
    instance=this;
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  public static GameManager getGameManager(){return instance;}

  /** Starts the loop on an empty stack. */
  public void initialize(){
    state=0;screens.clear();pop_up.clear();gt=null;
    handler=new Handler(Looper.getMainLooper());
    running=true;
    requestFocus();
    handler.post(this);
  }

  public static void shutdown(){
    running=false;
    handler.removeCallbacks(instance);
  }

  public void run(){
    if(!running)return;
    if(!paused){
      step();
      invalidate();
    }
    handler.postDelayed(this,33);
  }

  /** One frame of the game: update the top screen, or the loading entity during a switch. */
  public void step(){
    ScreenMetrics.frameCount++;
    if(state==1){
      entity.isFinished();
      state=2;
      new ResetTask(this).run();
    }else if(state==4&&entity.getKind()==4){
      screens.clear();
      currentScreen=nextScreen;
      screens.add(currentScreen);
      entity.getPriority();
      state=0;
      // a new screen that opens no hint of its own leaves none of the old one over it
      if(!currentScreen.isFinished())setGT(null);
    }
    if(state!=0){
      entity.update();
      return;
    }
    if(pop_up.isEmpty())top().update();
    if(gt!=null)gt.update();
    if(!pop_up.isEmpty()&&pop_up.get(pop_up.size()-1).isDone())
      pop_up.remove(pop_up.size()-1).recycle();
    // a closed screen, unless it was opened again
    if(pendingScreen!=null){
      if(!screens.contains(pendingScreen))releaseScreen(pendingScreen);
      pendingScreen=null;
    }
  }

  @Override
  protected void onDraw(Canvas canvas){
    if(state!=0){
      if(state>1)entity.draw(canvas);
      return;
    }
    for(int i=0;i<screens.size();i++)screens.get(i).draw(canvas);
    for(int i=0;i<pop_up.size();i++)pop_up.get(i).render(canvas,true);
    if(gt!=null)gt.draw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event){
    if(state!=0)return true;
    if(gt!=null)gt.onTouch(event);
    if(!pop_up.isEmpty())pop_up.get(pop_up.size()-1).onTouch(event);
    else top().onTouch(event);
    return true;
  }

  /**
   * A BACK that the screen does not take closes a screen opened over another; on the bottom screen
   * it offers the gift pack once, then asks to quit.
   */
  @Override
  public boolean onKeyDown(int keyCode,KeyEvent event){
    if(state!=0||top().onKey(keyCode,event))return true;
    if(keyCode!=KeyEvent.KEYCODE_BACK)return super.onKeyDown(keyCode,event);
    if(screens.size()>1){goBack(null);return true;}
    android.content.SharedPreferences prefs=getContext().getSharedPreferences("gift",0);
    if(prefs.getBoolean("giftex",false))setScreen(new FarmMenu());
    else PayLauncher.startPay(1,1200,new GiftCallback(this,prefs));
    return true;
  }

  public static boolean getCanKeyDown(){return state==0;}
  public static boolean getAnti(){return true;}
  public void refreshDisplay(){postInvalidate();}

  static void releaseScreen(GameObject screen){
    if(screen!=null)screen.advance();
  }

  public static GameObject top(){return screens.get(screens.size()-1);}

  /** Replaces the whole stack by screen. */
  public static void setScreen(GameObject screen){
    nextScreen=screen;
    screens.remove(currentScreen);
    releaseList.addAll(screens);
    screens.clear();
    if(state==0)state=1;
  }

  /** Puts screen on top of the stack. */
  public static void pushScreen(GameObject screen){
    screens.add(screen);
    screen.isFinished();
  }

  /** Closes screen (null: the top one) unless it is the bottom one; the new top is reset. */
  public static void closeScreen(GameObject screen){
    if(screens.size()<2)return;
    if(screen==null)screen=top();
    if(screens.remove(screen)){
      releaseScreen(pendingScreen);
      pendingScreen=screen;
      top().reset();
    }
  }

  /** Back to the screen below the top one (the argument names it, not read); from the bottom one, to the title. */
  public static void goBack(GameObject screen){
    if(screens.size()<2)setScreen(MainMenuScreen.instance);
    else closeScreen(null);
  }

  public static void showDialog(byte mode,String icon,PopupDialog dialog){
    dialog.setup(mode,icon);
    pop_up.add(dialog);
  }

  public static ArrayList<PopupDialog> getpop_up(){return pop_up;}

  public static GuidanceHint getGT(){return gt;}

  public static void setGT(GuidanceHint hint){
    if(gt!=null&&gt!=hint)gt.releaseImages();
    gt=hint;
    if(gt!=null)gt.loadImages();
  }
}
