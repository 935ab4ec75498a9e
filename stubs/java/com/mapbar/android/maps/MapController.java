package com.mapbar.android.maps;

/** Stand-in for the maps library's MapController: a(GeoPoint) moves to a point, b(GeoPoint) sets the centre, a(int) the zoom. */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Moves to the point; the stand-in has no animation, so it is centred at once. */
	public void a(GeoPoint point) {
		b(point);
	}

	public void b(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public int a(int zoomLevel) {
		mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}
}
