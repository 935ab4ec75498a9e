package com.mapbar.android.maps;

import android.graphics.drawable.Drawable;

/** Stand-in for the maps library's OverlayItem: a point with a title (a()), a snippet (b()) and an optional marker. */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String a() {
		return title;
	}

	public String b() {
		return snippet;
	}

	public GeoPoint c() {
		return point;
	}

	/** The item's own marker for the given state set, null when it has none. */
	public Drawable a(int stateBitset) {
		return marker;
	}

	public void a(Drawable marker) {
		this.marker = marker;
	}
}
