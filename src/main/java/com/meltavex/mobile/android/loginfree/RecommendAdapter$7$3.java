/*
 * UI-thread step for any result other than 1 in RecommendAdapter$7.onAddResult. It resets
 * friendState to 0 so the add button is enabled again, redraws, then shows the generic add-failure
 * toast.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class RecommendAdapter$7$3 implements Runnable {
    private RecommendAdapter$7 owner;

    RecommendAdapter$7$3(RecommendAdapter$7 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.item.friendState = 0;
        this.owner.adapter.notifyDataSetChanged();
        Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.rr_utils_account_friends_unfailed_add), true);
    }
}
