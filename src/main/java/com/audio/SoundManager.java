/*
 * Loads short res/raw sounds into one shared pool that plays at most eight at once, and hands each
 * sound back as a SoundEffect bound to that pool.
 */
package com.audio;

import android.media.AudioManager;
import android.media.SoundPool;

import com.ZenriZa.MainActivity;

/** Loads the short sounds (res/raw) into one SoundPool. */
public class SoundManager
{
  public static boolean disabled;
  private SoundPool pool=new SoundPool(8,AudioManager.STREAM_MUSIC,0);

  public SoundEffect loadSound(int resourceId){
    return new SoundEffect(pool,pool.load(MainActivity.getInstance(),resourceId,1));
  }

  public void release(){
    pool.release();
  }
}
