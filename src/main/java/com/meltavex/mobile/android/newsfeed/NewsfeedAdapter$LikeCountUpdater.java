/*
 * Updates the count label after each like change, reading the count from the base class once the
 * base has applied the change.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.Activity;
import android.widget.TextView;

import com.meltavex.mobile.android.like.AbsLikeUiUpdater;
import com.meltavex.mobile.android.like.LikeData;

/**
 * Shows the like count next to the like button; a count of 0 shows no number.
 */
class NewsfeedAdapter$LikeCountUpdater extends AbsLikeUiUpdater {

    NewsfeedAdapter$LikeCountUpdater(LikeData likeData, TextView countText, Activity activity) {
        super(likeData, countText, activity);
    }

    @Override
    public void setLiked(boolean isLiked) {
        super.setLiked(isLiked);
        // Read before posting, so the Runnable shows the count as of this call. Example: a count
        // of 3 shows "3"; a count of 0 or less leaves the label empty.
        final int count = getCount();
        runOnUiThread(new Runnable() {
            public void run() {
                ((TextView) getView()).setText(count > 0 ? String.valueOf(count) : "");
            }
        });
    }
}
