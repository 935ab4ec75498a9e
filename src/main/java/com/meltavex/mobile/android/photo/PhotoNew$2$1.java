/*
 * Runnable that makes the bottom bar visible and plays the show animation, unless touch is
 * disabled. A bar that is already visible is left alone, so the animation is not replayed.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;

class PhotoNew$2$1 implements Runnable {
	
	private PhotoNew$2 owner;
	PhotoNew$2$1(PhotoNew$2 owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (!owner.photo.touchDisabled && owner.photo.bottomBar.getVisibility() != View.VISIBLE) {
			owner.photo.bottomBar.setVisibility(View.VISIBLE);
			owner.photo.bottomBar.startAnimation(AnimationUtils.loadAnimation(owner.photo, R.anim.photo_view_show));
		}
	}
}
