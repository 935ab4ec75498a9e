/*
 * Gathers friend ids from a friend_list reply into the shared static ActionDealer.friendIds, then
 * asks ActionDealer.requestStatuses for the stored request id. Each id is appended as "id," while
 * walking from the last array element to the first. A JsonObject reply that fails
 * isSuccessResponse stops the method early, with no ids added and no status request made.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class FriendListRequestListener implements INetResponse {
	
	private Context context;
	private long requestId;
	
	
	FriendListRequestListener(Context context, long requestId) {
		this.context = context;
		this.requestId = requestId;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		String action = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_REFRESH";
		Intent resultIntent = new Intent();
		resultIntent.setAction(action);
		
		if (response instanceof JsonObject) {
			if (!ActionDealer.isSuccessResponse((JsonObject)response)) {
				return;
			}
		}
		
		// A missing or empty friend_list goes straight to requestStatuses and leaves friendIds as
		// it was.
		JsonArray jsonList = ((JsonObject) response).getJsonArray("friend_list");
		if (jsonList != null && jsonList.size() > 0) {
			JsonObject[] jsons = new JsonObject[jsonList.size()];

			try {
				jsonList.copyInto(jsons);
				int size = jsons.length - 1;
				for (int i = size; i >= 0; i--) {
					long friendId = jsons[i].getNum("user_id");
					// Builds a new string each pass: for reply ids 7 then 9, the backward walk
					// appends "9,7," to whatever friendIds already held, so ids from repeated
					// replies accumulate.
					ActionDealer.friendIds = new StringBuilder(ActionDealer.friendIds).append(friendId).append(",").toString();
				}
			} catch (Exception e) {
				// A failure while copying or reading ids is only printed; ids appended before it
				// stay in friendIds, and requestStatuses still runs.
				e.printStackTrace();
			}
		}
		
		ActionDealer.requestStatuses(context, requestId, null);
    }
}
