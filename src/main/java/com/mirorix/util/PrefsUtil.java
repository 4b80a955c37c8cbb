/*
 * Reads and writes boolean, string and int values in the private "serverInfo" preferences file
 * through the static appContext, which must be set before any call. Setters commit synchronously.
 * For a missing key, getters return false, an empty string or 0.
 */
package com.mirorix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil
{
	public static Context appContext;
	
	/**
	 * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
	 */
	public static void setBoolean(String key, Boolean value)
	{
		SharedPreferences sp = appContext.getSharedPreferences("serverInfo",
				0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static Boolean getBoolean2(String key)
	{
		SharedPreferences preferences = appContext.getSharedPreferences("serverInfo",
				0);
		return preferences.getBoolean(key, false);
	}

	// 存储string类型的SharedPreferences
	public static void setString(String key, String value)
	{
		SharedPreferences sp = appContext.getSharedPreferences("serverInfo",
				0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString2(String key)
	{
		SharedPreferences preferences = appContext.getSharedPreferences("serverInfo",
				0);
		return preferences.getString(key, "");
	}
	
	public static void setInt(String key, int value)
	{
		SharedPreferences sp = appContext.getSharedPreferences("serverInfo",
				0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * A value stored under the key as another type makes this getter throw ClassCastException.
	 */
	public static int getInt2(String key)
	{
		SharedPreferences preferences = appContext.getSharedPreferences("serverInfo",
				0);
		return preferences.getInt(key, 0);
	}
	
}
