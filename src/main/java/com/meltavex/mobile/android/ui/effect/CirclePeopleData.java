/*
 * Holds one tag on a photo: its point within the image, the target user id, a name or text, and
 * whether it is shown. It converts lists of tags to and from JSON array strings. parseList builds
 * tags through fromJsonObject and sets their visibility from the caller, while toJsonString and
 * toString write tags through toJsonObject.
 */
package com.meltavex.mobile.android.ui.effect;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclePeopleData {
	/** 目标在被标注图片内的x坐标 */
    public int leftToPhoto;
    /** 目标在被标注图片内的y坐标 */
    public int topToPhoto;
    /** 目标用户id，没有时为0 */
    public int targetId;
    /** 目标用户名,或者文本标注内容 */
    public String targetName;
    /** 该标注是否可见 */
    public boolean visible = true;
	
	/**
	 * Returns null, not "[]", for a null or empty list. Null elements are skipped, so [a, null, b]
	 * gives an array of two objects.
	 */
	static String toJsonString(List<CirclePeopleData> tagList) {
		org.json.JSONArray jsonArr = null;
		if (tagList != null && !tagList.isEmpty()) {
			int tagSize;
			tagSize = tagList.size();
			jsonArr = new org.json.JSONArray();
			for (int i = 0; i < tagSize; i++) {
				JSONObject tagObj = CirclePeopleData.toJsonObject(tagList.get(i));
				if (tagObj != null) {
					jsonArr.put(tagObj);
				}
			}
		}
		return jsonArr == null ? null : jsonArr.toString();
	}

	public static List<CirclePeopleData> parseList(String jsStr, boolean visible) {
		List<CirclePeopleData> list = new ArrayList<CirclePeopleData>();
		// Null or empty input gives an empty list, while malformed JSON gives null instead of a
		// partial list.
		if (!TextUtils.isEmpty(jsStr)) {
			JSONArray jsonArr = null;
			try {
				jsonArr = new JSONArray(jsStr);
				int tagSize = jsonArr.length();
				for (int i = 0; i < tagSize; i++) {
					// Entries that are not objects come back null from optJSONObject and are
					// dropped.
					JSONObject jsonObj = jsonArr.optJSONObject(i);
					CirclePeopleData data = fromJsonObject(jsonObj, visible);
					if (data != null) {
						list.add(data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return list;
	}

	private static CirclePeopleData fromJsonObject(JSONObject jo, boolean visible) {
		if (jo == null)
			return null;
		
		CirclePeopleData tagPosition = new CirclePeopleData();
		// Reads the keys toJsonObject writes (left_to_photo, top_to_photo), so its output, and the
		// server's tags, come back at their points. frameWidth and frameHeight are never read, so
		// they stay 0.
		tagPosition.leftToPhoto = jo.optInt("left_to_photo");
		tagPosition.topToPhoto = jo.optInt("top_to_photo");
		// A missing target_id reads as 0, which means there is no user.
		tagPosition.targetId = jo.optInt("target_id");
		tagPosition.targetName = jo.optString("target_name");
    	// Visibility is not stored in the JSON; it always comes from the caller.
    	tagPosition.visible = visible;
		return tagPosition;
	}

	private static JSONObject toJsonObject(CirclePeopleData tagPosition) {
		if (tagPosition == null)
			return null;
		JSONObject joTagPosition = null;
		try {
			joTagPosition = new JSONObject();
	    	joTagPosition.put("frame_width", tagPosition.frameWidth);
	    	joTagPosition.put("frame_height", tagPosition.frameHeight);
			joTagPosition.put("left_to_photo", tagPosition.leftToPhoto);
			joTagPosition.put("top_to_photo", tagPosition.topToPhoto);
	        // A non-positive id is left out, so it reads back as 0.
	        if (tagPosition.targetId > 0) {
	        	joTagPosition.put("target_id", tagPosition.targetId);
	        }
	        joTagPosition.put("target_name", tagPosition.targetName);
		} catch (JSONException e) {
			e.printStackTrace();
			// A null result here is skipped by toJsonString.
			return null;
		}
		return joTagPosition;
	}
	
	@Override
    public String toString() {
    	// String.valueOf turns a null object into the text "null".
    	return String.valueOf(toJsonObject(this));
    }

	/** 标注框宽度 */
	private int frameWidth;
	/** 标注框高度 */
	private int frameHeight;
	
}
