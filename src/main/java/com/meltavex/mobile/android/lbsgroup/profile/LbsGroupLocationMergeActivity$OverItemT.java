/*
 * One-item Mapbar overlay that shows a single marker drawable at a point. The constructor passes
 * a(marker) to the base constructor, wraps the coordinates and tag in one OverlayItem, then calls
 * the base b() and a(OverlayItem) in that order. The item getters read that one-element list, and
 * drawing runs the base draw before a(marker).
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/* 在地图上显示单个marker的图层 */
class LbsGroupLocationMergeActivity$OverItemT extends ItemizedOverlay {

	/**
	 * Holds exactly one item, added in the constructor; nothing else adds or removes, so a()
	 * returns 1 and a(int) accepts only 0.
	 */
	private List items = new ArrayList();

	private Drawable marker;

	private double latitude = 2.55E8;

	private double longitude = 2.55E8;

	private String tag;
	
	private LbsGroupLocationMergeActivity owner;

	public LbsGroupLocationMergeActivity$OverItemT(LbsGroupLocationMergeActivity activity, Drawable marker, double latitude, double longitude,
			String tag) {
		super(a(marker));
		this.marker = marker;

		this.latitude = latitude;

		this.longitude = longitude;
		// Coordinates are cast to int with no scaling, so callers must pass values already in
		// GeoPoint's integer units.
		GeoPoint point = new GeoPoint((int) this.latitude, (int) this.longitude);

		String text = "OverItem: " + this.latitude + " " + this.longitude;

		items.add(new OverlayItem(point, tag, ""));

		b();

		a((OverlayItem) items.get(0));
	}

	/**
	 * 返回item数量。
	 * 
	 * @return int
	 */
	@Override
	public final int a() {
		return items.size();
	}

	/**
	 * 返回指定位置的item。
	 * 
	 * @param position
	 *            int
	 * @return OverlayItem
	 */
	@Override
	protected final OverlayItem a(int position) {
		return (OverlayItem) items.get(position);
	}

	/**
	 * 绘制图层。
	 * 
	 * @param canvas
	 *            Canvas 画布。
	 * @param mapView
	 *            MapView 地图控件。
	 * @param shadow
	 *            boolean
	 */
	@Override
	public final void a(Canvas canvas, MapView mapView, boolean shadow) {
		super.a(canvas, mapView, shadow);
		a(marker);
	}

	@Override
	protected final boolean d(int index) {
		return super.d(index);
	}
}
