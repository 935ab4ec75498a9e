/*
 * Holds one POI list item built from snake_case JSON and formatted for logs by toString. enabled
 * starts true and fromJson never changes it, so any other value is set by code outside this class.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class PoiItemDataModel {

	public String pid;

	private String activityCaption;

	public String address;

	public long latGps;

	public long lonGps;

	private String phone;

	private long nearbyActivityCount;

	private long activityCount;

	public long selfCheckin;

	public long totalVisited;

	public boolean enabled = true;

	public String poiName;

	/**
	 * Returns null for a null object, and otherwise reads every key unconditionally. lat and lon
	 * go into the long fields latGps and lonGps, and totalVisited is read from the key
	 * total_vistited.
	 */
	public static PoiItemDataModel fromJson(JsonObject object) {
		PoiItemDataModel poiItemDataModel = null;
		if (object != null) {
			poiItemDataModel = new PoiItemDataModel();
			poiItemDataModel.address = object.getString("address");
			poiItemDataModel.activityCaption = object.getString("activity_caption");
			poiItemDataModel.pid = object.getString("pid");
			poiItemDataModel.poiName = object.getString("poi_name");
			poiItemDataModel.latGps = object.getNum("lat");
			poiItemDataModel.lonGps = object.getNum("lon");
			poiItemDataModel.phone = object.getString("phone");
			poiItemDataModel.nearbyActivityCount = object.getNum("nearby_activity_count");
			poiItemDataModel.activityCount = object.getNum("activity_count");
			poiItemDataModel.totalVisited = object.getNum("total_vistited");
			poiItemDataModel.selfCheckin = object.getNum("self_checkin");
		}
		return poiItemDataModel;
	}

	@Override
	public String toString() {
		StringBuilder stirngBuilder = new StringBuilder();
		// Builds a single line of label and value pairs, in which a null field prints as the text
		// null.
		stirngBuilder.append("address = ").append(address).append(" activityCaption = ").append(" ")
				.append(activityCaption).append(" pid = ").append(pid).append(" name = ").append(" ").append(poiName)
				.append(" lat = ").append(latGps).append(" lonGps ").append(lonGps).append(" phone = ").append(phone)
				.append(" nearby ").append(nearbyActivityCount).append(" activityCount ").append(activityCount)
				.append(" totalVisited = ").append(totalVisited).append(" selfCheckin = ").append(selfCheckin);
		return stirngBuilder.toString();
	}

}
