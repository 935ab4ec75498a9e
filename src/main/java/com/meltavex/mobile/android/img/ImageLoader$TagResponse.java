/*
 * Response that carries a caller-chosen tag and hands it, with each delivered bitmap, to the
 * subclass's onBitmap. Failure handling is left to subclasses.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

public abstract class ImageLoader$TagResponse implements ImageLoader$Response {
	private final Object tag;

	public ImageLoader$TagResponse(final Object tag) {
		super();
		this.tag = tag;
	}

	protected abstract void onBitmap(Bitmap bitmap, Object tag);

	@Override
	public final void onSuccess(final Bitmap bitmap) {
		this.onBitmap(bitmap, this.tag);
	}
}
