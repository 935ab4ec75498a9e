/*
 * Per-item click handler for a row's add-friend button. A logged-out user gets a toast, and a
 * logged-in user without permission gets the fragment's popup. Otherwise
 * RecommendAdapter.addFriend starts the request for the captured item.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class RecommendAdapter$4 implements View.OnClickListener {
    
    private RecommendAdapter adapter;
    private LoginFreeItem item;

    RecommendAdapter$4(RecommendAdapter recommendAdapter, LoginFreeItem item) {
        adapter = recommendAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.isLoggedIn()) {
            Methods.showToast(adapter.activity.getResources().getString(R.string.login_free_add_friend_not_logined_toast),
                    false);
        } else if (!adapter.permitted) {
            ((RecommendFriendsFragment) adapter.fragment).showPopupWindow();
        } else {
            adapter.addFriend(this.item);
        }
    }
}
