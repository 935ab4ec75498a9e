/*
 * Declares a callback that produces a bitmap and takes no arguments.
 */
package com.meltavex.mobile.android.img;

import android.graphics.Bitmap;

public interface ImageLoader$HttpImagePreprocessor {
	public Bitmap process();
}
