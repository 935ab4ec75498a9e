/*
 * Click listener that opens the group chat info screen for the captured item's chatRoom, through
 * the owner adapter's context.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.chat.GroupChatInfoFragment;

class ContactAdapter$11 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$11(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // An item without a chatRoom ignores the click.
        if (this.item.chatRoom != null) {
            GroupChatInfoFragment.startWithRoom(this.owner.context, this.item.chatRoom);
        }
    }
}
