/*
 * Holds seven private static int fields, each named after its own value, with no accessors.
 */
package com.meltavex.mobile.android.utils;

public class ErrorCode {

	private static int code4 = 4;
	private static int code102 = 102;
	private static int code20701 = 20701;
	private static int code20105 = 20105;
	private static int code20003 = 20003;
	private static int code200 = 200;
	private static int code20401 = 20401;
}
