package com.mapbar.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's ItemizedOverlay. Subclasses give the count (a()) and the items
 * (a(int)); b() takes them in. Each item's marker (or the default marker) is drawn with its bounds
 * at the item's projected point; a tap inside a marker goes to d(index).
 */
public abstract class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private int focusedIndex = -1;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Bounds the marker so that its bottom centre is on the point, and returns it. */
	protected static Drawable a(Drawable marker) {
		if (marker != null) {
			int width = marker.getIntrinsicWidth(), height = marker.getIntrinsicHeight();
			marker.setBounds(-width / 2, -height, width - width / 2, 0);
		}
		return marker;
	}

	/** Draws the drawable with its bounds shifted to (x, y). */
	protected static void a(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		if (drawable == null || shadow) {
			return;
		}
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}

	public abstract int a();

	protected abstract OverlayItem a(int index);

	protected final void b() {
		items.clear();
		int count = a();
		for (int i = 0; i < count; i++) {
			items.add(a(i));
		}
		focusedIndex = -1;
	}

	protected void b(int index) {
		focusedIndex = index;
	}

	public final OverlayItem c(int index) {
		return items.get(index);
	}

	/** Takes a tap on the item at index; true when it is handled. */
	protected boolean d(int index) {
		return false;
	}

	public void a(OverlayItem item) {
		focusedIndex = items.indexOf(item);
	}

	private Drawable markerOf(OverlayItem item) {
		Drawable marker = item.a(0);
		return marker != null ? marker : defaultMarker;
	}

	@Override
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.f();
		Point point = new Point();
		for (OverlayItem item : items) {
			projection.a(item.c(), point);
			a(canvas, markerOf(item), point.x, point.y, shadow);
		}
	}

	@Override
	public boolean a(GeoPoint tap, MapView mapView) {
		Projection projection = mapView.f();
		Point at = projection.a(tap, null), point = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Drawable marker = markerOf(items.get(i));
			if (marker == null) {
				continue;
			}
			projection.a(items.get(i).c(), point);
			Rect bounds = marker.getBounds();
			if (bounds.contains(at.x - point.x, at.y - point.y)) {
				focusedIndex = i;
				return d(i);
			}
		}
		return false;
	}
}
