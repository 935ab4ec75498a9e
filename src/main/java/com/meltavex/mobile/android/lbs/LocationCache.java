package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last known fix (micro-degrees, 255000000 when unknown, with its deflect flag and the time it
 * was taken), the city of the nearby home page and the once-a-day update times, kept in the
 * preferences.
 */
public class LocationCache {
	private static final String PREFS = "lbs_location_cache";
	/** A fix older than one hour is not answered from the cache. */
	private static final long VALID_MS = 60 * 60 * 1000L;

	public long updateTime;
	public long latitude = 255000000L;
	public long longitude = 255000000L;
	public int needToDeflect;
	/** Set by getInstance when the stored fix is known and younger than one hour. */
	public boolean valid;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static LocationCache getInstance(Context context) {
		SharedPreferences prefs = prefs(context);
		LocationCache cache = new LocationCache();
		cache.updateTime = prefs.getLong("time", 0L);
		cache.latitude = prefs.getLong("lat", 255000000L);
		cache.longitude = prefs.getLong("lon", 255000000L);
		cache.needToDeflect = prefs.getInt("deflect", 0);
		cache.valid = cache.latitude != 255000000L && cache.longitude != 255000000L
				&& System.currentTimeMillis() - cache.updateTime <= VALID_MS;
		return cache;
	}

	/**
	 * Stores the fix. fromBackground tells that it came from the background event check rather
	 * than from a page; both are kept the same way.
	 */
	public static void save(LocationCache cache, Context context, boolean fromBackground) {
		prefs(context).edit().putLong("time", cache.updateTime).putLong("lat", cache.latitude)
				.putLong("lon", cache.longitude).putInt("deflect", cache.needToDeflect).commit();
	}

	public static int getLocationCode(Context context) {
		return prefs(context).getInt("location_code", 0);
	}

	public static void saveLocationCode(Context context, int code) {
		prefs(context).edit().putInt("location_code", code).commit();
	}

	public static String getLocationId(Context context) {
		return prefs(context).getString("location_id", "0");
	}

	public static void saveLocationId(Context context, String id) {
		prefs(context).edit().putString("location_id", id).commit();
	}

	/** The time saved for mode; 0 when none is, or when it lies after now (the clock was set back). */
	public static long getUpdateTime(Context context, String mode, long now) {
		long time = prefs(context).getLong("update_" + mode, 0L);
		return time > now ? 0L : time;
	}

	public static void saveUpdateTime(Context context, String mode, long time) {
		prefs(context).edit().putLong("update_" + mode, time).commit();
	}
}
