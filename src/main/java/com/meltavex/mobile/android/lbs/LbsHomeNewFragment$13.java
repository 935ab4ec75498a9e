/*
 * Handles the geo-info reply that follows a location fix. The reply must be a JsonObject that
 * passes the request error check and parses into GeoInfoData. A location code is cached and its
 * city code must equal the cached location id; then the default state is shown on the UI thread.
 * Otherwise a public page info request goes out with the new city code, and its reply lands in
 * LbsHomeNewFragment$14. A non-object reply, a failed error check or a parse that yields null also
 * falls back to the default state.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.GeoInfoData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsHomeNewFragment$13 implements INetResponse {

	final LbsHomeNewFragment fragment;
	LbsHomeNewFragment$13(LbsHomeNewFragment lbsHomeNewFragment) {
		fragment = lbsHomeNewFragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response != null && response instanceof JsonObject) {
			JsonObject jsonResult = (JsonObject) response;
			if (Methods.handleRequestError(request,jsonResult)) {
				
				GeoInfoData geoInfo = GeoInfoData.fromJson(jsonResult);
				if (geoInfo != null) {
					if (fragment.locationCode != 0
							&& geoInfo.cityCode.equals(fragment.locationId)) {
						fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$13$1(this));
					} else {
						
						fragment.requestNearbyData(fragment.locationCode, fragment.locationId, geoInfo.cityCode);
						
					}
				} else {

					fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$13$2(this));
				}
			} else {
				fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$13$2(this));
			}
		} else {
			fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$13$2(this));
		}
	}

}
