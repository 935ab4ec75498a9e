/*
 * Reports the outcome of a status update by filling in the intent the caller supplied and
 * broadcasting it. The extra is result true when ActionDealer.isSuccessResponse accepts the reply;
 * otherwise it is result false with the reply's error_msg. The intent's action and any other
 * extras come from whoever builds this listener.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class StatusUpdateResponseListener implements INetResponse {
	
	private Intent resultIntent;
	private Context context;
	
	StatusUpdateResponseListener(Intent resultIntent, Context context) {
		this.resultIntent = resultIntent;
		this.context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
			
			JsonObject rootObject = (JsonObject) response;
			if (ActionDealer.isSuccessResponse(rootObject)) {
				resultIntent.putExtra("result", true);
			} else {
				resultIntent.putExtra("result", false);
				resultIntent.putExtra("error_msg", rootObject.getString("error_msg"));
			}
			
			context.sendBroadcast(resultIntent);
	}
}
