/*
 * Response whose success and failure callbacks both return at once, ignoring any bitmap passed in.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

class ImageLoader$SyncResponse implements ImageLoader$Response {
	private boolean done;
	private Bitmap result;

	private ImageLoader$SyncResponse() {
	}

	@Override
	public final void onFailed() {
		return;
	}

	@Override
	public final void onSuccess(final Bitmap bmp) {
		return;
	}
}
