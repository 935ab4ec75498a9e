/*
 * Location listener created by startLocating. On a fix it first passes coordinates, result and
 * code to setLocationState. If a pull-to-refresh is pending, it then reloads the nearby list,
 * giving its first flag as the forced-refresh value and the cache flag from the fix. Otherwise it
 * asks for geo info to resolve the city. Stop, failure and timeout cause no change in the UI.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsHomeNewFragment$4 implements BaseLocationImpl.LocateStatusListener {
	
	private LbsHomeNewFragment fragment;
	private boolean showLoadingFlag;
	private boolean finishFlag;
	
	LbsHomeNewFragment$4(LbsHomeNewFragment fragment1,boolean showLoadingFlag1, boolean finishFlag1){
		fragment = fragment1;
		showLoadingFlag = showLoadingFlag1;
		finishFlag = finishFlag1;
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onLocateSuccess(long lon, long lat,
			JsonObject jsonObject, int code, boolean cache,
			boolean success) {
		fragment.setLocationState(lon, lat, jsonObject, code, success);
		if (fragment.refreshPending) {
			fragment.loadNearbyData(showLoadingFlag, finishFlag, cache);
		} else {
			fragment.requestGeoInfo(lat, lon, code, jsonObject);
		}
	}

	@Override
	public final void onTimeout() {
	}

}
