/*
 * Parses a POI event topic from JSON: id, name, distance and mark, plus a nested eventData object
 * handed to EventData.fromJson.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class PoiEventTopicData {
	
	public double distance;
	
	public String pid;
	
	public int poiMark;
	
	public String poiName;
	
	public EventData eventData;
	
	
	 public static PoiEventTopicData fromJson(JsonObject object) {
		 
		 PoiEventTopicData data = new PoiEventTopicData();
		 
		 if(object.containsKey("pid")) {
			 
			 data.pid = object.getString("pid");
		 }
		 
		 if(object.containsKey("poiName")) {
			 
			 data.poiName = object.getString("poiName");
		 }
		 
		 if(object.containsKey("distance")) {
			 
			 data.distance = object.getDouble("distance");
		 }
		 
		 if(object.containsKey("poiMark")) {
			 
			 data.poiMark = (int)object.getNum("poiMark");
		 }
		 
		 // eventData stays null unless its key exists. When it does, the nested object from
		 // getJsonObject is passed straight to EventData.fromJson.
		 if(object.containsKey("eventData")) {
			 
			 data.eventData = EventData.fromJson(object.getJsonObject("eventData"));
		 }
		 
		 
		 return data;
	 }

}
