/*
 * Click listener that hides the keyboard in the owner list's fragment, cast to
 * PageContentFragment, and then shows the captured item's profile.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ContactAdapter$14 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$14(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        ((PageContentFragment) this.owner.listLayout.fragment).hideKeyboard();
        // The owner's context is cast to BaseActivity, so the adapter must be built with one.
        ProfileContentFragment.show((BaseActivity) this.owner.context, this.item.getLastActiveTime(), this.item.getName());
    }
}
