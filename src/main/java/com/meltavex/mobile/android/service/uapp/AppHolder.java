/*
 * Holds the fields of one app entry and renders them as JSON-style text. AppListHolder nests these
 * entries in a list, and MultiListsHolder nests those lists.
 */
package com.meltavex.mobile.android.service.uapp;

import android.graphics.Bitmap;

public class AppHolder {

	private static int levelOne = 1;
	private static int levelTwo = 2;
	private static int levelThree = 3;
	private static int levelNone = -1;
	
	public String startUrl = "";
	public String downloadUrl = "";
	/**
	 * The type starts at levelNone (-1) until a caller sets it.
	 */
	public int type = levelNone;
	public String name = "";
	public String packageName = "";
	public String icon = "";
	public boolean selected = false;
	public int status = 0;
	public Bitmap iconBitmap = null;
	
	/**
	 * String values are appended as they are, without quotes. A name of Foo prints as "name": Foo.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append("\"name\": ").append(name);
		sb.append(", \"package_name\": ").append(packageName);
		sb.append(", \"icon\": ").append(icon);
		sb.append(", \"type\": ").append(type);
		sb.append(", \"start_url\": ").append(startUrl);
		sb.append(", \"download_url\": ").append(downloadUrl);
		sb.append("\n}");
		return sb.toString();
	}
}
