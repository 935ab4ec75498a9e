/*
 * Swaps the visible panel: numberFrame goes, noNumberLayout shows, and focus moves to verifyEdit
 * so the code can be typed at once.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.View;

/**
 * "Dialled" button of the number panel: the number panel gives way to the verify-code panel.
 */
class RecommendFriendsFragment$8 implements View.OnClickListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$8(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.numberFrame.setVisibility(View.GONE);
        fragment.noNumberLayout.setVisibility(View.VISIBLE);
        fragment.verifyEdit.requestFocus();
    }
}
