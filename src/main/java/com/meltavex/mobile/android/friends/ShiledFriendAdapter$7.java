/*
 * Image callback for one avatar view that remembers the requested url and the view. When a bitmap
 * arrives it posts a ShiledFriendAdapter$7$1 to the main handler to display it. Failures do
 * nothing, so the view keeps its current image.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ShiledFriendAdapter$7 extends ImageLoader$TagResponse {
	private ShiledFriendAdapter adapter;
	final ImageView view;
	private String text;

	ShiledFriendAdapter$7(ShiledFriendAdapter adapter,String url,String text,ImageView view){
		super(url);
		this.text = text;
		this.view = view;
	}
	@Override
	public final void onFailed() {
	}

	private void showIfCurrent(Bitmap bitmap, String theUrl) {
		if (theUrl.equals(text) && theUrl.equals(view.getTag())
				&& bitmap != null) {
			RenrenApplication.getMainHandler().post(new ShiledFriendAdapter$7$1(this,bitmap));
		}
	}

	@Override
	protected final void onBitmap(Bitmap bitmap, Object tag) {
		String theUrl = (String)tag;
		// The bitmap is shown only if the tag matches both the requested url and the view's
		// current tag, which loadAvatar resets on every bind. This way a reused row that now shows
		// another user drops the older image.
		if (theUrl.equals(text) && theUrl.equals(view.getTag())
				 && bitmap != null) {
			RenrenApplication.getMainHandler().post(new ShiledFriendAdapter$7$1(this,bitmap));
		}
	}
}
