/*
 * Click handler for the search result line when list type 0 offers the wider search entry. It
 * opens the friend search results for the captured query, passing 591, and then hides the
 * keyboard.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.search.SearchFriendResultFragment;

class FriendsBaseContentFragment$3$1 implements View.OnClickListener {
    private FriendsBaseContentFragment$3 owner;
    private CharSequence text;

    FriendsBaseContentFragment$3$1(FriendsBaseContentFragment$3 friendsBaseContentFragment$3, CharSequence charSequence) {
        this.owner = friendsBaseContentFragment$3;
        this.text = charSequence;
    }

    @Override
    public void onClick(View v) {
        // text holds the query at the moment onTextChanged attached this listener, and each
        // keystroke attaches a new listener.
        SearchFriendResultFragment.open(this.owner.fragment.activity, this.text.toString(), 591);
        this.owner.fragment.hideKeyboard();
    }
}
