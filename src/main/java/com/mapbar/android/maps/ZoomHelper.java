/*
 * Animates a one-step map zoom by drawing a bitmap snapshot of the map, scaled about the zoom
 * point, over the map's own rendering. zoomTo (and zoomAt, which wraps it) captures the snapshot
 * if none exists, sets the new map status, and starts a 500 ms linear ScaleAnimation in
 * animationSet. draw is then called each frame: it samples animationSet into the shared
 * transformation, hands the result to the PixelConverter, and paints the bitmap through that
 * matrix. Once the scale ends and the map is loaded, draw appends a 300 ms fade; when that ends it
 * recycles the bitmap and clears the snapshot, which makes isIdle true again.
 */
package com.mapbar.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import java.util.ArrayList;

class ZoomHelper {
	/**
	 * Holds what one zoom run is drawn from: the captured map bitmap (null if capture failed), the
	 * zoom point in the bitmap's own pixel space, the geo point under that zoom point, and the map
	 * status at capture time, which is the base for every zoom ratio.
	 */
	static class Snapshot {
		public Bitmap bitmap;
		
		public final float[] screenPoint = new float[2];
		
		public GeoPoint center;

		public com.mapbar.map.MapStatus mapStatus;

		private Snapshot() {
		}
	}
	
	/**
	 * Filled from animationSet on each frame; its matrix is the scale currently shown, so a new
	 * zoom issued mid-animation starts from it rather than from 1.
	 */
	private final Transformation transformation = new Transformation();
    private final AnimationSet animationSet = new AnimationSet(false);
    private final Paint paint = new Paint();
    private final MapController mapController;
    private final MapView mapView;
    private ZoomHelper.Snapshot snapshot = null;
    /**
     * Set once the scale has ended and the fade has been appended; the next time the set ends,
     * draw discards the snapshot.
     */
    private boolean fadingOut = false;
    /**
     * Long.MAX_VALUE means no render is pending; draw requests one render after the time passes,
     * then resets it.
     */
    private long endTime = Long.MAX_VALUE;
	/**
	 * originX, originY and zoomLevel are set only while pendingCenter is true and feed the
	 * pixel-to-map formulas, in E6 units divided by 10.
	 */
	private int originX;
	private int originY;
	/**
	 * zoomAt sets these to twice the zoom point, so the formulas treat that point as the view
	 * center.
	 */
	private int viewWidth = 300;
	private int viewHeight = 300;
	private int zoomLevel;
	private boolean pendingCenter = false;
	/**
	 * Every snapshot bitmap created is kept here so recycleBitmaps can free it before the next
	 * capture.
	 */
	private ArrayList bitmaps = new ArrayList();
	private OnZoomChangeListener zoomListener;
    
	ZoomHelper(MapView mapView, MapController mapController) {
		new Point();
		this.mapView = mapView;
		this.mapController = null;
		paint.setFilterBitmap(true);
	}
	
	/**
	 * The factor comes from from.scaleTo(to) when to is lower than from, and otherwise from the
	 * reciprocal of to.scaleTo(from); for example, a scaleTo result of 2 gives either 2 or 0.5.
	 */
	private static float zoomRatio(com.mapbar.map.MapStatus from, com.mapbar.map.MapStatus to) {
		return (to.isLowerThan(from)) ? 
				from.scaleTo(to) : 1.0f / to.scaleTo(from);
	}
	
	/**
	 * Integer math that multiplies before it divides: px=200, viewWidth=300, lonSpan=1000 and
	 * scaleWidth=100 give 50*1000/100 = 500 map units east of originX.
	 */
	private int pixelToMapX(int px) {
		return (px - viewWidth / 2) * ZoomSpan.lonSpan(zoomLevel) / mapView.scaleWidth + originX;
	}

	/**
	 * Subtracted because screen y grows downward while latitude grows upward.
	 */
	private int pixelToMapY(int py) {
		return originY - (py - viewHeight / 2) * ZoomSpan.latSpan(zoomLevel) / mapView.scaleHeight;
	}
	
	/**
	 * Same conversion as pixelToMapX/Y; the result is multiplied by 10 to return to E6 units,
	 * because the origin was stored as E6/10.
	 */
	private Point toGeoPoint(int x, int y) {
		Point pt = new Point();
		pt.x = (x - viewWidth / 2) * ZoomSpan.lonSpan(zoomLevel) / mapView.scaleWidth + originX;
		pt.x *= 10;
		pt.y = originY - (y - viewHeight / 2) * ZoomSpan.latSpan(zoomLevel) / mapView.scaleHeight;
		pt.y *= 10;
		return pt;
	}

	/**
	 * Gives the projection the sampled matrix, the ratio from the current status to the
	 * snapshot's, and the snapshot's geo center and anchor point, so that pixel conversions match
	 * what draw paints.
	 */
	private void applyTransformation(long now, PixelConverter pc) {
		animationSet.getTransformation(now, transformation);
		pc.setTransform(transformation.getMatrix(), zoomRatio(mapView.getMapStatus(), snapshot.mapStatus),
				snapshot.center, snapshot.screenPoint[0], snapshot.screenPoint[1]);
	}
	
	/**
	 * Same sequence as zoomTo but with a caller-chosen target status; when animate is false it
	 * requests a render at once instead of scheduling one through endTime.
	 */
	private boolean startZoomAt(com.mapbar.map.MapStatus tourView, boolean animate, int x, int y) {
		if (snapshot == null) {
			recycleBitmaps();
			Snapshot snapshot = new Snapshot();
			try {
				Bitmap bmp = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.RGB_565);
				snapshot.bitmap = bmp;
				bitmaps.add(bmp);
				Canvas c2 = new Canvas(bmp);
				c2.drawColor((int) AnimationUtils.currentAnimationTimeMillis());
				mapView.drawMap(c2);
			} catch (OutOfMemoryError e) {
				// the snapshot is kept without a bitmap
			} catch (Exception e2) {
				// the snapshot is kept without a bitmap
			}
			// Recorded before setMapStatus, so later ratios measure the change since capture.
			snapshot.mapStatus = mapView.getMapStatus();
			// Resets the matrix to identity, so a fresh snapshot starts at scale 1.
			transformation.clear();
			this.snapshot = snapshot;
		}
		
		PixelConverter pc = (PixelConverter) mapView.getProjection();
		snapshot.center = pc.fromPixels(x, y);
		snapshot.screenPoint[0] = x;
		snapshot.screenPoint[1] = y;
		Matrix inverted = new Matrix();
		// Maps the touch point through the inverse of the current scale into bitmap coordinates;
		// with a 2x scale about (0,0), a touch at (200,100) becomes (100,50).
		if (!transformation.getMatrix().invert(inverted)) {
			String str = "Singular matrix " + transformation.getMatrix();
		}
		
		inverted.mapPoints(snapshot.screenPoint);
		
		// move the map so that the zoom point becomes its center, in map units
		if (pendingCenter) {
			originX = snapshot.center.getLongitudeE6() / 10;
			originY = snapshot.center.getLatitudeE6() / 10;
			zoomLevel = tourView.getZoomLevel();
			pendingCenter = false;
			
			// With viewWidth/2 equal to the zoom x, this yields origin + (mapWidth/2 -
			// x)*span/scale; when the zoom point is already the map center, the new center is the
			// zoom point itself.
			int centerX = mapView.getMapWidth() / 2;
			int centerY = mapView.getMapHeight() / 2;
			
			Point geo = new Point();
			geo.x = (centerX - viewWidth / 2) * ZoomSpan.lonSpan(zoomLevel) / mapView.scaleWidth + originX;
			geo.x *= 10;

            geo.y = originY - (centerY - viewHeight / 2) * ZoomSpan.latSpan(zoomLevel) / mapView.scaleHeight;
            geo.y *= 10;

			mapView.setMapCenter(geo);
		}

		mapView.setMapStatus(tourView);
		if (zoomListener != null) {
		    tourView.getZoomLevel();
		    zoomListener.onZoomChange();
		}
		
		// After the status change, scrolls so that the geo point captured under (x,y) lands back
		// under (x,y).
		if (x != mapView.getWidth() / 2 || y != mapView.getHeight() / 2) {
			Point screenPt = pc.toPixels(snapshot.center, null, false);
			mapView.scrollBy(screenPt.x - x, screenPt.y - y);
		}

		// mapRadius(1) reads the scale currently shown, so the new animation runs from there to
		// the full ratio since capture and repeated taps continue smoothly.
		float ratio = transformation.getMatrix().mapRadius(1.0f);
		float ratio2 = zoomRatio(snapshot.mapStatus, mapView.getMapStatus());
		ScaleAnimation a = new ScaleAnimation(ratio, ratio2, ratio, ratio2,
				snapshot.screenPoint[0], snapshot.screenPoint[1]);
		a.setFillAfter(true);
		a.setDuration(500);
		// initialize is needed before getTransformation can be used; the float pivots are absolute
		// pixels, so the zero sizes do not affect them.
		a.initialize(0, 0, 0, 0);
		a.startNow();
		a.setInterpolator(new LinearInterpolator());

		fadingOut = false;
		// Dropping any queued fade leaves only the new scale running.
		animationSet.getAnimations().clear();
		animationSet.addAnimation(a);
		// Applied at once so the projection matches the new status before the next frame.
		applyTransformation(AnimationUtils.currentAnimationTimeMillis(), pc);

		if (animate) {
			// 100 ms after the 500 ms scale, draw asks for a fresh render.
			endTime = AnimationUtils.currentAnimationTimeMillis() + 600L;
		} else {
			mapView.requestRender();
		}

		return true;
	}
	
	/**
	 * Builds the same 500 ms scale from the shown scale to the full ratio as zoomTo does,
	 * replacing whatever the set held.
	 */
	private void startScaleAnimation() {
		float ratio = transformation.getMatrix().mapRadius(1.0f);
		float ratio2 = zoomRatio(snapshot.mapStatus, mapView.getMapStatus());
		ScaleAnimation scaleAnimation = new ScaleAnimation(ratio, ratio2, ratio, ratio2,
				snapshot.screenPoint[0], snapshot.screenPoint[1]);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(500);
		scaleAnimation.initialize(0, 0, 0, 0);
		scaleAnimation.startNow();
		scaleAnimation.setInterpolator(new LinearInterpolator());
		fadingOut = false;
		animationSet.getAnimations().clear();
		animationSet.addAnimation(scaleAnimation);
	}

	/**
	 * Added without clearing the set, so the scale's fill-after stays applied while alpha goes
	 * from 1 to 0.
	 */
	private void startFadeAnimation() {
		AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
		a.setFillAfter(true);
		a.setDuration(300);
		a.initialize(0, 0, 0, 0);
		a.startNow();
		animationSet.addAnimation(a);
	}

	private void recycleBitmaps() {
		// Walks backward so remove(i) never shifts an index not yet visited; a failure on one item
		// skips only that item.
		for (int i = bitmaps.size() - 1; i >= 0; --i) {
			try {
				Bitmap bmp = (Bitmap) bitmaps.get(i);
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
				bitmaps.remove(i);
			} catch (Exception ex) {
			}
		}
		// Empties the list even if some remove threw.
		bitmaps.clear();
	}

	private void captureSnapshot() {
		recycleBitmaps();
		Snapshot snapshot = new Snapshot();
		try {
			Bitmap bmp = Bitmap.createBitmap(mapView.getWidth(),
					mapView.getHeight(), Bitmap.Config.RGB_565);
			snapshot.bitmap = bmp;
			bitmaps.add(bmp);
			Canvas c2 = new Canvas(bmp);
			c2.drawColor((int) AnimationUtils.currentAnimationTimeMillis());
			mapView.drawMap(c2);
		} catch (OutOfMemoryError e) {
			// the snapshot is kept without a bitmap
		} catch (Exception e2) {
			// the snapshot is kept without a bitmap
		}
		snapshot.mapStatus = mapView.getMapStatus();
		transformation.clear(); 
		this.snapshot = snapshot;
	}

	/**
	 * Drops the snapshot without stopping animationSet; draw then returns false and isIdle reports
	 * true.
	 */
	final void reset() {
		recycleBitmaps();
		snapshot = null;
	}

	public final void setZoomListener(OnZoomChangeListener listener) {
	    zoomListener = listener;
	}
	
	/**
	 * Always zooms in with animation; for example, x=240 and y=400 give viewWidth 480 and
	 * viewHeight 800.
	 */
	final boolean zoomAt(int x, int y) {
		viewWidth = x << 1;
		viewHeight = y << 1;
		pendingCenter = true;
		return zoomTo(true, true, x, y);
	}

	/**
	 * Returns false when there is no snapshot, after the fade finishes, or while the scale is done
	 * but the map has not loaded; otherwise returns true to keep frames coming.
	 */
	final boolean draw(Canvas c, long time) {
		if (snapshot == null) {
			return false;
		}
        PixelConverter pc = (PixelConverter) mapView.getProjection();

		if (!isIdle()) {
			// Flat fill for areas the scaled-down bitmap no longer covers.
			c.drawARGB(255, 229, 221, 220);
		}
		if (time > endTime) {
		    mapView.requestRender();
			endTime = Long.MAX_VALUE;
		}
		applyTransformation(time, pc);

		// Alpha is 1 during the scale, so the bitmap is opaque (255) until the fade lowers it.
		int alpha = (int) (transformation.getAlpha() * 255.0f);
		paint.setAlpha(alpha);
		c.save();
		c.concat(transformation.getMatrix());
		
		Bitmap bitmap = snapshot.bitmap;
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				c.drawBitmap(bitmap, 0.0f, 0.0f, paint);
			} catch (Exception ex) {
			}
		}
		c.restore();
		if (animationSet.hasEnded()) {
			if (fadingOut) {
				// The fade has finished: free the bitmap, forget the snapshot and restore an
				// untransformed projection.
				animationSet.getAnimations().clear();
				Bitmap bmp2 = snapshot.bitmap;
				if (bmp2 != null && !bmp2.isRecycled()) {
					try {
						bmp2.recycle();
					} catch (Exception e) {
					}
				}
				snapshot = null;
				fadingOut = false;
				pc.clearTransform();
				return false;
			} else {
				// The fade starts only once the real map is loaded; otherwise the scaled bitmap
				// stays held by fill-after and this check repeats on the next draw.
				if (mapView.isMapLoaded()) {
					fadingOut = true;
		            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
		            a.setFillAfter(true);
		            a.setDuration(300);
		            a.initialize(0, 0, 0, 0);
		            a.startNow();
		            animationSet.addAnimation(a);
				} else {
					mapView.renderer.repaint();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rejects the step when the status has no further level or the new level would exceed the max
	 * zoom, clearing pendingCenter so a failed zoomAt does not recenter a later zoom.
	 */
	final boolean zoomTo(boolean isZoomIn, boolean animate, int x, int y) {
		com.mapbar.map.MapStatus status = mapView.getMapStatus();
		com.mapbar.map.MapStatus newStatus;
		if (isZoomIn) {
			newStatus = status.zoomedIn();
		} else {
			newStatus = status.zoomedOut();
		}
		
		if (newStatus != null && newStatus.getZoomLevel() <= mapView.getMaxZoomLevel()) {
			// A snapshot that already exists is reused, so zooms issued mid-animation keep scaling
			// the same bitmap.
			if (snapshot == null) {
				captureSnapshot();
			}
			
			PixelConverter pc = (PixelConverter) mapView.getProjection();
			snapshot.center = pc.fromPixels(x, y);
			snapshot.screenPoint[0] = x;
			snapshot.screenPoint[1] = y;
			Matrix inverted = new Matrix();
			if (!transformation.getMatrix().invert(inverted)) {
			    String str = "Singular matrix " + transformation.getMatrix();
			}
			
			inverted.mapPoints(snapshot.screenPoint);

			// move the map so that the zoom point becomes its center, in map units
			if (pendingCenter) {
				originX = snapshot.center.getLongitudeE6() / 10;
				originY = snapshot.center.getLatitudeE6() / 10;
				zoomLevel = newStatus.getZoomLevel();
				pendingCenter = false;
				
				int centerX = mapView.getMapWidth() / 2;
				int centerY = mapView.getMapHeight() / 2;
				
				Point geo = new Point();
				geo.x = (centerX - viewWidth / 2) * ZoomSpan.lonSpan(zoomLevel) / mapView.scaleWidth + originX;
				geo.x *= 10;

                geo.y = originY - (centerY - viewHeight / 2) * ZoomSpan.latSpan(zoomLevel) / mapView.scaleHeight;
                geo.y *= 10;

                mapView.setMapCenter(geo);
            }

			mapView.setMapStatus(newStatus);
            if (zoomListener != null) {
                newStatus.getZoomLevel();
                zoomListener.onZoomChange();
            }
			if (x != mapView.getWidth() / 2 || y != mapView.getHeight() / 2) {
				Point screenPt = pc.toPixels(snapshot.center, null, false);
				mapView.scrollBy(screenPt.x - x, screenPt.y - y);
			}

			float ratio = transformation.getMatrix().mapRadius(1.0f);
			float ratio2 = zoomRatio(snapshot.mapStatus, mapView.getMapStatus());
			ScaleAnimation a = new ScaleAnimation(ratio, ratio2, ratio, ratio2,
	                snapshot.screenPoint[0], snapshot.screenPoint[1]);
	        a.setFillAfter(true);
	        a.setDuration(500);
	        a.initialize(0, 0, 0, 0);
	        a.startNow();
	        a.setInterpolator(new LinearInterpolator());

	        fadingOut = false;
	        animationSet.getAnimations().clear();
	        animationSet.addAnimation(a);
	        applyTransformation(AnimationUtils.currentAnimationTimeMillis(), pc);

	        // Unlike startZoomAt, the render request is always scheduled here.
	        endTime = (AnimationUtils.currentAnimationTimeMillis() + 600L);

	        return true;
		} else {
			pendingCenter = false;
		}
		return false;
	}

	/**
	 * Fading counts as idle, so a new zoom may start over a fading snapshot.
	 */
	final boolean isIdle() {
		return (snapshot == null) || (fadingOut) || (animationSet.hasEnded());
	}
}
