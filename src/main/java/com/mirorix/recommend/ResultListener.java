/*
 * Two-step callback; each step gets a success flag and an id.
 */
package com.mirorix.recommend;

public interface ResultListener {
	public void onResult(boolean result, int id);
	
	public void onDone(boolean result, int id);
}
