/*
 * Builds a TypeSearchData from a JSON object by turning its "eventList" and "poiList" arrays into
 * lists of parsed entries, using PoiData.fromJson for events and PoiTradeData.fromJson for POI
 * trade entries.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class TypeSearchData {
	
	private int total;
	private int searchType;
	/**
	 * Holds PoiData items; null when the parsed object has no "eventList" key.
	 */
	private ArrayList events;
	private ArrayList poiTrades;

	private static TypeSearchData parse(JsonObject jsonObj) {
		TypeSearchData ret = new TypeSearchData();
		if (jsonObj.containsKey("total")) {
			jsonObj.getNum("total");
		}
		if (jsonObj.containsKey("eventList")) {
			ret.events = new ArrayList();
			JsonArray eventList = jsonObj.getJsonArray("eventList");
			for (int i = 0; i < eventList.size(); ++i) {
				JsonValue event = eventList.get(i);
				// Array elements that are not JSON objects are skipped, so the list can be shorter
				// than the array.
				if (event instanceof JsonObject) {
					ret.events.add(PoiData.fromJson((JsonObject) event));
				}
			}
		}
		if (jsonObj.containsKey("poiList")) {
			ret.poiTrades = new ArrayList();
			JsonArray poiList = jsonObj.getJsonArray("poiList");
			for (int i = 0; i < poiList.size(); ++i) {
				JsonValue obj = poiList.get(i);
				if (obj instanceof JsonObject) {
					ret.poiTrades.add(PoiTradeData
							.fromJson((JsonObject) obj));
				}
			}
		}
		if (jsonObj.containsKey("searchType")) {
			jsonObj.getNum("searchType");
		}
		return ret;
	}
}
