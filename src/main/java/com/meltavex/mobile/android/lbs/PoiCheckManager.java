/*
 * Sends a POI activity-notice request and handles its reply. The synchronized entry point hands
 * the request to ServiceProvider only while the static isChecking flag is clear, and the inner
 * PoiCheckResponse callback clears that flag when a reply arrives, so a new check goes out only
 * after the previous reply. A successful reply is broadcast with its count. For automatic checks
 * that ask for it, the returned GPS position is also saved to LocationCache.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class PoiCheckManager {

	public static boolean isChecking = false;
	private static boolean pending;

	/**
	 * The method is synchronized on the class, so only one caller at a time can test and set
	 * isChecking. A request is sent only when none is in flight and there are usable coordinates
	 * or poiInfo.
	 */
	public synchronized static void checkPoiActivityNotice(long latitude,
			long longitude, int placeId, JsonObject poiInfo, Context context,
			boolean manualRequest, boolean cacheLocation) {
		Methods.recordEvent(null,
				"==checkActivityNotice===" + manualRequest);
		// An outer instance is created only because the response class is a non-static inner
		// class; the response is built even when no request follows.
		PoiCheckResponse response = new PoiCheckManager().new PoiCheckResponse(
				context, manualRequest, cacheLocation);
		if (!isChecking
				&& ((latitude != 255000000L && longitude != 255000000L) || poiInfo != null)) {
			isChecking = true;
			Methods.recordEvent(null,
					"==check activity notice===" + manualRequest);
			ServiceProvider.requestPoiActivityNotice(poiInfo, longitude, latitude, placeId, response, false);
		}
	}

	class PoiCheckResponse implements INetResponse {

		private Context context;
		private boolean manualRequest;
		private boolean cacheLocation;

		public PoiCheckResponse(Context context, boolean manualRequest,
				boolean cacheLocation) {
			this.context = context;
			this.manualRequest = manualRequest;
			this.cacheLocation = cacheLocation;
			Methods.recordEvent(null, "=== new response ==" + manualRequest);
		}

		@Override
		public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
			if (jsonValue != null && jsonValue instanceof JsonObject) {
				JsonObject jsonObject = (JsonObject) jsonValue;
				// The count is broadcast and pending is cleared only when handleErrorCode, called
				// with false, returns true.
				if (Methods.handleErrorCode((JsonObject) jsonValue,false)) {
					int count = (int) jsonObject.getNumber("count");

					Methods.recordEvent(null,
							"==============check notice ok========="
									+ manualRequest);

					Intent intent = new Intent(
							"com.meltavex.mobile.android.desktop.poiActivity");
					intent.putExtra("count", count);
					context.sendBroadcast(intent);
					pending = false;
					// Only automatic checks with cacheLocation set write the cache; a missing
					// lat_gps or lon_gps falls back to 255000000L, the same value the entry point
					// rejects.
					if (!manualRequest && cacheLocation) {
						LocationCache cache = new LocationCache();
						cache.updateTime = System.currentTimeMillis();
						cache.latitude = jsonObject.getNum("lat_gps", 255000000L);
						cache.longitude = jsonObject.getNum("lon_gps", 255000000L);
						cache.needToDeflect = (int) jsonObject.getNumber("need2deflect");
						LocationCache.save(cache, context, true);
					}
				}
			}

			// The flag is cleared for every reply, including null, non-object or rejected ones, so
			// the next check can be sent.
			isChecking = false;

		}

	}
}
