/*
 * Click handler for the search result line on list type 1. It hides the keyboard first and then
 * opens the search page with the query captured when this listener was attached.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class FriendsBaseContentFragment$3$2 implements View.OnClickListener {
    private FriendsBaseContentFragment$3 owner;
    private CharSequence text;

    FriendsBaseContentFragment$3$2(FriendsBaseContentFragment$3 friendsBaseContentFragment$3, CharSequence charSequence) {
        this.owner = friendsBaseContentFragment$3;
        this.text = charSequence;
    }

    @Override
    public void onClick(View v) {
        this.owner.fragment.hideKeyboard();
        SearchPageFragment.launch(this.owner.fragment.activity, this.text.toString());
    }
}
