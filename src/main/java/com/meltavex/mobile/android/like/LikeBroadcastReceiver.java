/*
 * Applies like changes that other screens broadcast to one local LikeData. register attaches a
 * receiver to a host activity. onReceive updates the data only when the broadcast carries the same
 * gid and a liked state that differs from the local one.
 */
package com.meltavex.mobile.android.like;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meltavex.mobile.android.ui.base.BaseActivity;

public class LikeBroadcastReceiver extends BroadcastReceiver {

    private LikeData likeData;
    private LikeBroadcastReceiver(LikeData likeData) {
        this.likeData = likeData;
    }

    /**
     * Must match the action string used by BroadcastLikeClickListener.
     */
    private static String likeChangeAction = "com.meltavex.mobile.android.LIKE_CHANGE_ACTION";
    private static String extraGid = "like.gid";
    private static String extraIsLiked = "like.isLiked";
    private static String extraCount = "like.count";

    /**
     * 注册广播接收器
     * @param hostActivity
     * @param likeData
     * @return 
     */
    public static LikeBroadcastReceiver register(Activity hostActivity, LikeData likeData) {
        // Returns null, registering nothing, when the host is not a BaseActivity.
        if (!(hostActivity instanceof BaseActivity)) {
            String message = hostActivity.getClass().getName() + " is not instance of BaseActivity, LikeBroadcastReceiver.registerTo() failed";
            return null;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(likeChangeAction);
        LikeBroadcastReceiver likeBroadcastReceiver = new LikeBroadcastReceiver(likeData);
        hostActivity.registerReceiver(likeBroadcastReceiver, intentFilter);
        return likeBroadcastReceiver;
    }
    
    /**
     * Swaps the data that broadcasts update; passing null makes onReceive ignore everything.
     */
    public final void setLikeData(LikeData likeData) {
        this.likeData = likeData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each nested check must pass: data bound, gid present and equal, and liked extra present.
        // A missing isLiked extra means the broadcast is ignored, not treated as false.
        if (likeData != null) {
            String gid = intent.getStringExtra(extraGid);
            if (!TextUtils.isEmpty(gid)) {
                if (gid.equals(likeData.getGid())) {
                    if (intent.hasExtra(extraIsLiked)) {
                        boolean likeStateChanged = intent.getBooleanExtra(extraIsLiked, false);
                        // Applies nothing when the state already matches. If the local data is the
                        // same object the clicked listener just flipped, the change is not applied
                        // a second time.
                        if (likeStateChanged != likeData.isLiked()) {
                            // The count is set before the liked flag and only when supplied;
                            // otherwise the old count stays.
                            if (intent.hasExtra(extraCount)) {
                                likeData.setCount(intent.getIntExtra(extraCount, 0));
                            }
                            likeData.setLiked(likeStateChanged);
                        }
                    }
                }
            }
        }
    }
}
