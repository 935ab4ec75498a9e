/*
 * Handles the reply to a batch request for friends' latest statuses. Each entry of the reply's
 * status_list is written into the friends table through the content resolver, matched by user_id.
 * The outcome is broadcast with the RETURN_BATCH_GET_LAST_STATUS action and the request id so the
 * receiver can match it to its request. A reply that ActionDealer.isSuccessResponse rejects is
 * broadcast with result false and the reply's error_msg, and nothing is stored.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class StatusRequestListener implements INetResponse {
	
	private Context context;
	/**
	 * Sent back as the id extra so the receiver can tell which request this reply answers.
	 */
	private long requestId;
	
	StatusRequestListener(long requestId, Context context) {
		this.requestId = requestId;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		String action = "com.meltavex.mobile.android.thirdparty.action.RETURN_BATCH_GET_LAST_STATUS";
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
		
		// A reply with no status_list, or an empty one, stores nothing but still reaches the
		// result true broadcast below.
		JsonArray jsonList = ((JsonObject) response).getJsonArray("status_list");
		if (jsonList != null && jsonList.size() > 0) {
			JsonObject[] jsons = new JsonObject[jsonList.size()];
			// An exception on any entry ends the loop; rows already updated stay written, and the
			// broadcast below still reports true.
			try {
				jsonList.copyInto(jsons);

				int length =  jsons.length;
				for (int i = 0; i < length; i++) {
					String lastStatus = jsons[i].getString("content");
					long lastUid = jsons[i].getNum("user_id");
					long lastTime = jsons[i].getNum("do_time");

					ContentValues values = new ContentValues();
					values.put("user_last_status", lastStatus);
					values.put("user_last_time", lastTime);
					
					// The where clause matches only rows whose user_id equals the entry's id, so
					// an id missing from the table updates nothing and raises no error.
					int rows = context.getContentResolver().update(RenrenProviderConstants.FriendsInfo.contentUri, values, new StringBuilder("user_id").append("=").append(lastUid).toString(), null);

				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		action = "com.meltavex.mobile.android.thirdparty.action.RETURN_BATCH_GET_LAST_STATUS";
		resultIntent.setAction(action);
		resultIntent.putExtra("result", true);
		context.sendBroadcast(resultIntent);
	}
}
