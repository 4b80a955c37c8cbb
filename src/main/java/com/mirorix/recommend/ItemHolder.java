/*
 * Static list of strings shared across the program; it needs no instance.
 */
package com.mirorix.recommend;

import java.util.ArrayList;

public class ItemHolder {
	public static ArrayList<String> items = new ArrayList<String>();
}
