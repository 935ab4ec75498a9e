/*
 * Click listener that reports its captured FriendItem as checked to the owner list's fragment. The
 * cast means the hosting fragment must be a ChatContentFragment, or the click throws
 * ClassCastException.
 */
package com.meltavex.mobile.android.friends;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatContactContentFragment;

class ContactAdapter$12 implements View.OnClickListener {
    private ContactAdapter owner;
    /**
     * Fixed when the listener is built, so each row needs its own listener instance.
     */
    private FriendItem item;

    ContactAdapter$12(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("HEAD_URL", this.item.getHeadUrl());
        bundle.putLong("UID", this.item.getLastActiveTime());
        bundle.putString("NAME", this.item.getName());
        bundle.putBoolean("ISCONTACT", this.item.isHidden());
        ((ChatContactContentFragment) this.owner.listLayout.fragment).onFriendChecked(this.item);
    }
}
