/*
 * Reports three counters on the caller's intent. A successful reply's friend_request_count,
 * gossip_reply_count and message_count go out as friendRequestCount, fangleCount and
 * newMessageCount, with result true. A failure adds result false and error_msg. The broadcast is
 * sent for every reply, and one that is not a JsonObject is sent with no extras added.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class NotificationRefreshListener implements INetResponse {
	
	private Intent resultIntent;
	private Context context;
	
	NotificationRefreshListener(Intent resultIntent, Context context) {
		this.resultIntent = resultIntent;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if ((response instanceof JsonObject)) {
			JsonObject rootObject = (JsonObject) response;
			if (ActionDealer.isSuccessResponse(rootObject)) {
				// getNum gives longs, and these are put as long extras, so receivers have to read
				// them as longs.
				long friendRequestCount = rootObject.getNum("friend_request_count");
				long fangleCount = rootObject.getNum("gossip_reply_count");
				long messageCount = rootObject.getNum("message_count");
				resultIntent.putExtra("result", true);
				resultIntent.putExtra("friendRequestCount", friendRequestCount);
				resultIntent.putExtra("fangleCount", fangleCount);
				resultIntent.putExtra("newMessageCount", messageCount);
			} else {
				resultIntent.putExtra("result", false);
				resultIntent.putExtra("error_msg", rootObject.getString("error_msg"));
			}
		} 
		context.sendBroadcast(resultIntent);
	}
}
