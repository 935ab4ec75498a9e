/*
 * Builds LoginFreeItem objects from server JSON, with one method per response shape, each copying
 * a different set of keys into the item's setters. fromJsonDetailed also flattens an optional
 * status object and photo list. fromJsonWithPhone can return null, so its callers have to check
 * the result.
 */
package com.meltavex.mobile.android.loginfree;

import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

public class LoginFreeFactory {
	public static LoginFreeItem fromJsonBasic(JsonObject jsonObj) {
		LoginFreeItem item = new LoginFreeItem();
		item.setUserName(jsonObj.getString("user_name"));
		item.setHeadUrl(jsonObj.getString("head_url"));
		item.setGender(jsonObj.getString("gender"));
		item.setUserId(jsonObj.getNum("user_id"));
		item.setTag(jsonObj.getString("type"));
		return item;
	}

	/**
	 * Origin comes from the caller's index rather than the JSON, and the item is marked flagged.
	 */
	private static LoginFreeItem fromJsonIndexed(JsonObject jsonObj, int index) {
		LoginFreeItem item = new LoginFreeItem();
		item.setUserId(jsonObj.getNum("user_id"));
		item.setUserName(jsonObj.getString("user_name"));
		item.setHeadUrl(jsonObj.getString("head_url"));
		item.setTag(jsonObj.getString("type"));
		item.setOrigin(index);
		item.setFlagged(true);
		return item;
	}

	public static LoginFreeItem fromJsonDetailed(JsonObject jsonObj) {
		LoginFreeItem item = new LoginFreeItem();
		item.setUserId(jsonObj.getNum("user_id"));
		item.setUserName(jsonObj.getString("user_name"));
		item.setHeadUrl(jsonObj.getString("head_url"));
		item.setOrigin(jsonObj.getNum("origin"));
		item.setTag(jsonObj.getString("type"));

		// status and photo_list may be absent. In that case statusContent stays null and
		// photoCount keeps the constructor's 0.
		JsonObject statusObj = jsonObj.getJsonObject("status");
		if (statusObj != null) {
			item.setStatusContent(statusObj.getString("content"));
		}
		int photoCount = 0;
		JsonArray array = jsonObj.getJsonArray("photo_list");
		if (array != null) {
			photoCount = array.size();
			item.setPhotoCount(photoCount);
		}

		// The four arrays are parallel. For a photo_list of two objects, index 1 of each array
		// holds img_main, img_head, img_large and caption of the second photo.
		if (photoCount > 0 && array != null) {
			JsonObject[] photoObjs = new JsonObject[photoCount];
			array.copyInto(photoObjs);

			String[] mainUrls = new String[photoCount];
			String[] headUrls = new String[photoCount];
			String[] largeUrls = new String[photoCount];
			String[] captions = new String[photoCount];
			for (int i = 0; i < photoCount; i++) {
				mainUrls[i] = photoObjs[i].getString("img_main");
				headUrls[i] = photoObjs[i].getString("img_head");
				largeUrls[i] = photoObjs[i].getString("img_large");
				captions[i] = photoObjs[i].getString("caption");
			}
			item.setHeadImages(headUrls);
			item.setMainImages(mainUrls);
			item.setLargeImages(largeUrls);
			item.setCaptions(captions);
		}
		return item;
	}

	/**
	 * 有电话号码字段
	 */
	public static LoginFreeItem fromJsonWithPhone(JsonObject jsonObj) {
		LoginFreeItem item = new LoginFreeItem();
		item.setUserId(jsonObj.getNum("user_id"));
		item.setUserName(jsonObj.getString("user_name"));
		item.setHeadUrl(jsonObj.getString("head_url"));
		item.setPhoneNumber(jsonObj.getString("phone_number"));
		item.setTag(jsonObj.getString("type"));

		// TextUtils.isEmpty is true for a null or empty user_name, and in that case null is
		// returned instead of the item.
		if (TextUtils.isEmpty(item.getUserName())) {
			item = null;
		}
		return item;
	}
}
