/*
 * Answers a photo-tags request. Success broadcasts the caller's intent with result true and the
 * reply's JSON text. Failure goes through ActionDealer.sendErrorResult with the RETURN_GET_TAG
 * action.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class GetPhotoTagsTask implements INetResponse {

	private Context context;
	private Intent resultIntent;


	GetPhotoTagsTask(Intent resultIntent, Context context) {
		this.resultIntent = resultIntent;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// The cast has no type check, so the reply must be a JsonObject.
		if (ActionDealer.isSuccessResponse((JsonObject)response)) {
			resultIntent.putExtra("result", true);
			resultIntent.putExtra("data", response.toJsonString());
			context.sendBroadcast(resultIntent);
		} else {
			String errorMsg = ((JsonObject) response).getString("error_msg");
			// A missing message becomes the literal text "null", so sendErrorResult always
			// receives a string.
			if (errorMsg == null) {
				errorMsg = "null";
			}
			ActionDealer.sendErrorResult(context, resultIntent, errorMsg, "com.meltavex.mobile.android.thirdparty.action.RETURN_GET_TAG");
		}
	}
}
