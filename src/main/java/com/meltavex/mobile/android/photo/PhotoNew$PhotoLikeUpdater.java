/*
 * Like-state updater tied to one photo position. setLiked first lets AbsLikeUiUpdater record the
 * new state, then schedules PhotoNew$PhotoLikeUpdater$1 through runOnUiThread to refresh the
 * publisher's like button.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;

import com.meltavex.mobile.android.like.AbsLikeUiUpdater;
import com.meltavex.mobile.android.like.LikeData;

public class PhotoNew$PhotoLikeUpdater extends AbsLikeUiUpdater {
	final PhotoNew photoNew;
    /**
     * This field is not final, and the UI runnable reads it when it runs, not when setLiked is
     * called.
     */
    int position;

    public PhotoNew$PhotoLikeUpdater(PhotoNew photoNew, int position, LikeData likeData, Activity activity) {
		// The superclass receives null as its second argument.
		super(likeData, null, activity);
		this.photoNew = photoNew;
		this.position = position;
    }

    @Override
    public final void setLiked(boolean isLiked) {
        super.setLiked(isLiked);
        runOnUiThread(new PhotoNew$PhotoLikeUpdater$1(this));
    }
}
