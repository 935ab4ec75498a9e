/*
 * Builds a HotShareItem from one JSON object by reading fixed keys and passing each value to the
 * matching setter. Type and the count fields are narrowed to int with a cast, while id, source id,
 * share id and time go to long setters.
 */
package com.meltavex.mobile.android.hotshare;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 热享工厂
 */
public class HotShareFactory {

	
	public static HotShareItem fromJson(JsonObject jsonObject) {
		HotShareItem item = new HotShareItem();
		item.setTitle(jsonObject.getString("title"));
		item.setType((int) jsonObject.getNum("type"));
		item.setSourceOwnerName(jsonObject.getString("source_owner_name"));
		item.setDescription(jsonObject.getString("description"));
		item.setPhoto(jsonObject.getString("photo"));
		item.setShareCount((int) jsonObject.getNum("share_count"));
		item.setSourceId(jsonObject.getNum("source_id"));
		item.setId(jsonObject.getNum("id"));
		item.setUrl(jsonObject.getString("url"));
		item.setSourceOwnerId((int) jsonObject.getNum("source_owner_id"));
		item.setCount((int) jsonObject.getNum("count"));
		item.setTime(jsonObject.getNum("time"));
		item.setVideoSupport((int) jsonObject.getNum("video_support"));
		item.setCommentCount((int) jsonObject.getNum("comment_count"));
		// The "video_url" key lands in extra, while videoUrl comes from the nested "user_urls"
		// object.
		item.setExtra(jsonObject.getString("video_url"));
		item.setShareId(jsonObject.getNum("share_id"));
		item.setLargePhoto(jsonObject.getString("photo_large"));
		item.setVideoUrl(jsonObject.getJsonObject("user_urls").getString("tiny_url"));
		return item;
	}

}
