/*
 * Stores each entry of a feed reply through ActionDealer.insertNewsFeed, then broadcasts the
 * configured action tagged with the request id. The default action is RETURN_NEWSFEED_REFRESH, and
 * the three-argument constructor lets the caller choose another. A failed JsonObject reply sends
 * result false with error_msg. Any other reply sends result true, whether or not any feed was
 * stored.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Vector;

final class PagedFeedRequestListener implements INetResponse {
	
	private Context context;
	private long requestId;
	/**
	 * Set once by a constructor and used as the broadcast action for every reply.
	 */
	private String action;
	
	
	PagedFeedRequestListener(long requestId, Context context) {
		this(requestId, context, "com.meltavex.mobile.android.thirdparty.action.RETURN_NEWSFEED_REFRESH");
	}

	/** Answers with the given action (GET_COUNT_NEWS answers with its own). */
	PagedFeedRequestListener(long requestId, Context context, String action) {
		this.requestId = requestId;
		this.context = context;
		this.action = action;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		Intent resultIntent = new Intent();
		resultIntent.setAction(action);
		resultIntent.putExtra("id", requestId);
		
		if (response instanceof JsonObject) {
			if (!ActionDealer.isSuccessResponse((JsonObject)response)) {
				resultIntent.putExtra("result", false);
				resultIntent.putExtra("error_msg", ((JsonObject) response).getString("error_msg"));
				context.sendBroadcast(resultIntent);
				return;
			}
		}
		
		// Accepts either a bare JsonArray as the feed list or the feed_list field of an object.
		JsonArray jsonList = response instanceof JsonArray ? (JsonArray) response
				: ((JsonObject) response).getJsonArray("feed_list");
		if (jsonList != null && jsonList.size() > 0) {
			JsonObject[] jsons = new JsonObject[jsonList.size()];
			
			Vector vContentValues = new Vector();
			try {
				jsonList.copyInto(jsons);
				int size = jsons.length - 1;
				// The loop runs from the last element to the first, so insertNewsFeed receives
				// entries in reverse reply order.
				for (int i = size; i >= 0; i--) {
					vContentValues.add(ActionDealer.insertNewsFeed(context, jsons[i]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String log = new StringBuilder("Saved ").append(jsonList.size()).append(" feeds").toString();
		}
		
		resultIntent.putExtra("result", true);
		context.sendBroadcast(resultIntent);
	}
}
