/*
 * Click handler shared by each row's avatar, name, label, text and photo views. It only shows a
 * toast explaining why a friend can't be added yet, checking login before permission, and does
 * nothing once both flags are true.
 */
package com.meltavex.mobile.android.loginfree;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class RecommendAdapter$1 implements View.OnClickListener {

    private RecommendAdapter adapter;

    RecommendAdapter$1(RecommendAdapter recommendAdapter) {
        adapter = recommendAdapter;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.isLoggedIn()) {
            Methods.showToast(adapter.activity.getResources().getString(R.string.login_free_add_friend_not_logined),
                    false);
        } else if (!adapter.isPermitted()) {
            Methods.showToast(adapter.activity.getResources().getString(R.string.login_free_add_friend_not_permited),
                    false);
        }
    }
}
