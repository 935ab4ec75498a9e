/*
 * Static logging helpers whose bodies write nothing: the name-and-value variants only build a
 * "name:value" string in a local variable and return, so calls have no visible effect.
 */
package com.meltavex.mobile.android.ui.effect;

public class CommonUtil {


	public static void logMessage(String s) {
	}

	public static void logValue(String name, Object o) {
		String message = name + ":" + o;
	}

	public static void logPair(String name, String message) {
		String text = name + ":" + message;
	}

	private static void logTaggedValue(String tag, String name, Object o) {
		String message = name + ":" + o;
	}

	private static void logTaggedPair(String tag, String name, String message) {
		String text = name + ":" + message;
	}


	private static void logDebug(String tag, String message) {
	}

}
