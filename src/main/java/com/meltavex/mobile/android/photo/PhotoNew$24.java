/*
 * Runnable that plays the loading dismiss animation and sets the loading view to GONE. It is
 * skipped when the view is already GONE, so repeated posts have no visible effect.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;

class PhotoNew$24 implements Runnable {
	
	private PhotoNew photo;
	PhotoNew$24(PhotoNew photo){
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
