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
		LocationCache.save(fix(2 * 60 * 60 * 1000L, 30246500, 120146900), context, true);
		assertFalse(LocationCache.getInstance(context).valid);
		LocationCache.save(fix(0, 255000000L, 120146900), context, false);
		assertFalse(LocationCache.getInstance(context).valid);
	}

	@Test
	public void anUpdateTimeAfterNowCountsAsNone() {
		long now = System.currentTimeMillis();
		assertEquals(0, LocationCache.getUpdateTime(context, "events", now));
		LocationCache.saveUpdateTime(context, "events", now - 1000);
		assertEquals(now - 1000, LocationCache.getUpdateTime(context, "events", now));
		LocationCache.saveUpdateTime(context, "events", now + 60000);
		assertEquals(0, LocationCache.getUpdateTime(context, "events", now));
	}
}
