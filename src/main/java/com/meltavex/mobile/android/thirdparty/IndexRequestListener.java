/*
 * Rebuilds the local friends table from a friend_list reply and broadcasts RETURN_FRIEND_REFRESH
 * tagged with the request id. A failed JsonObject reply sends result false with error_msg and
 * leaves the table untouched. Otherwise every row under FriendsInfo.contentUri is deleted first.
 * Then one row with user_id, user_name and user_image is inserted per friend, each id is also
 * appended to the shared ActionDealer.friendIds, and result true is sent.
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

final class IndexRequestListener implements INetResponse {
	
	private Context context;
	private long requestId;
	
	
	IndexRequestListener(long requestId, Context context) {
		this.requestId = requestId;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		String action = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_REFRESH";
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
		
		// The delete runs before the list is checked, so a successful reply with no friend_list,
		// or an empty one, leaves the table empty and still reports result true.
		context.getContentResolver().delete(RenrenProviderConstants.FriendsInfo.contentUri, null, null);
		
		JsonArray jsonList = ((JsonObject) response).getJsonArray("friend_list");
		if (jsonList != null && jsonList.size() > 0) {
			JsonObject[] jsons = new JsonObject[jsonList.size()];

			try {
				jsonList.copyInto(jsons);
				int size = jsons.length - 1;
				// The loop walks from the last array element to the first, so rows are inserted
				// and ids appended in reverse reply order.
				for (int i = size; i >= 0; i--) {
					long friendId = jsons[i].getNum("user_id");
					ActionDealer.friendIds = new StringBuilder(ActionDealer.friendIds).append(friendId).append(",").toString();
					String friendName = jsons[i].getString("user_name");
					String headUrl = jsons[i].getString("head_url");
					String isFriend = jsons[i].getString("group");
					
					ContentValues values = new ContentValues();
					values.put("user_id", friendId);
					values.put("user_name", friendName);
					values.put("user_image", headUrl);

					context.getContentResolver().insert(RenrenProviderConstants.FriendsInfo.contentUri, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		resultIntent.putExtra("result", true);
		context.sendBroadcast(resultIntent);
    }
}
