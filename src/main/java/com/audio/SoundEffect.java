package com.audio;

import android.media.SoundPool;

/** One sound loaded in a SoundPool. */
public class SoundEffect
{
  private final SoundPool pool;
  private final int soundId;

  SoundEffect(SoundPool pool,int soundId){
    this.pool=pool;
    this.soundId=soundId;
  }

  public void play(){
    pool.play(soundId,1f,1f,1,0,1f);
  }

  /** Plays it loops more times after the first (-1: until stopped). */
  public void playLooped(int loops){
    pool.play(soundId,1f,1f,1,loops,1f);
  }
}
