package com.ZenriZa;

/**
 * Screen size, the design size the layouts are written in (540 x 960), the scales from one to the
 * other, shared flags, and the glyph orders of the digit fonts (frame i of a font strip shows
 * the char at index i).
 */
public class ScreenMetrics
{
  public static int screenWidth,screenHeight;
  public static int baseWidth=540,baseHeight=960;
  // screen pixels per design unit; scale is the uniform one (MainActivity.init: scaleX)
  public static float scaleX=1f,scaleY=1f,scale=1f;
  // game loop frames, counted by GameManager
  public static int frameCount;
  public static boolean ready,loaded,hidden,dialogShown,restarting,retryRequested,pendingReturn,backgroundPlaying;

  // glyph orders
  public static char[] digitMap={'0','1','2','3','4','5','6','7','8','9'};
  public static char[] dollarDigitMap={'0','1','2','3','4','5','6','7','8','9','$'};
  public static char[] percentDigitMap={'0','1','2','3','4','5','6','7','8','9','%'};
  public static char[] timeDigitMap={'0','1','2','3','4','5','6','7','8','9',':'};
  public static char[] countDigitMap={'0','1','2','3','4','5','6','7','8','9','x'};
  public static char[] upperCountDigitMap={'0','1','2','3','4','5','6','7','8','9','X'};
  public static char[] maxLetterMap={'M','A','X'};

  public static void setScale(int s){
    scale=s;
  }
}
