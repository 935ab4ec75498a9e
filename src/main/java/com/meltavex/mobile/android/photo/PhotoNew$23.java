/*
 * Runnable that fades out and hides the loading view. When the view is already gone it does
 * nothing, so the dismiss animation never plays twice.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;

class PhotoNew$23 implements Runnable {
	
	private PhotoNew photo;
	PhotoNew$23(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void run() {
		if (photo.loadingView.getVisibility() != View.GONE) {
			photo.loadingView.startAnimation(AnimationUtils.loadAnimation(
					photo, R.anim.photo_loading_dismiss));
			photo.loadingView.setVisibility(View.GONE);
		}
	}
}
