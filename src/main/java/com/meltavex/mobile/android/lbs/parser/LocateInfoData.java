/*
 * Reads location settings from JSON, namely a deflection flag, a locate type and GPS latitude and
 * longitude as whole numbers, each only when its key is present.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class LocateInfoData {
	
	public long latGps;
	
    public long lonGps;
    
    private int locateType;
    
    public int needDeflect;
    
    public static LocateInfoData fromJson(JsonObject object) {
    	
    	LocateInfoData data = new LocateInfoData();
    	
    	// The JSON key is need2deflect, and the flags are narrowed from long to int.
    	if(object.containsKey("need2deflect")) {
    		
    		data.needDeflect = (int)object.getNum("need2deflect");
    	}
    	
    	if(object.containsKey("locate_type")) {
    	
    		data.locateType = (int)object.getNum("locate_type");
    	}
    	
    	if(object.containsKey("lat_gps")) {
    		
    		data.latGps = object.getNum("lat_gps");
    	}
    	
    	if(object.containsKey("lon_gps")) {
    		
    		data.lonGps = object.getNum("lon_gps");
    	}
    	
    	return data;
    }

}
