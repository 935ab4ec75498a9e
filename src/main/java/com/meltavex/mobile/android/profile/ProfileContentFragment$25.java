/*
 * Image loader callback that shows a loaded bitmap in the ImageView given at construction, by
 * posting an ImageViewUpdateRunnable to the application's main handler.
 */
package com.meltavex.mobile.android.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

/**
 * Loader callback that shows the loaded bitmap in one given ImageView.
 */
class ProfileContentFragment$25 extends ImageLoader$TagResponse {

	private ProfileContentFragment fragment;
	/**
	 * The target view is fixed at construction, so each instance serves exactly one ImageView.
	 */
	final ImageView imageView;

	ProfileContentFragment$25(ProfileContentFragment profileContentFragment,
			String s, ImageView imageView1) {
		// s is handed to the TagResponse constructor unchanged.
		super(s);
		imageView = imageView1;
	}

	/**
	 * Posts the same runnable that onBitmap posts.
	 */
	private void postBitmap(Bitmap bitmap1) {
		RenrenApplication.getMainHandler().post(new ImageViewUpdateRunnable(this, bitmap1));
	}

	// 在主线程设置图片
	@Override
	protected final void onBitmap(Bitmap bitmap1, Object obj) {
		// Loader callbacks may arrive off the main thread, so the view update is posted to the
		// main handler.
		RenrenApplication.getMainHandler().post(new ImageViewUpdateRunnable(this, bitmap1));
	}

	/**
	 * On failure the ImageView keeps whatever it showed before.
	 */
	@Override
	public final void onFailed() {
	}

}
