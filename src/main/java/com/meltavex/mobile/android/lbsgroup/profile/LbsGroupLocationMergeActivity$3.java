/*
 * Image-loader response for the group head. However the request ends, with a bitmap, a null bitmap
 * or a failure, it calls showHeadMarker, which adds a new head marker to the map; a null bitmap
 * there means the default head image.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class LbsGroupLocationMergeActivity$3 extends ImageLoader$TagResponse {
	
	private LbsGroupLocationMergeActivity activity;
	
	LbsGroupLocationMergeActivity$3(LbsGroupLocationMergeActivity lbsGroupLocationMergeActivity, String head) {
		super(head);
		activity = lbsGroupLocationMergeActivity;
	}
	
	private void showHead(Bitmap bitmap) {

		if (bitmap == null) {
			LbsGroupLocationMergeActivity.showHeadMarker(activity, null);
		} else {
			Log.d("Hito", "Map groupHead Successed");
			LbsGroupLocationMergeActivity.showHeadMarker(activity, bitmap);
		}
	}

	@Override
	public final void onFailed() {
		// A failure still adds a marker with the default head, in addition to the one
		// loadGroupHead added before the request.
		Log.d("Hito", "Map groupHead Failed");
		LbsGroupLocationMergeActivity.showHeadMarker(activity, null);
	}

	@Override
	protected final void onBitmap(Bitmap bitmap, Object imageParameter) {
		if (bitmap == null) {
			LbsGroupLocationMergeActivity.showHeadMarker(activity, null);
		} else {
			Log.d("Hito", "Map groupHead Successed");
			LbsGroupLocationMergeActivity.showHeadMarker(activity, bitmap);
		}
	}
}
