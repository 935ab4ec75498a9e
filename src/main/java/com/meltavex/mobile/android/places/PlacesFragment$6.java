/*
 * Location callback for loadPlaces, in which only onLocated acts. It forwards the fix to the
 * owner, shows the wait text on the UI thread, and batches the activity count and friends count
 * requests in pendingRequests slots 0 and 1. Start, failure and cancel do nothing.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 定位状态的回调实现。
 */
class PlacesFragment$6 implements BaseLocationImpl$LocateStatusListener {
	final PlacesFragment owner;

	PlacesFragment$6(PlacesFragment parent) {
		this.owner = parent;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onLocated(long lat, long lon, JsonObject jsonObject,
			int loadingState, boolean hideloadImg, boolean isLocated) {
		owner.onLocated(lat, lon, jsonObject, loadingState, isLocated);
		owner.activity.runOnUiThread(new PlacesFragment$6$1(this));
		owner.pendingRequests[0] = owner.createLocationRequest();
		owner.pendingRequests[1] = owner.createPlacesRequest(hideloadImg);
		ServiceProvider.batchRun(owner.pendingRequests);
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onCancel() {
	}
}
