/*
 * Converts an array of feed JsonObjects into PlacesFeedDataModel instances, one per object and in
 * the same order, copying each field from its JSON key. data_type is remapped through a fixed
 * table, poi_name has its HTML turned into plain text, and an optional status_forward object fills
 * the two forward fields. toString joins most fields into one line of text.
 */
package com.meltavex.mobile.android.places;

import android.text.Html;
import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;
import java.util.Vector;

public class PlacesFeedDataModel 
{
	private String poiPhone;
	public int dataType;
	/**
	 * 用户ID
	 */
	public long userId;
	/**
	 * 用户是否选择暴露自己的位置
	 */
	public long privacy;
	/**
	 * 地点的地址
	 */
	public String poiAddress;
	/**
	 * 用户名字
	 */
	public String userName;
	/**
	 * 地点的ID
	 */
	public String pid;
	
	private long locateType;
	public long addTime;
	public String poiName;
	
	private long distance;
	private long longitudeGps;
	public long longitudePoi;
	private long latitudeGps;
	public long latitudePoi;
	
	public String statusText;
	public String tinyUrl;
	public long replyCount;
	public String feedImageUrl;
	public long sourceId;
	public long mediaId;
	public String title;
	public long lbsId;
	public String originTitle;

	public String forwardStatus;

	public String forwardOwnerName;

	private String prefix;

	/**
	 * Maps incoming data_type values 1 to 4 to the codes stored in dataType, so 2 becomes 701. The
	 * keys are Long so they equal the boxed result of obj.getLong. Integer keys would never match.
	 */
	private static HashMap dataTypeMap = new HashMap();

	static {
		dataTypeMap.put(1L, 502);
		dataTypeMap.put(2L, 701);
		dataTypeMap.put(3L, 1101);
		dataTypeMap.put(4L, 1104);
	}

	/**
	 * A null array throws NullPointerException in the for-each loop. An empty array gives an empty
	 * result.
	 */
	public static PlacesFeedDataModel[] fromJsonObjects(JsonObject[] jsonObjects) {
		Vector baseDataList = new Vector();
		for (JsonObject obj : jsonObjects) {
			PlacesFeedDataModel baseData = new PlacesFeedDataModel();
			baseData.poiPhone = obj.getString("poi_phone");
			// A data_type other than 1 to 4 gets null from the map, and such an entry keeps the
			// default dataType of 0.
			Integer type = (Integer)PlacesFeedDataModel.dataTypeMap.get(obj.getLong("data_type"));
			if (type != null) {
				baseData.dataType = type;
			}
			baseData.userId = obj.getLong("user_id");
			baseData.privacy = obj.getLong("privacy");
			baseData.poiAddress = obj.getString("poi_address");
			baseData.userName = obj.getString("user_name");
			baseData.pid = obj.getString("pid");
			baseData.locateType = obj.getLong("locate_type");
			baseData.addTime = obj.getLong("add_time");

			String poiName = obj.getString("poi_name");
			// TextUtils.isEmpty is also true for null, so after conversion poiName is never null,
			// only the empty string at worst.
			if (!TextUtils.isEmpty(poiName)) {
				baseData.poiName = Html.fromHtml(poiName).toString();
			} else {
				baseData.poiName = "";
			}

			baseData.distance = obj.getLong("distance");
			baseData.longitudeGps= obj.getLong("longitude_gps");
			baseData.longitudePoi = obj.getLong("longitude_poi");
			baseData.latitudeGps = obj.getLong("latitude_gps");
			baseData.latitudePoi = obj.getLong("latitude_poi");
			baseData.statusText = obj.getString("status_text");
			baseData.tinyUrl = obj.getString("tiny_url");
			baseData.replyCount = obj.getLong("reply_count");
			baseData.feedImageUrl = obj.getString("feed_image_url");
			baseData.sourceId = obj.getLong("source_id");
			baseData.mediaId = obj.getLong("media_id");
			baseData.lbsId = obj.getLong("lbs_id");
			baseData.title = obj.getString("title");
			baseData.originTitle = obj.getString("origin_title");
			obj.getString("prefix");
			// Without status_forward, forwardStatus and forwardOwnerName stay null.
			JsonObject statusForward = obj.getJsonObject("status_forward");
			if (statusForward != null) {
				baseData.forwardStatus = statusForward.getString("status");
				baseData.forwardOwnerName = statusForward.getString("owner_name");
			}

			baseDataList.add(baseData);
		}

		// The Vector is copied into an array of exactly its size, keeping input order.
		PlacesFeedDataModel[] result = new PlacesFeedDataModel[baseDataList.size()];
		baseDataList.copyInto(result);
		return result;
	}

	@Override
	public String toString() {
		return "========poi=" + poiPhone +
				" dataType " + dataType +
				" userId " + userId +
				" privacy =" + privacy +
				" poi" + poiAddress +
				"name = " + userName +
				"pid = " + pid +
				" locate type = " + locateType +
				"addTime = " + addTime +
				"poiName =" + poiName +
				"distance " + distance +
				"lonGps =" + longitudeGps +
				"longPoi = " + longitudePoi +
				"latGps = " + latitudeGps +
				" latPoi = " + latitudePoi +
				"status = " + statusText +
				"feedImageUrl = " + feedImageUrl +
				"title = " + title +
				"srcId = " + sourceId +
				"mediaId = " + mediaId;
	}
}
