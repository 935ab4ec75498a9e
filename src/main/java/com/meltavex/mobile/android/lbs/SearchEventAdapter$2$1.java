/*
 * Main-thread Runnable that sets a loaded bitmap on the ImageView held by the enclosing image
 * response.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

class SearchEventAdapter$2$1
	implements Runnable
{
	private Bitmap bitmap;
	private SearchEventAdapter$2 outer;

	SearchEventAdapter$2$1(SearchEventAdapter$2 response, Bitmap bitmap) {
		this.outer = response;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.outer.target.setImageBitmap(this.bitmap);
	}
}
