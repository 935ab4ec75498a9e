/*
 * Handles the public page info reply that requestNearbyData asked for. A JsonObject reply that
 * passes the error check first updates the fragment's location. It is then parsed into
 * PublicPageInfoData and kept on the fragment. A non-object reply or one failing the check brings
 * back the default state on the UI thread.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.PublicPageInfoData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsHomeNewFragment$14 implements INetResponse {
	final LbsHomeNewFragment fragment;
	LbsHomeNewFragment$14 (LbsHomeNewFragment lbsHomeNewFragment) {
		fragment = lbsHomeNewFragment;
	}

	@Override
	public final void onResponse(INetRequest request,
			JsonValue jsonValue) {
		if (!(jsonValue instanceof JsonObject)) {
			fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$14$2(this));
			return;
		}
		JsonObject jsonResult = (JsonObject) jsonValue;
				if (Methods.handleRequestError(request,jsonResult)) {
				    fragment.updateLocation(jsonResult);
					fragment.publicPageInfo = PublicPageInfoData.fromJson(jsonResult);
					// When parsing yields null, this reply neither opens the popup nor restores
					// the default state.
					if (fragment.publicPageInfo != null) {
						fragment.url = fragment.publicPageInfo.url;
						// Storing code 1 and the city code in LocationCache means the next
						// geo-info reply compares its city against this id and can skip the page
						// request.
						fragment.locationCode = 1;
						LocationCache.saveLocationCode(fragment.hostActivity, fragment.locationCode);
						LocationCache.saveLocationId(fragment.hostActivity,
								fragment.publicPageInfo.cityCode);

						fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$14$1(this));
					}
				} else {
				    
					fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$14$2(this));
				}
	}

}
