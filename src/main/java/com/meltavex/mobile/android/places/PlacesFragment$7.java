/*
 * Handles the friends count response. For an accepted JSON object it stores the count and the
 * location type, applies the data and posts handler message 2 carrying the deflect coordinates. A
 * rejected object posts message 2 with the error code. Nothing is posted if the host activity is
 * gone or the response is not an object.
 */
package com.meltavex.mobile.android.places;

import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 网络响应的回调实现。
 */
class PlacesFragment$7 implements INetResponse {
	final PlacesFragment owner;

	PlacesFragment$7(PlacesFragment parent) {
		this.owner = parent;
	}

	/**
	 * 附近好友数量请求的响应：记录数量与定位偏移，并通知Handler。
	 * 
	 * @param request
	 *            请求句柄。
	 * @param response
	 *            Json类型的反馈。
	 */
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (owner.getHostActivity() != null) {
			if (response instanceof JsonObject) {
				Message message = owner.handler.obtainMessage();
				message.what = 2;
				JsonObject json = (JsonObject) response;
				// error_code is read before handleErrorCode is called so that a rejected response
				// can carry it in arg2.
				int errCode = (int) json.getLong("error_code");
				if (Methods.handleErrorCode(json, false)) {
					owner.placeCount= (int) json.getLong("count");
					owner.applyPlacesData(json);
					message.obj = new PlacesFragment$LatLonGps(owner, json.getLong("lat_deflect"), json.getLong("lon_deflect"));
					
					message.arg1 = 1;
					Variables.loadingState = (int) json.getLong("locate_type");
					owner.pager.setPageSize(20);
					owner.activity.runOnUiThread(new PlacesFragment$7$1(this));
				} else {
					message.arg1 = 0;
					message.arg2 = errCode;
				}

				message.sendToTarget();
			}
		}
	}

}
