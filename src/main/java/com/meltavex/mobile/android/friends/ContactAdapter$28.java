/*
 * Click listener that shows the captured item's profile, using the owner adapter's activity field
 * cast to BaseActivity.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ContactAdapter$28 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$28(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // The profile is picked by the item's getLastActiveTime() value and name.
        ProfileContentFragment.show((BaseActivity) this.owner.activity, this.item.getLastActiveTime(), this.item.getName());
    }
}
