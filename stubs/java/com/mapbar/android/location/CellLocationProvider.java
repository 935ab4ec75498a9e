package com.mapbar.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Stand-in for the maps library's CellLocationProvider, over the platform's LocationManager:
 * a(listener) picks the provider (network when enabled, else GPS) and returns its name, a() starts
 * the updates to the listener, a(name) stops that provider's updates, b() stops all, c() drops the listener.
 */
public class CellLocationProvider {
	private final LocationManager locationManager;
	private LocationListener listener;
	private String provider;

	public CellLocationProvider(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public String a(LocationListener listener) {
		this.listener = listener;
		provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		return provider;
	}

	public void a() {
		if (listener != null && provider != null) {
			locationManager.requestLocationUpdates(provider, 0L, 0f, listener);
		}
	}

	public void a(String providerName) {
		if (listener != null && providerName != null && providerName.equals(provider)) {
			locationManager.removeUpdates(listener);
			provider = null;
		}
	}

	public void b() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
		}
	}

	public void c() {
		listener = null;
		provider = null;
	}
}
