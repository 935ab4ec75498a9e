/*
 * Click listener that opens a chat with the captured friend through the owner adapter's openChat.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.sixin.SixinUtils;

class ContactAdapter$18 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$18(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        ContactAdapter contactAdapter = this.owner;
        this.item.getHeadUrl();
        String name = this.item.getName();
        long lastActiveTime = this.item.getLastActiveTime();
        this.item.isHidden();
        String unused = SixinUtils.fromProfileShareFriend;
        // openChat receives the item's name and its getLastActiveTime() value, both read when the
        // click happens rather than when the listener was built.
        contactAdapter.openChat(name, lastActiveTime);
    }
}
