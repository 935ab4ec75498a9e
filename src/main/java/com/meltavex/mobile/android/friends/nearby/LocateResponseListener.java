/*
 * Handles the server's answer to the locate-result request sent by NearbyLocateListener. A
 * successful reply is parsed and handed to LocateResultUpdater through runOnUiThread. Any other
 * result resets the list view and hides progress, and a network error also shows the retry tip.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.util.Pair;

import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 定位结果请求的回调
 *
 */
class LocateResponseListener implements INetResponse {
	final NearbyLocateListener outer;

	LocateResponseListener(final NearbyLocateListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
		final Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject> p = BaseNearbyUserFragement.parseResult(jsonValue);
		boolean hideProgress = false;
		switch (p.first) {
		case NOERROR:
			final LocateResultResponseData data = LocateResultResponseData.fromJson(p.second);
			this.outer.fragment.runOnUiThread(new LocateResultUpdater(this, data));
			break;
		// NETWORKERROR has no break, so after showing the tip it also runs the default reset and
		// hides progress.
		case NETWORKERROR:
			this.outer.fragment.showErrorTip();
		default:
			this.outer.fragment.mUserListView.scheduleReset();
			hideProgress = true;
		}
		if (hideProgress) {
			this.outer.fragment.hideProgress();
		}
	}
}
