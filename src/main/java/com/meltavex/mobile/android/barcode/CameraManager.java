/*
 * Keeps one camera state per process, created by init and read by get. openDriver opens the
 * camera, attaches the preview surface, records the real preview size and starts the preview;
 * requestPreviewFrame then asks for frames one at a time. The framing rectangle is computed once
 * from the screen size and scaled into preview coordinates, which buildLuminanceSource uses to
 * crop each frame.
 */
package com.meltavex.mobile.android.barcode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera of the scan screen: opens it on a preview surface, hands single preview frames to a
 * callback, and knows the framing rectangle (on screen and in preview coordinates).
 */
final class CameraManager {
	private static CameraManager cameraManager;
	private final Point screenResolution;
	private Camera camera;
	private Point previewResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;

	static void init(Context context) {
		// Only the first call creates the instance; later contexts are ignored.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
		// Until the camera reports its preview size, preview coordinates equal screen coordinates.
		previewResolution = screenResolution;
	}

	/** Opens the camera on holder; false where the device has no camera. */
	boolean openDriver(SurfaceHolder holder) {
		if (camera == null) {
			try {
				// Camera.open throws a RuntimeException when the camera is in use or cannot be
				// connected, and returns null when there is no back-facing camera.
				camera = Camera.open();
			} catch (RuntimeException e) {
				camera = null;
			}
			if (camera == null) {
				return false;
			}
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				closeDriver();
				return false;
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			if (size != null) {
				previewResolution = new Point(size.width, size.height);
				// The cached preview rectangle was scaled for the old resolution, so it is rebuilt
				// on next use.
				framingRectInPreview = null;
			}
		}
		camera.startPreview();
		return true;
	}

	void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Asks for the next preview frame; false when no camera is open. */
	boolean requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera == null) {
			return false;
		}
		camera.setOneShotPreviewCallback(callback);
		return true;
	}

	/** The centred square, 5/8 of the screen's shorter side, in which codes are scanned. */
	Rect getFramingRect() {
		if (framingRect == null) {
			// Example: a 1080x1920 screen gives side 1080*5/8 = 675, left 202, top 622.
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = new Rect(getFramingRect());
			// Multiplying before dividing keeps integer precision; a 1280x720 preview scales left
			// 202 to 202*1280/1080 = 239.
			rect.left = rect.left * previewResolution.x / screenResolution.x;
			rect.right = rect.right * previewResolution.x / screenResolution.x;
			rect.top = rect.top * previewResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * previewResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/** The framing rectangle's part of a YUV preview frame. */
	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
		Rect rect = getFramingRectInPreview();
		return new PlanarYUVLuminanceSource(data, previewResolution.x, previewResolution.y,
				rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
