package com.mapbar.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's MapView. It fetches no tiles: it fills a plain background and
 * draws its overlays (e()) at their projected points; a tap goes to the overlays from the top down.
 * b() is the controller, c() the centre, f() the projection.
 */
public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 1, MAX_ZOOM = 18;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/** The key of the map service, which the stand-in does not need. */
	public MapView(Context context, String key) {
		super(context);
		setWillNotDraw(false);
	}

	public MapController b() {
		return controller;
	}

	public GeoPoint c() {
		return center;
	}

	public List<Overlay> e() {
		return overlays;
	}

	public Projection f() {
		return projection;
	}

	/** The stand-in shows no zoom buttons. */
	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.a(canvas, this, true);
			overlay.a(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch but the lift is swallowed, and each lift is taken as a tap, so dragging
		// neither pans nor zooms this stub, unlike the library's MapView, which pans with the
		// finger.
		if (ev.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		GeoPoint point = projection.fromPixels((int) ev.getX(), (int) ev.getY());
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).a(point, this)) {
				break;
			}
		}
		invalidate();
		return true;
	}
}
