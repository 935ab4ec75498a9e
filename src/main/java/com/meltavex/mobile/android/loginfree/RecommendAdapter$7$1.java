/*
 * UI-thread step run from RecommendAdapter$7.onAddCancelled. It shows the "successfully added"
 * toast, sets friendState to 3 so the button shows the added text disabled, and redraws the list.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class RecommendAdapter$7$1 implements Runnable {
    private RecommendAdapter$7 owner;

    RecommendAdapter$7$1(RecommendAdapter$7 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.rr_utils_account_friends_successful_added), true);
        this.owner.item.friendState = 3;
        this.owner.adapter.notifyDataSetChanged();
    }
}
