/*
 * Ties a GLSurfaceView to a GPUImageRenderer and keeps the current filter and bitmap on the UI
 * side. setImage and setFilter hand work to the renderer, which queues it for the GL thread, and
 * then ask the view to redraw. getBitmapWithFilterApplied builds a second renderer on an offscreen
 * PixelBuffer with the same filter and bitmap, then hands the filter back to the on-screen
 * renderer so it is rebuilt there.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

/**
 * Shows an image through a filter on a GLSurfaceView, and renders the filtered image offscreen into
 * a bitmap (after GPUImage for Android). The size of the last image set is kept for the filters.
 */
public class GPUImage {
	/**
	 * Static, so the size set by the last setImage on any instance is what getImageWidth and
	 * getImageHeight report.
	 */
	private static int imageWidth;
	private static int imageHeight;

	private final Context context;
	private final GPUImageRenderer renderer;
	private GLSurfaceView glSurfaceView;
	private GPUImageFilter filter;
	private Bitmap currentBitmap;

	public GPUImage(Context context) {
		this.context = context;
		filter = new GPUImageFilter();
		renderer = new GPUImageRenderer(filter, context);
	}

	public static int getImageWidth() {
		return imageWidth;
	}

	public static int getImageHeight() {
		return imageHeight;
	}

	/** Draws on the given view, rendering when the image or filter changes. */
	public final void setGLSurfaceView(GLSurfaceView view) {
		glSurfaceView = view;
		// The EGL client version has to be set before setRenderer, which starts the GL thread.
		view.setEGLContextClientVersion(2);
		view.setRenderer(renderer);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		view.requestRender();
	}

	private void requestRender() {
		if (glSurfaceView != null) {
			glSurfaceView.requestRender();
		}
	}

	public final GPUImageRenderer getRenderer() {
		return renderer;
	}

	public final void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		renderer.setFilter(filter);
		requestRender();
	}

	public final void setImage(Bitmap bitmap) {
		currentBitmap = bitmap;
		// A null bitmap leaves the stored size as it was, and the renderer ignores it.
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		}
		renderer.setBitmap(bitmap);
		requestRender();
	}

	/** The current image with the current filter applied, rendered in an offscreen pbuffer. */
	public final Bitmap getBitmapWithFilterApplied() {
		if (currentBitmap == null) {
			return null;
		}
		GPUImageRenderer offscreen = new GPUImageRenderer(filter, context);
		PixelBuffer buffer = new PixelBuffer(currentBitmap.getWidth(), currentBitmap.getHeight());
		try {
			buffer.setRenderer(offscreen);
			offscreen.setBitmap(currentBitmap);
			return buffer.getBitmap();
		} finally {
			offscreen.deleteImage();
			buffer.release();
			// destroy clears the filter's initialized flag, so the setFilter task queued next
			// finds it uninitialized and calls init again on the view's GL thread, rebuilding its
			// program there.
			filter.destroy();
			renderer.setFilter(filter);
			requestRender();
		}
	}
}
