/*
 * Makes draw a no-op when the drawable has no bitmap or its bitmap has been recycled, because
 * Android's Canvas throws when asked to draw a recycled Bitmap. Only the no-argument constructor
 * and the (Resources, Bitmap) constructor are public; the rest are private.
 */
package com.meltavex.mobile.android.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * BitmapDrawable that skips drawing when its Bitmap has been recycled.
 */
class SafeBitmapDrawable extends BitmapDrawable {
	@Deprecated
	public SafeBitmapDrawable() {
		super();
	}

	private SafeBitmapDrawable(Resources res) {
		super(res);
	}

	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	private SafeBitmapDrawable(Resources res, InputStream is) {
		super(res, is);
	}

	private SafeBitmapDrawable(Resources res, String filepath) {
		super(res, filepath);
	}

	@Deprecated
	private SafeBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	@Deprecated
	private SafeBitmapDrawable(InputStream is) {
		super(is);
	}

	@Deprecated
	private SafeBitmapDrawable(String filepath) {
		super(filepath);
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap b = getBitmap();
		if (b != null && !b.isRecycled()) {
			super.draw(canvas);
		}
	}
}
