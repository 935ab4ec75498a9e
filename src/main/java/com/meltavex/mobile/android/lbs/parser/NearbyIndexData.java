/*
 * Parses a group id and a list of nearby labels, handing each label object to
 * NearbyLabelsData.fromJson.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class NearbyIndexData {
	
	public String groupId;
	
	public ArrayList nearbyLabels;
	
	 public static NearbyIndexData fromJson(JsonObject object) {
		 
		 NearbyIndexData data = new NearbyIndexData();
		 
		 if(object.containsKey("groupId")) {
			 
			 data.groupId = object.getString("groupId");
		 }
		 
		 // nearbyLabels stays null when the key is absent and is empty for an empty array.
		 // Elements that are not JSON objects are skipped, so the list can be shorter than the
		 // array.
		 if(object.containsKey("nearbyLabels")) {
			 
			 data.nearbyLabels = new ArrayList();
			 JsonArray array = object.getJsonArray("nearbyLabels");
			 for(int i=0;i<array.size();i++) {
				 JsonValue value = array.get(i);
				 if(value instanceof JsonObject)
				 data.nearbyLabels.add(NearbyLabelsData.fromJson((JsonObject)value));
			 }
		 }
		 
		 return data;
	 }

}
