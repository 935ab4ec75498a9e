/*
 * Extends the like click with a system broadcast of the new like state, which
 * LikeBroadcastReceiver instances pick up.
 */
package com.meltavex.mobile.android.like;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class BroadcastLikeClickListener extends LikeClickListener {

    private Context context;
    public BroadcastLikeClickListener(LikeData likeData, Context context) {
        super(likeData);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Runs first so the extras below carry the state and count after this click has flipped
        // them.
        super.onClick(v);
        // A null context skips the broadcast; the like itself has already been toggled.
        if (context != null) {
            // The action and extra keys must match the constants in LikeBroadcastReceiver, or
            // receivers ignore the broadcast.
            Intent intent = new Intent("com.meltavex.mobile.android.LIKE_CHANGE_ACTION");
            LikeData likeData = getLikeData();
            intent.putExtra("like.gid", likeData.getGid());
            intent.putExtra("like.isLiked", likeData.isLiked());
            intent.putExtra("like.count", likeData.getCount());
            context.sendBroadcast(intent);
        }
    }
    
}
