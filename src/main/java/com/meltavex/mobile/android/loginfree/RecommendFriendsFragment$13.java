/*
 * Fills the fragment's shared dialogBuilder with genderNames and shows it. The handler field stays
 * null until the item listener sets it after a pick.
 */
package com.meltavex.mobile.android.loginfree;

import android.os.Handler;
import android.view.View;

/**
 * Gender button of the profile popup: offers the gender names in a list dialog.
 */
class RecommendFriendsFragment$13 implements View.OnClickListener {
    final RecommendFriendsFragment fragment;
    /** Closes the list dialog once a gender is picked; set by the dialog's listener. */
    Handler handler;

    RecommendFriendsFragment$13(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // setItems replaces the builder's items on every click, because the location button reuses
        // the same builder with other names.
        fragment.dialogBuilder.setItems(fragment.genderNames, new RecommendFriendsFragment$13$1(this)).show();
    }
}
