package com.audio;

import android.media.MediaPlayer;

import com.ZenriZa.MainActivity;

/** The background music: one MediaPlayer for a res/raw track. */
public class MusicPlayer
{
  private static MediaPlayer player;
  private static boolean paused;

  public static MediaPlayer getPlayer(){
    return player;
  }

  /** start false leaves the track paused until resume(). */
  public static void play(int resourceId,boolean start,boolean loop){
    if(player!=null)player.release();
    player=MediaPlayer.create(MainActivity.getInstance(),resourceId);
    // a track that cannot be read gives a silent player
    if(player==null)player=new MediaPlayer();
    player.setLooping(loop);
    paused=!start;
    if(start)player.start();
  }

  public static void stop(){
    if(player!=null&&player.isPlaying())player.stop();
    paused=false;
  }

  public static void pause(){
    if(player!=null&&player.isPlaying()){
      player.pause();
      paused=true;
    }
  }

  public static boolean isPaused(){
    return paused;
  }

  public static void resume(){
    player.start();
    paused=false;
  }
}
