/*
 * Extends the base like updater so that a like change also sets the button's selected state,
 * posted through runOnUiThread so the view is changed on the main thread whatever thread calls
 * setLiked.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.Activity;
import android.view.View;

import com.meltavex.mobile.android.like.AbsLikeUiUpdater;
import com.meltavex.mobile.android.like.LikeData;

/**
 * Shows the liked state on the like button: selected while liked.
 */
class NewsfeedAdapter$LikeButtonUpdater extends AbsLikeUiUpdater {

    NewsfeedAdapter$LikeButtonUpdater(LikeData likeData, View button, Activity activity) {
        super(likeData, button, activity);
    }

    @Override
    public void setLiked(final boolean isLiked) {
        // The base class records the state first; the view change is queued after it.
        super.setLiked(isLiked);
        runOnUiThread(new Runnable() {
            public void run() {
                getView().setSelected(isLiked);
            }
        });
    }
}
