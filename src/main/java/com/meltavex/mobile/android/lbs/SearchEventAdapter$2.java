/*
 * Image-load callback for one row thumbnail. When the loader delivers a bitmap, it checks that the
 * bitmap is still wanted and posts it to the main thread. Failures do nothing, so the cleared
 * image stays in place.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class SearchEventAdapter$2 extends ImageLoader$TagResponse{
	private SearchEventAdapter adapter;
	private String url;
	final android.widget.ImageView target;

	SearchEventAdapter$2(SearchEventAdapter adapter, String tag, String url, ImageView target)
	{
		super(tag);
		this.url = url;
		this.target = target;
	}

	private void postBitmapIfMatch(Bitmap bitmap, String tag) {
		if ((tag.equals(this.url)) && (tag.equals(this.target.getTag())) && (bitmap != null)) {
			RenrenApplication.getMainHandler().post(new SearchEventAdapter$2$1(this, bitmap));
		}
	}

	@Override
	public final void onFailed() {
	}

	@Override
	protected final void onBitmap(Bitmap bitmap, Object tag) {
		// A tag that is not a String throws ClassCastException here.
		String url = (String) tag;
		// The tag must equal both this request's url and the ImageView's current tag. A recycled
		// row now showing another url is skipped, and a null bitmap is dropped.
		if ((url.equals(this.url)) && (url.equals(this.target.getTag())) && (bitmap != null)) {
			RenrenApplication.getMainHandler().post(new SearchEventAdapter$2$1(this, bitmap));
		}
	}
}
