package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

/**
 * This interface provides necessary callbacks for an image loader. Note, the callbacks might be invoked within a background thread(see
 * {@link ImageLoader$UiResponse}).
 * 
 */
public interface ImageLoader$Response {
	/**
	 * May be called on a loader worker thread, or on the caller's thread for a memory hit.
	 */
	public void onSuccess(Bitmap bitmap);

	public void onFailed();
}
