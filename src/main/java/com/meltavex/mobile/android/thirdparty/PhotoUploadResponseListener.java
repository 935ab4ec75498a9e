/*
 * Broadcasts the caller's intent after an upload reply. Success adds result true and the full
 * reply JSON under "data", and failure adds result false and error_msg. A reply that is not a
 * JsonObject is still broadcast, with no extras added here.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class PhotoUploadResponseListener implements INetResponse {
	
	private Context context;
	private Intent resultIntent;
	
	PhotoUploadResponseListener(Intent resultIntent, Context context) {
		this.resultIntent = resultIntent;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		
		if ((response instanceof JsonObject)) {
			JsonObject rootObject = (JsonObject) response;
			if (ActionDealer.isSuccessResponse(rootObject)) {
				resultIntent.putExtra("result", true);
				resultIntent.putExtra("data", response.toJsonString());
			} else {
				resultIntent.putExtra("result", false);
				resultIntent.putExtra("error_msg", rootObject.getString("error_msg"));
			}
		}
		// This runs on every path, so each reply produces exactly one broadcast.
		context.sendBroadcast(resultIntent);
    }
}
