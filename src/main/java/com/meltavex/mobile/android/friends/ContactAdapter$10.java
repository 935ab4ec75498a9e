/*
 * Click listener that opens PublicServiceSettingFragment for one captured FriendItem, using the
 * owner adapter's context.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.chat.PublicServiceSettingFragment;

class ContactAdapter$10 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$10(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // The item's getLastActiveTime() value goes in as a string, and the last argument is fixed
        // at false.
        PublicServiceSettingFragment.start(this.owner.context, String.valueOf(this.item.getLastActiveTime()), false);
    }
}
