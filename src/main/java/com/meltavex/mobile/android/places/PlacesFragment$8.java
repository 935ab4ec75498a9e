/*
 * Handles the activity count response. An accepted JSON object updates nearbyCount and the
 * location type, applies the data, updates the count display on the UI thread and posts handler
 * message 1 with arg1 1. A rejected object posts arg1 0.
 */
package com.meltavex.mobile.android.places;

import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PlacesFragment$8 implements INetResponse {
	final PlacesFragment owner;

	PlacesFragment$8(PlacesFragment parent) {
		this.owner = parent;
	}

	/**
	 * 附近活动数量请求的响应：记录数量，并通知Handler。
	 * 
	 * @param request
	 *            请求句柄。
	 * @param response
	 *            Json类型的反馈。
	 */
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (owner.getHostActivity() != null) {
			// The message is obtained before the type check but sent only for JSON objects, so any
			// other response posts nothing and leaves bit 1 unset.
			Message message = owner.handler.obtainMessage();
			message.what = 1;
			if (response instanceof JsonObject) {
				JsonObject json = (JsonObject) response;
				if (Methods.handleErrorCode(json, false)) {
					owner.nearbyCount = (int) json.getLong("count");
					Variables.loadingState = (int) json.getLong("locate_type");
					owner.pager.setPageSize(20);
					owner.applyPlacesData(json);
					message.arg1 = 1;
					owner.activity.runOnUiThread(new PlacesFragment$8$1(this));
				} else {
					message.arg1 = 0;
				}

				message.sendToTarget();
			}

		}
	}
}
