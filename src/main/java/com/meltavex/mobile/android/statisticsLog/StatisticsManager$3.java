/*
 * Handles the statistics-parameter response. It clears the shared in-flight flag. If the response
 * object's sample value contains "1", it passes the full identifier list to StatisticsManager so
 * that every recording flag is switched on. The list is rebuilt on each response, before the
 * response is inspected.
 */
package com.meltavex.mobile.android.statisticsLog;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class StatisticsManager$3 implements INetResponse {
	@Override
	public final void onResponse(INetRequest arg0, JsonValue arg1) {
		// Holds the 36 identifiers that have an enable flag in StatisticsManager.
		JsonArray ja = new JsonArray();
		ja.add("push");
		ja.add("addFriend");
		ja.add("pageDispatch");
		ja.add("notify");
		ja.add("reply");
		ja.add("share");
		ja.add("store");
		ja.add("delete");
		ja.add("at");
		ja.add("friendFeedClick");
		ja.add("hotFeedClick");
		ja.add("newsfeedrender");
		ja.add("newsfeedrefresh");
		ja.add("loadImage");
		ja.add("relationBar");
		ja.add("register");
		ja.add("uploadPics");
		ja.add("headline");
		ja.add("search");
		ja.add("lbsprofile");
		ja.add("watermark");
		ja.add("photosupload");
		ja.add("circle");
		ja.add("like");
		ja.add("more");
		ja.add("appfeed");
		ja.add("gamefeed");
		ja.add("topicfeed");
		ja.add("topictail");
		ja.add("specialbar");
		ja.add("specialfeed");
		ja.add("imagecheck");
		ja.add("newgroup");
		ja.add("groupprofile");
		ja.add("gpage");
		ja.add("hotshare");
		// Reset before the reply is inspected, so an upload loop waiting on fresh is released even
		// when the response is not a JsonObject.
		StatisticsManager.fresh = false;
		if (arg1 instanceof JsonObject) {
			JsonObject obj = (JsonObject) arg1;
			// Any failure while reading sample is swallowed, and the flags keep their current
			// values.
			try {
				// The check is a substring test on the text form: a sample of 10 or 21 also
				// enables all flags, while 0 or 2 leaves them as they were.
				String sample = obj.getJsonValue("sample").toString();
				String logString = "fetchStatisticsParas are:" + sample;
				// a sample containing "1" switches on every identifier listed above
				if (sample.contains("1")) {
					StatisticsManager.parseFetchNotificationList(ja);
				}
			} catch (Exception e) {
			}
		}
	}
}
