/*
 * Parses one visitor entry from JSON and leaves any missing key at its default.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class LocalVisitedData {
	
	public String name;
	
	public int userId;
	
	public String tinyUrl;
	
	public long addTime;
	
	 public static LocalVisitedData fromJson(JsonObject object) {
		LocalVisitedData data = new LocalVisitedData();
		if(object.containsKey("name")) {
			data.name = object.getString("name");
		}
		if(object.containsKey("userId")) {
			// The long from getNum is narrowed to int, so only values within the int range survive
			// unchanged.
			data.userId = (int)object.getNum("userId");
		}
		if(object.containsKey("tinyurl")) {
			data.tinyUrl = object.getString("tinyurl");
		}
		if(object.containsKey("addTime")) {
			data.addTime = object.getNum("addTime");
		}
		return data;
	}

}
