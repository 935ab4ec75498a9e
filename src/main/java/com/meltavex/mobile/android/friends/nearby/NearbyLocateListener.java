/*
 * Receives the outcome of one locateAndLoad call. On success it sends the reported location object
 * to ServiceProvider.getLocateResult. LocateResponseListener then handles the reply, reading this
 * listener's fragment and refresh flag. Stop and timeout only hide the fragment's progress.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 定位服务请求的回调
 *
 */
class NearbyLocateListener implements BaseLocationImpl.LocateStatusListener {
	final NearbyUsersFragement fragment;
	final boolean refresh;

	NearbyLocateListener(final NearbyUsersFragement fragment,
			final boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public final void onFailure() {

		// A failed, timed-out or cancelled locate only hides progress; no request is sent and no tip is
		// shown.
		this.fragment.hideProgress();
	}

	@Override
	public final void onLocateSuccess(final long lat, final long lon,
			final JsonObject locationString, final int type,
			final boolean valid, final boolean successful) {
		ServiceProvider.getLocateResult(locationString.toJsonString(), new LocateResponseListener(this));
	}

	@Override
	public final void onStop() {

		this.fragment.hideProgress();
	}

	@Override
	public final void onTimeout() {

		this.fragment.hideProgress();
	}
}
