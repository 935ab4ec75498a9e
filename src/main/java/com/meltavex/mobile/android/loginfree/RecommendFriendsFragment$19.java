/*
 * Nulls the shared Variables.cachedTitle and cachedSubtitle when the login progress is cancelled.
 * The login reply compares its account with cachedTitle, so after a cancel that reply only hides
 * the progress.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;

import com.meltavex.mobile.android.utils.Variables;

/**
 * Cancelling the login progress drops the cached account, so a late reply logs nobody in.
 */
class RecommendFriendsFragment$19 implements DialogInterface.OnCancelListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$19(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Variables.cachedTitle = null;
        Variables.cachedSubtitle = null;
    }
}
