/*
 * Runnable that applies a finished photo load to the activity according to code. Code -1 finishes
 * the initial load and shows the photos. Code 0 updates the adapter at the stored index and clears
 * loadingPrev. Code 1 updates the adapter at 0 and clears loadingNext. Any other code does
 * nothing.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;

import java.util.List;

class PhotoNew$2 implements java.lang.Runnable {
	
	private List photoList;
	private List idList;
	private int code;
	private int index;
	final PhotoNew photo;
	PhotoNew$2(PhotoNew photo,int code,List photoList,List idList,int index){
		this.photo = photo;
		this.code = code;
		this.photoList = photoList;
		this.idList = idList;
		this.index = index;
	}
	@Override
	public void run() {
		switch (code) {
		case -1:
			// The loading view is faded out here only when there is no transition image.
			if (photo.transitionImage == null) {
				photo.loadingView.startAnimation(AnimationUtils.loadAnimation(photo, R.anim.photo_loading_dismiss));
				photo.loadingView.setVisibility(View.GONE);
			}
			// The bottom bar appears half a second later through a nested runnable, which skips it
			// if touch has been disabled in the meantime.
			photo.bottomBar.postDelayed(new PhotoNew$2$1(this), 500);
			photo.showPhotos();
			final String string = "request current success, currentHead=" + photo.mPicsData.loadedCount + ",currentTail=" + photo.mPicsData.totalCount;
			break;
		case 0:
			// 正常获取
			photo.updateAdapter(index, photoList, idList, code);
			// The flag is cleared only after the adapter has taken the new items.
			photo.loadingPrev = false;

			final String string2 = "request Head success, currentHead=" + photo.mPicsData.loadedCount;
			break;
		case 1:
			// 正常获取
			photo.updateAdapter(0, photoList, idList, code);
			photo.loadingNext = false;

			final String string3 = "request Tail success, currentTail="+ photo.mPicsData.totalCount;
			break;
		}
	}
}
