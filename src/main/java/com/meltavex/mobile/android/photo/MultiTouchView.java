/*
 * Draws its bitmap through an image matrix that layoutImage rebuilds from scratch after every
 * change: new bitmap, view size, turn, pinch or drag. Each touch event goes to the scale detector
 * for zoom; when zoomed in, a single pointer pans. The parent may intercept touches only at the
 * fitted size. Bitmap, turns, zoom and pan are the state the matrix is built from.
 */
package com.meltavex.mobile.android.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * One page of the image viewer: shows a bitmap fitted to the view, zooms it with two fingers
 * (between the fitted size and four times that), pans it with one, and turns it by quarter turns.
 */
public class MultiTouchView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private Bitmap bitmap;
	private int quarterTurns;
	/**
	 * zoom multiplies the fitted scale and stays in [1, 4]; panX and panY are pixel offsets of the
	 * image centre from the view centre.
	 */
	private float zoom = 1f, panX, panY, lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public MultiTouchView(Context context) {
		this(context, null);
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type lets setImageMatrix alone decide placement.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: zoom 3 and a pinch factor of 1.5 give 4.5, clamped to 4.
				zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				layoutImage();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		// A new bitmap starts fitted and centred; the turn count is kept.
		zoom = 1f;
		panX = panY = 0;
		super.setImageBitmap(bm);
		layoutImage();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Adds times quarter turns to the right. */
	public void rotate(int times) {
		// Example: 3 turns plus 1 gives 0, back to upright.
		quarterTurns = (quarterTurns + times) % 4;
		layoutImage();
	}

	public void rotateRight() {
		rotate(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Panning applies only with one pointer and only while zoomed in.
		if (event.getPointerCount() == 1 && zoom > 1f) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				panX += event.getX() - lastX;
				panY += event.getY() - lastY;
				layoutImage();
			}
			// The last point is stored on every such event, so the next move adds only the step
			// since then.
			lastX = event.getX();
			lastY = event.getY();
		}
		// At the fitted size the pager gets the swipe.
		getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
		return true;
	}

	/** Turns the bitmap about its centre, fits it in the view, then applies zoom and a pan kept inside the edges. */
	private void layoutImage() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Matrix matrix = new Matrix();
		// Turning about the bitmap centre and then mapping its rect gives the turned size: a 400
		// by 300 bitmap with one quarter turn has bounds 300 wide and 400 tall.
		matrix.postRotate(90 * quarterTurns, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(bounds);
		// Scale that fits the turned image in the view, times zoom. Example: a 1080 by 1920 view
		// and 300 by 400 bounds give min(3.6, 4.8) = 3.6 at zoom 1.
		float fit = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height()) * zoom;
		// How far the centre may move before an edge comes inside the view, or 0 when the scaled
		// image is smaller. At zoom 2, fit 7.2 makes the width 2160, so maxPanX is (2160 - 1080) /
		// 2 = 540.
		float maxPanX = Math.max(0, (bounds.width() * fit - getWidth()) / 2);
		float maxPanY = Math.max(0, (bounds.height() * fit - getHeight()) / 2);
		panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
		panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
		// Moves the turned centre to the origin, scales there, then places it at the view centre
		// plus the pan.
		matrix.postTranslate(-bounds.centerX(), -bounds.centerY());
		matrix.postScale(fit, fit);
		matrix.postTranslate(getWidth() / 2f + panX, getHeight() / 2f + panY);
		setImageMatrix(matrix);
	}
}
