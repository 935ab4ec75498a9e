/*
 * Deferred task that, when run, puts the bitmap captured at construction into the owner's image
 * view.
 */
package com.meltavex.mobile.android.profile;

import android.graphics.Bitmap;

class ImageViewUpdateRunnable implements Runnable {

	private ProfileContentFragment$25 owner;
	/**
	 * Bitmap to display, held unchanged from construction until run.
	 */
	private Bitmap bitmap1;
	
	ImageViewUpdateRunnable(ProfileContentFragment$25 owner, Bitmap b) {
		this.owner = owner;
		this.bitmap1 = b;
	}
	
	@Override
	public void run() {
		owner.imageView.setImageBitmap(bitmap1);
	}}
