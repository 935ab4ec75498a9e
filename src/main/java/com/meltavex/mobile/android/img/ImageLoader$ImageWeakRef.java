/*
 * Weak reference to a decoded bitmap, tagged with the identity of its request. The collector may
 * clear it as soon as no strong reference to the bitmap remains, and it is then enqueued on the
 * given queue.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class ImageLoader$ImageWeakRef extends WeakReference {

	final ImageLoader$BitmapInformation info;

	public ImageLoader$ImageWeakRef(final ImageLoader$Request request, final Bitmap bitmap, final ReferenceQueue q) {
		super(bitmap, q);
		if (!ImageLoader.assertionsDisabled && request == null) {
			throw new AssertionError();
		}
		if (!ImageLoader.assertionsDisabled && bitmap == null) {
			throw new AssertionError();
		}
		info = new ImageLoader$BitmapInformation(request);
	}

	/**
	 * getBitmap:(获取图片). <br/>
	 */
	public final Bitmap getBitmap() {
		Bitmap b = (Bitmap) this.get();
		// A recycled bitmap is reported as absent, exactly like a cleared reference.
		if (b == null || b.isRecycled()) {
			return null;
		}
		return b;
	}
}
