package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

/**
 * An implementation may recycle the bitmap it receives; ResponseWrapper then reports failure.
 */
interface Limits {

	/**
	 * Called with each loaded bitmap and the key of its request.
	 */
	void onBitmapLoaded(Bitmap bitmap, String requestKey);

}
