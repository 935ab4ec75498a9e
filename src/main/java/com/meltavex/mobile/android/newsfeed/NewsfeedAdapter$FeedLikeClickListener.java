/*
 * Wraps the shared broadcasting like listener so that the adapter passed in redraws its rows after
 * each tap.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.Activity;
import android.view.View;

import com.meltavex.mobile.android.like.BroadcastLikeClickListener;
import com.meltavex.mobile.android.like.LikeData;

/**
 * Likes or unlikes a feed item, tells the other screens (broadcast) and redraws the list.
 */
class NewsfeedAdapter$FeedLikeClickListener extends BroadcastLikeClickListener {
    private final NewsfeedAdapter adapter;

    NewsfeedAdapter$FeedLikeClickListener(Activity activity, LikeData likeData, NewsfeedAdapter adapter) {
        super(likeData, activity);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the redraw reflects whatever the base listener has already
        // changed.
        super.onClick(v);
        adapter.notifyDataSetChanged();
    }
}
