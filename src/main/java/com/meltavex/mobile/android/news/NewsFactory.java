/*
 * Converts between NewsItem and JsonObject. toJsonObject turns the comma-separated id, user id,
 * user name and head URL fields into JSON arrays, and parseNewsItem joins them back with
 * joinToString, so user_id "7,9" travels as [7,9]. parseLastId reads only the id and takes the
 * final entry of an id array.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class NewsFactory {
	private String text;
	

	/**
	 * String.split with no limit drops trailing empty pieces, so "a,b,," becomes ["a","b"]; a null
	 * text throws NullPointerException.
	 */
	private static JsonArray splitToStringArray(String text) {
		JsonArray arr = new JsonArray();
		String[] values = text.split(",");
		for (int i = 0; i < values.length; i++) {
			arr.add(values[i]);
		}
		return arr;
	}
	
	/**
	 * Builds the JSON form of a news item; comma-separated fields become arrays.
	 */
	public static JsonObject toJsonObject(NewsItem newsItem) {
		JsonObject jso = new JsonObject();
		// The single id becomes a one-element numeric array, e.g. 42 -> [42], a form that both
		// parseNewsItem and parseLastId accept.
		jso.put("id", splitToNumArray(String.valueOf(newsItem.getId())));
		jso.putNum("type", newsItem.getType());
		// user_id must hold only digits and commas; any other piece makes splitToNumArray throw
		// NumberFormatException.
		jso.put("user_id", splitToNumArray(newsItem.getUserId()));
		jso.put("user_name", splitToStringArray(newsItem.getUserName()));
		jso.put("head_url", splitToStringArray(newsItem.getHeadUrl()));
		jso.putNum("time", newsItem.getTime());
		jso.putNum("source_id", newsItem.getSourceId());
		jso.putNum("owner_id", newsItem.getOwnerId());
		jso.put("owner_name", newsItem.getOwnerName());
		jso.put("prefix", newsItem.getPrefix());
		jso.put("title", newsItem.getTitle());
		jso.put("sufix", newsItem.getSufix());
		jso.put("brief", newsItem.getBrief());
		jso.putNum("latest", newsItem.getLatest());
		jso.putNum("user_count", newsItem.getUserCount());		
		jso.putNum("photo_id", newsItem.getPhotoId());
		return jso;
	}
	/**
	 * Joins the array values with commas; returns null for a null array.
	 */
	protected static String joinToString(JsonArray jsonArr) {
		if (jsonArr == null) return null;
		StringBuffer str = new StringBuffer("");
		// For [7,9] the loop builds "7,9," and the trailing comma is then removed; an empty array
		// skips the removal.
		for (int i = 0; i < jsonArr.size(); i++) {
			str.append(jsonArr.get(i)).append(",");
		}
		if (jsonArr.size() > 0) {
			str.deleteCharAt(str.length() - 1);
		}
		return str.toString();
	}

	/**
	 * Pieces are parsed as they stand, without trimming, so "7, 9" fails on " 9".
	 */
	private static JsonArray splitToNumArray(String text) {
		JsonArray arr = new JsonArray();
		String[] values = text.split(",");
		for (int i = 0; i < values.length; i++) {
			arr.add(new JsonNum(Long.parseLong(values[i])));
		}
		return arr;
	}

	/**
	 * Reads a news item; when "id" is an array, its first value is used.
	 */
	public static NewsItem parseNewsItem(JsonObject jso) {
		NewsItem item = new NewsItem();
		JsonValue jsonValue = jso.get("id");
		// The id may be an array or a single number; any other value type throws
		// ClassCastException at the JsonNum cast.
		if (jsonValue instanceof JsonArray) {
			item.setId(Long.parseLong(((JsonArray) jsonValue).get(0).toString()));
		}
		else{
			item.setId(Long.parseLong(((JsonNum) jsonValue).stringValue()));
		}
		item.setType((int)jso.getNum("type"));		
		item.setUserId(NewsFactory.joinToString(jso.getJsonArray("user_id")));
		item.setUserName(NewsFactory.joinToString(jso.getJsonArray("user_name")));
		item.setHeadUrl(NewsFactory.joinToString(jso.getJsonArray("head_url")));
		item.setTime(jso.getNum("time"));
		item.setSourceId(jso.getNum("source_id"));
		item.setOwnerId((int)jso.getNum("owner_id"));
		item.setOwnerName(jso.getString("owner_name"));
		item.setPrefix(jso.getString("prefix"));
		item.setTitle(jso.getString("title"));
		item.setSufix(jso.getString("sufix"));
		item.setBrief(jso.getString("brief"));
		item.setLatest((int)jso.getNum("latest"));
        item.setUserCount((int) jso.getNum("user_count"));
        item.setPhotoId(jso.getNum("photo_id"));
        // url_3g is read here but never written by toJsonObject, so appUrl does not survive a
        // write-then-read round trip; backUpType does not either.
        item.setAppUrl(jso.getString("url_3g"));
        return item;
	}

	/**
	 * Returns the last id of an "id" array (0 when empty), or the single id.
	 */
	public static long parseLastId(JsonObject jso) {
		long ret = 0;
		JsonValue jsonValue = jso.get("id");
		if (jsonValue instanceof JsonArray) {
			int i = ((JsonArray)jsonValue).size();
			if (i > 0) {
				ret = Long.parseLong(((JsonArray)jsonValue).get(i-1).toString());
			}
		}
		else {
			ret = Long.parseLong(((JsonNum) jsonValue).stringValue());
		}
		return ret;
	}
}
