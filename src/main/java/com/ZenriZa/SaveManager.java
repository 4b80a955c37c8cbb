/*
 * Saves and loads StateSerializer objects as Java object streams in the app's private files.
 */
package com.ZenriZa;

import android.content.Context;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
   文件存储类
*/
public class SaveManager
{
  public static void save(String fileName,StateSerializer state){
	OutputStream fos=null;
	try
	{
	  fos=MainActivity.getInstance().openFileOutput(fileName,Context.MODE_PRIVATE);
	  ObjectOutputStream os=new ObjectOutputStream(fos);
	  state.writeState(os);
	  // Flushing before closing pushes the buffered object data into the file.
	  os.flush();
	  fos.close();
	}
	catch(Exception e)
	{
	// Errors are only logged, so callers get no sign that a save failed.
	e.printStackTrace();
	GameLog.log("Error saving file:");
	GameLog.log(e.getMessage());
	}
	finally
	{
	if(fos!=null)
	  try{fos.close();}catch(Exception ex){}
	}
  }

  public static boolean load(String fileName,StateSerializer state){
	boolean result=true;
	InputStream fis=null;
	try
	{
	  fis=MainActivity.getInstance().openFileInput(fileName);
	  ObjectInputStream is=new ObjectInputStream(fis);
	  state.readState(is);
	  is.close();
	}
	catch(Exception e)
	{
	// Any failure, including a file that does not exist yet, returns false instead of throwing.
	result=false;
	GameLog.log("Error loading file:");
	GameLog.log(e.toString());
	}
	finally
	{
	if(fis!=null)
	  try{fis.close();}catch(Exception ex){}
	}
  return result;
  }
}
