/*
 * Click listener that shows the captured item's profile, with the owner adapter's context cast to
 * BaseActivity.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ContactAdapter$32 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$32(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // A context that is not a BaseActivity throws ClassCastException here, so the adapter must
        // be built with one.
        ProfileContentFragment.show((BaseActivity) this.owner.context, this.item.getLastActiveTime(), this.item.getName());
    }
}
