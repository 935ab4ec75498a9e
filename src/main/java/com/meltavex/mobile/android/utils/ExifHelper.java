/*
 * Holds a shared static map and a label string; the private clear method empties the map.
 */
package com.meltavex.mobile.android.utils;

import java.util.HashMap;
import java.util.Map;

public class ExifHelper {

	public static Map cache = new HashMap();

	public static String label = "";

	private static void clear() {
		cache.clear();
	}

}
