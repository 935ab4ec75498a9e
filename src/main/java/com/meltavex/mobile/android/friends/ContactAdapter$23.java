/*
 * Click listener that reports its captured FriendItem as selected to the owner list's fragment.
 * That fragment must be an InviteFrientsFragment for the cast to succeed.
 */
package com.meltavex.mobile.android.friends;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.InviteFrientsFragment;

class ContactAdapter$23 implements View.OnClickListener {
    private ContactAdapter owner;
    /**
     * Set once in the constructor, so each row gets its own listener with its own item.
     */
    private FriendItem item;

    ContactAdapter$23(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("UID", this.item.getLastActiveTime());
        ((InviteFrientsFragment) this.owner.listLayout.fragment).onFriendItemSelected(this.item);
    }
}
