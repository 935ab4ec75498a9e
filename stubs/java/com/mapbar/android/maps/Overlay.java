package com.mapbar.android.maps;

import android.graphics.Canvas;

/** Stand-in for the maps library's Overlay: a() draws it over the map, a(GeoPoint, MapView) takes a tap. */
public abstract class Overlay {
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean a(GeoPoint point, MapView mapView) {
		return false;
	}
}
