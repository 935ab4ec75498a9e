/*
 * Plain holder that pairs a name string with a value string and does no parsing of its own.
 */
package com.meltavex.mobile.android.lbs.parser;

public class ListMapData {
	
	public String name;
	
	public String value;

}
