/*
 * Turns an asynchronous location lookup into a blocking call: compute starts locator.locate and
 * waits on lock until a callback sets done. onLocateSuccess takes the first usable coordinate pair
 * from the GPS entry, then the network entry, then the reported fix. If none is usable, it sends
 * the raw locate JSON to the server and onResponse finishes the job. onFailure, onTimeout and
 * onResponse all set done and notify, so every path releases the waiting thread. The same
 * LocationResult instance is filled and returned on every call.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.util.Pair;

import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class LocationLoader extends LockThread implements 
                  BaseLocationImpl.LocateStatusListener,INetResponse {
	
	private LocationResult locationResult = new LocationResult();
	private BaseLocationImpl locator = null;
	private Object lock = new Object();
	/**
	 * Guarded by lock and set before the wait is released, so a notify that comes before wait is
	 * not lost.
	 */
	private boolean done = false;
	public LocationLoader(BaseLocationImpl l) {
		super();
		this.locator = l;
	}
	
	
	/**
	 * Reads only the first element of the array and returns null when the array is missing or
	 * empty. Values must be integer strings, or Long.valueOf throws NumberFormatException.
	 */
	private static Pair parseLocation(JsonObject jObject, String arrKey, String latKey, String lonKey) {
		final JsonArray locationArray = jObject.getJsonArray(arrKey);
		Pair pair = null;
		if (locationArray != null && locationArray.size() != 0) {
			JsonObject[] array = new JsonObject[locationArray.size()];
			locationArray.copyInto(array);
			JsonObject jsonObject = array[0];
			long lat = Long.valueOf(jsonObject.getString(latKey));
			long lon = Long.valueOf(jsonObject.getString(lonKey));
			pair = new Pair(lat, lon);
		}
		return pair;
	}	
	
	/**
	 * A value of 255000000 on either axis counts as unusable: success becomes false and the
	 * earlier latitude and longitude stay. A pair such as (1000, 2000) is stored and returns true.
	 */
	private boolean setLatLon(long lat, long lon) {
		if(lat!=255000000 && lon!=255000000){
			locationResult.latitude = lat;
			locationResult.longitude = lon;
			locationResult.success = true;
		}
		else
			locationResult.success = false;
		L.info("set latlon(%d, %d):%b", lat, lon, locationResult.success);
		return locationResult.success;
	}	
	
	private LocationResult locateOnce() {
		synchronized(lock) {
			// done is cleared before locate, which may call back before wait is reached; in that
			// case the while loop skips waiting.
			done = false;
		}
		this.locator.locate(false, this);
		synchronized(lock) {
			// An interrupt ends the wait early, and the result is returned as it stands.
			try {
				while (!done) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				/* Do nothing */
			}
		}
		
		return locationResult;
	}	

	@Override
	public final Object compute(Object input) {
		return this.locateOnce();
	}
	
	@Override
	public final void onFailure() {
		synchronized(lock) {
			done = true;
			lock.notifyAll();
		}
	}
	
	@Override
	public final void onLocateSuccess(long lat, long lon, JsonObject locateObject,
			int checkSum, boolean isAddedFaved, boolean isWUM) {
		ArrayList<Pair> locations = new ArrayList<Pair>(3);
		Pair gps = parseLocation(locateObject, "gps_location", "gps_lat", "gps_lon");
		Pair network = parseLocation(locateObject, "network_location", "network_lat", "network_lon");
		if (gps != null) {
			locations.add(gps);
		}
		if (network != null) {
			locations.add(network);
		}
		
		locations.add(new Pair(lat, lon));
		//Try to figure a valid lat/lon with iterating locations
		for (Pair location : locations) {
			boolean set = setLatLon((Long)location.first, (Long)location.second);
			if(set)
				break;
		}
        L.info("after locate:%s", locationResult.toString());
		if(!locationResult.success){
			  ServiceProvider.getLocateResult(locateObject.toJsonString(), this);
		}
		else{
			synchronized(lock) {
				done = true;
				lock.notifyAll();
			}
		}
	}
	

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		final Pair data = Methods.parseResult(response);
		if (!(Boolean) data.first || data.second == null) {
			locationResult.success = false;
		}else{
			locationResult.success = true;
			// Degrees are scaled to millionths, so 31.5 becomes 31500000; setLatLon then decides
			// success and can override the true set above.
			setLatLon((long) (1.0E6 * ((JsonObject) data.second)
					.getDouble("latitude")),
					(long) (1.0E6 * ((JsonObject) data.second)
					.getDouble("longitude")));
		}
		synchronized(lock) {
			done = true;
			lock.notifyAll();
		}
	}

	
	@Override
	public final void onTimeout() {
		synchronized(lock) {
			done = true;
			lock.notifyAll();
		}
	}
	
	@Override
	public final void onStop() {
	}	
}
