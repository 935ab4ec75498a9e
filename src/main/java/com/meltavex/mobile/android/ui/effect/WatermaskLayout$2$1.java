/*
 * Runs on the main thread: it stores a downloaded ad bitmap in the layout's cache under its url,
 * then refreshes the adapter so ad items rebind with the image.
 */
package com.meltavex.mobile.android.ui.effect;

import android.graphics.Bitmap;

class WatermaskLayout$2$1 implements Runnable {
	private WatermaskLayout$2 owner;
	private Bitmap bitmap;

	WatermaskLayout$2$1(WatermaskLayout$2 owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.owner.layout.bitmapCache.put(this.owner.url, this.bitmap);
		if (this.owner.layout.adapter != null) {
			this.owner.layout.adapter.notifyDataSetChanged();
		}

	}
}
