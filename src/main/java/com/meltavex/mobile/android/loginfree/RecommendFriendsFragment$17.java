/*
 * Clears the fragment's refreshing flag when the wait dialog is cancelled, so a later
 * toggleWaitDialog(fragment.refreshing) does not open it again.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;

/**
 * Cancelling the phone-book wait dialog ends the loading state.
 */
class RecommendFriendsFragment$17 implements DialogInterface.OnCancelListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$17(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.refreshing = false;
    }
}
