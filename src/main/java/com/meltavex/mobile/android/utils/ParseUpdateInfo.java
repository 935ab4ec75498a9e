/*
 * null gives an empty string. Example: a, then a literal backslash-n, b, "<BR />", c yields the
 * three lines a, b and c, because the tag match ignores case and allows spaces before an optional
 * slash.
 */
package com.meltavex.mobile.android.utils;

/**
 * Turns the update text of phoneclient.checkVersion into the dialog message: the server writes
 * line breaks as "\n" escapes or &lt;br&gt; tags.
 */
public class ParseUpdateInfo {

	public static String parse(String info) {
		if (info == null) {
			return "";
		}
		return info.replace("\\n", "\n").replaceAll("(?i)<br\\s*/?>", "\n");
	}
}
