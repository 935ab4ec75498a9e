/*
 * Click listener that sets the owner's AtFriendsFragment list type to the position captured when
 * the listener was built.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class ContactAdapter$16 implements View.OnClickListener {
    private ContactAdapter owner;
    /**
     * Used as the list type.
     */
    private int position;

    ContactAdapter$16(ContactAdapter adapter, int i) {
        this.owner = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        ((AtFriendsFragment) this.owner.listLayout.fragment).setListType(this.position);
    }
}
