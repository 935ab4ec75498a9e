/*
 * Base click handler for like buttons that keeps the LikeData it acts on, for subclasses to read
 * through getLikeData.
 */
package com.meltavex.mobile.android.like;

import android.view.View;

public abstract class AbsLikeClickListener implements View.OnClickListener {

    LikeData likeData;

    /**
     * Rejects a null likeData, so getLikeData and subclasses can rely on a non-null value.
     */
    public AbsLikeClickListener(LikeData likeData) {
        if (likeData == null) {
            throw new IllegalArgumentException("likeData should not be null");
        }
        this.likeData = likeData;
    }

    public final LikeData getLikeData() {
        return likeData;
    }

}
