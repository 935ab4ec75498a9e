/*
 * Builds a new RETURN_FRIEND_BIRTH intent tagged with the stored request id and sends exactly one
 * broadcast per reply. A failed JsonObject reply gives result false plus error_msg. A reply of any
 * other type gives result false alone. A success gives result true, plus the birthday_list JSON
 * text under "data" when that list is present.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class GetProfileResponseListener implements INetResponse {
	
	private Context context;
	private long requestId;
	
	
	GetProfileResponseListener(long requestId, Context context) {
		this.requestId = requestId;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		String action = "com.meltavex.mobile.android.thirdparty.action.RETURN_FRIEND_BIRTH";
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
		// Only replies that passed the success check or were not JsonObjects get here; this check
		// turns away the second kind, so the cast below cannot fail.
		if (!(response instanceof JsonObject)) {
			resultIntent.putExtra("result", false);
			context.sendBroadcast(resultIntent);
			return;
		}
		JsonArray birthdays = ((JsonObject)response).getJsonArray("birthday_list");
		// A success without birthday_list still reports result true, just with no data extra.
		if (birthdays != null) {
			resultIntent.putExtra("data", birthdays.toJsonString());
		}
		resultIntent.putExtra("result", true);
		context.sendBroadcast(resultIntent);
	}
}
