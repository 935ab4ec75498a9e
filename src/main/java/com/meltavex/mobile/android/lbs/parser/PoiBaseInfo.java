/*
 * Holds a place's map URL, visit and activity counts, name, address, id and coordinates. A private
 * fromJson fills these from snake_case JSON keys.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class PoiBaseInfo {

	private String mapUrl;

	private long visitCount;

	private String poiName;

	private String activityUrl;

	private long nearbyActivityCount;

	private long activityCount;

	private String activityContents;

	private String detailAddress;

	private long longitude;

	private long latitude;

	private String description;

	private String pid;

	/**
	 * Returns null for a null object. Otherwise it reads every key without a containsKey check,
	 * and description is not set by this method.
	 */
	private static PoiBaseInfo fromJson(JsonObject object) {
		PoiBaseInfo poiBaseInfo = null;
		if (object != null) {
			poiBaseInfo = new PoiBaseInfo();
			poiBaseInfo.mapUrl = object.getString("map_url");
			poiBaseInfo.visitCount = object.getNum("visit_count");
			poiBaseInfo.poiName = object.getString("poi_name");
			poiBaseInfo.detailAddress = object.getString("detail_address");
			poiBaseInfo.pid = object.getString("pid");
			poiBaseInfo.nearbyActivityCount = object.getNum("nearby_activity_count");
			poiBaseInfo.activityContents = object.getString("activity_contents");
			poiBaseInfo.activityCount = object.getNum("activity_count");
			poiBaseInfo.activityUrl = object.getString("activity_url");
			// lat and lon are read through getNum into long fields, so the coordinates are whole
			// numbers.
			poiBaseInfo.latitude = object.getNum("lat");
			poiBaseInfo.longitude = object.getNum("lon");
		}
		return poiBaseInfo;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		return stringBuilder.toString();
	}
}
