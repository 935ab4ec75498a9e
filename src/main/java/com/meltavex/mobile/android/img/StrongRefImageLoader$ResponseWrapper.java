/*
 * Wraps an ImageLoader$Response so that each successful bitmap first goes to the owning loader's
 * limits along with its request key. If the limits recycled the bitmap, the caller gets onFailed
 * instead; failures pass straight through.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.img.ImageLoader$Response;

class ResponseWrapper implements ImageLoader$Response {

	private ImageLoader$Response response;
	private StrongRefImageLoader loader;
	private String requestKey;

	public ResponseWrapper(StrongRefImageLoader loader, ImageLoader$Response response,
			String requestKey) {
		this.loader = loader;
		assert (response != null);
		this.response = response;
		this.requestKey = requestKey;
	}

	@Override
	public final void onFailed() {
		response.onFailed();
	}

	@Override
	public final void onSuccess(Bitmap bitmap) {
		loader.limits.onBitmapLoaded(bitmap, requestKey);
		if (bitmap.isRecycled()) {
			// The limits may have recycled the bitmap.
			onFailed();
		} else {
			response.onSuccess(bitmap);
		}
	}

}
