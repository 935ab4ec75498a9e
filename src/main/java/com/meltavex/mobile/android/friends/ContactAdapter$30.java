/*
 * Click listener that opens the freshman group profile for the captured item's groupRoom, through
 * the owner adapter's activity.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.network.talk.db.RoomType;

class ContactAdapter$30 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$30(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // groupRoom, groupId and roomName must all be non-null and the room type must be
        // FRESH_MAN_GROUP; any other room ignores the click.
        if (this.item.groupRoom != null && this.item.groupRoom.groupId != null && this.item.groupRoom.roomName != null && this.item.groupRoom.roomType == RoomType.FRESH_MAN_GROUP) {
            // groupId must parse as a long.
            FreshmanGroupProfileFragment.start(this.owner.activity, Long.parseLong(this.item.groupRoom.groupId), 2, "ggp-chat", "");
        }
    }
}
