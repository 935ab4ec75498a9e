/*
 * Refreshes the owning fragment's comments when a push broadcast names that fragment's source id;
 * the fragment registers it for the rtpush action.
 */
package com.meltavex.mobile.android.comment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseCommentFragment$1 extends BroadcastReceiver {
    
    private BaseCommentFragment fragment;
    
    BaseCommentFragment$1(BaseCommentFragment  baseCommentFragment) {
        this.fragment=baseCommentFragment;
   }
    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        String sourceid = "Source id: " + this.fragment.sourceId;
        String str = intent.getStringExtra("source_id");

        if (str != null && !str.isEmpty())
        // push过来的source_id为空时不刷新
        {
            try {
                // A source_id of "42" refreshes a fragment whose sourceId is 42, "43" returns, and
                // text such as "abc" throws NumberFormatException, which the catch turns into a
                // return.
                if (Long.valueOf(str) != this.fragment.sourceId) {
                    return;
                }

            } catch (Exception e) {
                return;
            }
           this.fragment.refresh2();
        }
    }
}
