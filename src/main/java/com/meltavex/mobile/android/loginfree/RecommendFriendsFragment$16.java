/*
 * Dismisses the fragment's popupWindow only when it exists and is showing, so repeated taps, or a
 * popup never created, do nothing.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.View;

/**
 * Cancel of the profile popup: closes it without saving.
 */
class RecommendFriendsFragment$16 implements View.OnClickListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$16(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
