package com.mapbar.android.maps;

import android.graphics.Point;

/**
 * Stand-in for the maps library's Projection: maps micro-degrees to the view's pixels around the map
 * centre, 256 * 2^zoom pixels to 360 degrees on both axes.
 */
public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerMicroDegree() {
		return 256d * (1 << mapView.zoom) / 360e6;
	}

	public Point a(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.c();
		double scale = pixelsPerMicroDegree();
		out.x = mapView.getWidth() / 2 + (int) Math.round((point.b() - center.b()) * scale);
		out.y = mapView.getHeight() / 2 - (int) Math.round((point.a() - center.a()) * scale);
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.c();
		double scale = pixelsPerMicroDegree();
		return new GeoPoint(center.a() - (int) Math.round((y - mapView.getHeight() / 2) / scale),
				center.b() + (int) Math.round((x - mapView.getWidth() / 2) / scale));
	}
}
