/*
 * Static front end over the audio library. It keeps a map of loaded effects keyed by resource id
 * and plays each effect at most once until resetPlayed clears the list. It also tracks the current
 * music id, so a request for a track that is already playing is ignored.
 */
package com.ZenriZa;

import com.audio.MusicPlayer;
import com.audio.SoundEffect;
import com.zenvotia.game.Main;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundManager{
//音效加载器
private static com.audio.SoundManager loader=new com.audio.SoundManager();
//当前音乐ID
private static int musicId;
//已播放的音效ID
private static ArrayList<Integer>playedIds;
private static String musicPath=null;
public static boolean muted=false;
public static float volume=1.0f;
/**
 * Filled by loadSounds, so loadSounds must run before playSound looks up an id.
 */
private static HashMap<Integer,SoundEffect> sounds;

static
  {
    playedIds=new ArrayList<Integer>();
    musicId=-1;
  }

public static void loadSounds(int[] resourceIds)
  {
    int sl=resourceIds.length;
    sounds=new HashMap<Integer,SoundEffect>(sl);
    for(int i=0;i<sl;i++)
      {
      sounds.put(resourceIds[i],loader.loadSound(resourceIds[i]));
      }
  }
           
  public static void resetPlayed()
  {
    playedIds=null;
    playedIds=new ArrayList<Integer>();
  }

  public static void playSound(int resourceId,int loops)
  {
    if(playedIds.contains(resourceId))return;
    // The id is recorded even when sound is off, so it stays blocked until resetPlayed.
    playedIds.add(resourceId);
    if(!com.audio.SoundManager.disabled&&GameManager.soundEnabled)
      {
        SoundEffect se=sounds.get(resourceId);
        if(loops!=0)
          se.playLooped(loops);
        else
          try{se.play();}
            catch(Exception e)
            {
              e.printStackTrace();
              GameLog.log(e.toString());
              GameLog.log("id="+resourceId+" is not found");
            }
      }
  }
  
  public static void playMusic(int resourceId,boolean paused,boolean loop)
  {
    if(musicId==resourceId&&MusicPlayer.getPlayer()!=null&&MusicPlayer.getPlayer().isPlaying())
      return;
    // The id is stored before the mute check, so it changes even when nothing plays.
    musicId=resourceId;
    if(!muted&&GameManager.soundEnabled)
      {
        Main.onMusicStart();
        MusicPlayer.stop();
        MusicPlayer.play(resourceId,paused,loop);
        MusicPlayer.getPlayer().setVolume(volume,volume);
      }
  }
  
  public static void stopMusic(){
    Main.onMusicStop();
    // Pauses rather than stops, so pauseMusic can resume the track later.
    MusicPlayer.pause();
  }

  public static void pauseMusic(){
    if(!muted&&MusicPlayer.isPaused())
      {
        Main.onMusicStart();
        MusicPlayer.resume();
      }
  }

  public static void releaseAll(){
    // After one run loader is null, so a second call throws at once and the catch swallows it.
    try{
    loader.release();
    MusicPlayer.stop();
    MusicPlayer.getPlayer().release();
    sounds.clear();
    loader=null;
    sounds=null;
    musicPath=null;
    }catch(NullPointerException e){}  
  }
}
