/*
 * Positive-button handler for the add-friends notice dialog built in WelcomeActivity: it opens the
 * recommend-friends fragment in a resizable host activity and passes an entry-point code in the
 * extras.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;
import android.os.Bundle;

import com.meltavex.mobile.android.ui.base.CommonResizeActivity;

class WelcomeActivity$6 implements DialogInterface.OnClickListener {
    private WelcomeActivity activity;

    WelcomeActivity$6(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle extras = new Bundle();
        // where 表示用户从哪进入推荐好友界面
        extras.putInt("where", 3);
        // 直接跳转至推荐好友
        CommonResizeActivity.launchFragment(this.activity, RecommendFriendsFragment.class, null,
                extras, -1, true, false, -1);
    }
}
