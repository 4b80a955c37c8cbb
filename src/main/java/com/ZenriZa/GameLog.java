/*
 * Writes debug messages to the Android log under one tag, when enabled.
 */
package com.ZenriZa;

import android.util.Log;

public class GameLog
{
  public static String tag="ExampleStudioJump";
  public static boolean enabled=true;
  public static void log(String msg)
    {
		if(enabled)
		{
    	  Log.d(tag, msg);
		}
    }
}
