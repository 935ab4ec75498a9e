/*
 * Holds fifteen private static String fields, each the decimal text of the number in its name,
 * with no methods or accessors.
 */
package com.meltavex.mobile.android.utils;

public class Htf$DesktopList {
	private static String code10116 = "10116";
	private static String code10117 = "10117";
	private static String code10118 = "10118";
	private static String code10119 = "10119";
	private static String code10120 = "10120";
	private static String code10121 = "10121";
	private static String code10122 = "10122";
	private static String code10123 = "10123";
	private static String code10124 = "10124";
	private static String code10125 = "10125";
	private static String code10126 = "10126";
	private static String code10128 = "10128";

	private static String code10400 = "10400";

	/**
	 * Stored after the ascending run above and out of numeric order with it.
	 */
	private static String code10127 = "10127";
	private static String code10364 = "10364";

}
