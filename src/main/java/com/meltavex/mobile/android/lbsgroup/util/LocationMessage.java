/*
 * Picks the most recent cached fix from the GPS and network providers without starting any
 * location updates; the LocationManager is fetched once in the constructor and reused by every
 * getLocation call.
 */
package com.meltavex.mobile.android.lbsgroup.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, for the group lists that only need a rough one: the newest of
 * the GPS and network providers' last fixes, or null when neither has one.
 */
public class LocationMessage {
	private final LocationManager locationManager;

	public LocationMessage(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLocation() {
		Location best = null;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				Location fix = locationManager.getLastKnownLocation(provider);
				// The newer fix wins: a GPS fix at time 1000 and a network fix at 5000 return the
				// network one. On equal times the GPS fix, read first, is kept.
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			} catch (IllegalArgumentException | SecurityException e) {
				// the provider is missing or not allowed: try the other one
			}
		}
		return best;
	}
}
