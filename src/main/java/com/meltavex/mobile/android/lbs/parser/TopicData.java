/*
 * Converts a JSON object into a flat TopicData holder: fromJson copies each recognised key into
 * its public field and leaves fields whose key is absent at their Java defaults.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class TopicData {
	
	public int forwardType;
	public String directUrl;
	public int type;
	public long topicId;
	public String title;
	public String imageUrl;
	public String topicUrl;
	public String pid;
	public String poiName;
	
	/**
	 * Each key is checked with containsKey first, so a missing key leaves 0 or null rather than
	 * failing; imageUrl is read from the "imageWapurl" key, and both type and forwardType are
	 * narrowed to int by a cast.
	 */
	public static TopicData fromJson(JsonObject json) {
		TopicData data = new TopicData();
		
		if (json.containsKey("id")) {
			data.topicId = json.getNum("id");
		}
		if (json.containsKey("title")) {
			data.title = json.getString("title");
		}
		if (json.containsKey("imageWapurl")) {
			data.imageUrl = json.getString("imageWapurl");
		}
		if (json.containsKey("type")) {
			data.type = (int)json.getNum("type");
		}
		if (json.containsKey("topicUrl")) {
			data.topicUrl = json.getString("topicUrl");
		}
		if (json.containsKey("directUrl")) {
			data.directUrl = json.getString("directUrl");
		}
		if (json.containsKey("pid")) {
			data.pid = json.getString("pid");
		}
		if (json.containsKey("poiName")) {
			data.poiName = json.getString("poiName");
		}
		if (json.containsKey("forwardType")) {
			data.forwardType = (int)json.getNum("forwardType");
		}
		
		return data;
	}

}
