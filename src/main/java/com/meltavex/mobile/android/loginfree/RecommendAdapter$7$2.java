/*
 * UI-thread step for a result of 1 in RecommendAdapter$7.onAddResult. It shows the
 * waiting-for-confirmation toast and resets friendState to 0, so the add button is enabled again
 * after the redraw.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class RecommendAdapter$7$2 implements Runnable {
    private RecommendAdapter$7 owner;

    RecommendAdapter$7$2(RecommendAdapter$7 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.rr_utils_account_friends_waitting_confirm), true);
        this.owner.item.friendState = 0;
        this.owner.adapter.notifyDataSetChanged();
    }
}
