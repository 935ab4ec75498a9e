/*
 * Builds one nearby label from JSON and fills each field only when its key exists.
 * NearbyIndexData.fromJson calls it once for each object element of its nearbyLabels array.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class NearbyLabelsData {
	
    public int labelId;
	
    public String logoUrl;
    
    public int count;
    
    public String title;
    
    public String description;
    
    public String defaultUrl;
    
    
    public static NearbyLabelsData fromJson(JsonObject object) {
    	
    	NearbyLabelsData data = new NearbyLabelsData();
    	
    	if(object.containsKey("description")) {
    		
    		data.description = object.getString("description");
    	}
    	
    	// count and labelId arrive as long through getNum and are cast to int, so a missing key
    	// leaves either field at 0.
    	if(object.containsKey("count")) {
    		
    		data.count = (int)object.getNum("count");
    	}
    	
    	if(object.containsKey("title")) {
    		
    		data.title = object.getString("title");
    	}
    	
    	if(object.containsKey("logoUrl")) {
    		
    		data.logoUrl = object.getString("logoUrl");
    	}
    	
    	if(object.containsKey("defaultUrl")) {
    		
    		data.defaultUrl = object.getString("defaultUrl");
    	}
    	
    	if(object.containsKey("labelId")) {
    		
    		data.labelId = (int)object.getNum("labelId");
    	}
    	
    	return data;
    }
	
}
