/*
 * Parses a public page descriptor from JSON: a URL, a first-visit flag, a city code and a nested
 * locate info object.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class PublicPageInfoData {
	
	private LocateInfoData locateInfo;
	
	public String cityCode;
	
	private int firstVisit;
	
	public String url;
	
	
    public static PublicPageInfoData fromJson(JsonObject object) {
    	
    	PublicPageInfoData data = new PublicPageInfoData();
    	
    	if(object.containsKey("url")) {
    		data.url = object.getString("url");
    	}
    	
    	if(object.containsKey("firstVisit")) {
    		
    		data.firstVisit = (int)object.getNum("firstVisit");
    	}
    	
    	if(object.containsKey("cityCode")) {
    		
    		data.cityCode = object.getString("cityCode");
    	}
    	
    	// locateInfo stays null when the key is absent, and otherwise parsing is handed to
    	// LocateInfoData.fromJson.
    	if(object.containsKey("locateInfo")) {
    		
    		data.locateInfo = LocateInfoData.fromJson(object.getJsonObject("locateInfo"));
    	}
    	
    	return data;
    }
    


}
