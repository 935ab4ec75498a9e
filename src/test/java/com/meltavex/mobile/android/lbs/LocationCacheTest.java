/*
 * Exercises LocationCache, which keeps one stored position and per-key update times for the app,
 * and LbsBaseFragment.updateLocation, which feeds server positions into it. Positions are written
 * with save and read back with getInstance, whose valid flag depends on how old the position is
 * and whether its latitude is a known one. Robolectric gives each test a fresh application, so
 * nothing saved by one test is seen by the next.
 */
package com.meltavex.mobile.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationCacheTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a position taken age milliseconds ago; needToDeflect is set to 1 so that the round
	 * trip can show it is kept.
	 */
	private static LocationCache fix(long age, long lat, long lon) {
		LocationCache cache = new LocationCache();
		cache.updateTime = System.currentTimeMillis() - age;
		cache.latitude = lat;
		cache.longitude = lon;
		cache.needToDeflect = 1;
		return cache;
	}

	@Test
	public void aFreshKnownFixIsValidAndKeepsItsValues() {
		LocationCache.save(fix(1000, 30246500, 120146900), context, false);
		LocationCache cache = LocationCache.getInstance(context);
		assertTrue(cache.valid);
		assertEquals(30246500, cache.latitude);
		assertEquals(1, cache.needToDeflect);
	}

	@Test
	public void anOldOrUnknownFixIsNotValid() {
		// A position two hours old (7,200,000 ms) reads back as not valid.
		LocationCache.save(fix(2 * 60 * 60 * 1000L, 30246500, 120146900), context, true);
		assertFalse(LocationCache.getInstance(context).valid);
		// A latitude of 255000000 is treated as unknown: even a position taken just now reads back
		// as not valid.
		LocationCache.save(fix(0, 255000000L, 120146900), context, false);
		assertFalse(LocationCache.getInstance(context).valid);
	}

	@Test
	public void anUpdateTimeAfterNowCountsAsNone() {
		long now = System.currentTimeMillis();
		// With nothing saved under the key yet, the stored time reads as 0.
		assertEquals(0, LocationCache.getUpdateTime(context, "events", now));
		LocationCache.saveUpdateTime(context, "events", now - 1000);
		assertEquals(now - 1000, LocationCache.getUpdateTime(context, "events", now));
		LocationCache.saveUpdateTime(context, "events", now + 60000);
		// A saved time one minute past now is ignored and reads as 0, the same as no saved time.
		assertEquals(0, LocationCache.getUpdateTime(context, "events", now));
	}

	/** A page keeps the first known position the server sends and caches it once; unknown positions change nothing. */
	@Test
	public void aPageCachesOnlyItsFirstKnownFix() {
		LbsBaseFragment page = new LbsBaseFragment();
		// The page is never attached to an activity, so its activity field is set directly before
		// updateLocation runs.
		page.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
		com.meltavex.mobile.utils.json.JsonObject unknown = new com.meltavex.mobile.utils.json.JsonObject();
		unknown.put("lat_gps", 255000000L);
		unknown.put("lon_gps", 120146900L);
		page.updateLocation(unknown);
		// The page still takes the unknown latitude as its own lat; only the cache is left alone.
		assertEquals(255000000L, page.lat);
		assertFalse(LocationCache.getInstance(context).valid);
		com.meltavex.mobile.utils.json.JsonObject first = new com.meltavex.mobile.utils.json.JsonObject();
		first.put("lat_gps", 30246500L);
		first.put("lon_gps", 120146900L);
		first.put("need2deflect", 1L);
		page.updateLocation(first);
		assertEquals(30246500L, LocationCache.getInstance(context).latitude);
		com.meltavex.mobile.utils.json.JsonObject next = new com.meltavex.mobile.utils.json.JsonObject();
		next.put("lat_gps", 30274100L);
		next.put("lon_gps", 120155100L);
		page.updateLocation(next);
		assertEquals(30274100L, page.lat);
		// The later answer moves the page to 30274100, yet the cache keeps the first known
		// latitude, 30246500.
		assertEquals(30246500L, LocationCache.getInstance(context).latitude);
	}
}
