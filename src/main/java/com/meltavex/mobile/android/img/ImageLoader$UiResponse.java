package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.lang.ref.WeakReference;

/**
 * Generic UI response. You should use this as an anonymous class and implements {@link #onBitmap(Bitmap)}. Unless the current thread id is 0, the callback
 * is posted to the given view, or to the main handler of the application if no view was given.
 * 
 */
public abstract class ImageLoader$UiResponse implements ImageLoader$Response {
	private static long nextId = 0;
	private WeakReference viewRef = null;

	public ImageLoader$UiResponse() {
		this(null);
	}

	@Deprecated
	public ImageLoader$UiResponse(final View view) {
		// Held weakly so a pending image does not keep the view alive.
		this.viewRef = (view != null ? new WeakReference(view) : null);
	}

	/**
	 * Callback with given bitmap.
	 * 
	 * @param bitmap Valid bitmap.
	 */
	public abstract void onBitmap(Bitmap bitmap);

	/**
	 * Delivers the bitmap to {@link #onBitmap(Bitmap)}.
	 * 
	 * @param bitmap Valid bitmap.
	 */
	@Override
	public final void onSuccess(final Bitmap bitmap) {
		// Only a thread whose id is 0 calls onBitmap directly; all others post it.
		if (Thread.currentThread().getId() == 0) {
			onBitmap(bitmap);
		} else {
			View view = (viewRef == null ? null : (View) viewRef.get());
			Runnable r = new Runnable() {

				@Override
				public void run() {
					onBitmap(bitmap);
				}
			};
			// A collected or absent view falls back to the application's main handler.
			if (view == null) {
				RenrenApplication.getMainHandler().post(r);
			} else {
				view.post(r);
			}
		}
	}
}
