/*
 * Receives an ad image from the image loader. It posts the bitmap to the application's main
 * handler, so the cache update and the adapter refresh happen on the UI thread. On a failed load
 * it does nothing, and that ad stays out of bitmapCache.
 */
package com.meltavex.mobile.android.ui.effect;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class WatermaskLayout$2 extends ImageLoader$TagResponse {
	final String url;
	final WatermaskLayout layout;

	WatermaskLayout$2(WatermaskLayout layout, String tag, String url) {
		super(tag);
		this.layout = layout;
		this.url = url;
	}

	private void postBitmap(final Bitmap bitmap) {
		RenrenApplication.getMainHandler().post(new WatermaskLayout$2$1(this, bitmap));
	}

	@Override
	protected final void onBitmap(Bitmap bitmap, Object tag) {
		this.postBitmap(bitmap);
	}

	@Override
	public final void onFailed() {
	}
}
