package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.utils.json.JsonObject;

public interface BaseLocationImpl$LocateStatusListener {
	/**
	 * The last flag is passed as notify by callers in BaseLocationImpl.
	 */
	public void onLocateSuccess(long latitude, long longitude, JsonObject poiJsoninfo, int errorCode, boolean isCache, boolean isActivity);

	public void onTimeout();

	public void onStop();

	public void onFailure();
}
