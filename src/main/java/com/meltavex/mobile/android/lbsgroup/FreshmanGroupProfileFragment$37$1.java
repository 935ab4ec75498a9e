/*
 * Main-thread follow-up to a successful room creation: it logs two dev events, closes the progress
 * indicator and sends the staged business card to the new room.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.utils.Methods;

class FreshmanGroupProfileFragment$37$1 implements Runnable {
    private FreshmanGroupProfileFragment$37 owner;
    private Room room;

    FreshmanGroupProfileFragment$37$1(FreshmanGroupProfileFragment$37 owner, Room room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public void run() {
        Methods.recordEventPair(null, "devlog", "onProcessNode create room");
        owner.fragment.dismissProgress();
        Methods.recordEventPair(null, "devlog", "create room return name " + this.room.roomName);
        // The final argument here is 1, whereas the existing-room paths in
        // FreshmanGroupProfileFragment$3$2 pass 0.
        FreshmanGroupProfileFragment.sendBusinessCardToRoom(owner.fragment.cardGroupId, owner.fragment.cardGroupName, owner.fragment.cardGroupHeadUrl, owner.fragment.cardGroupDescription, this.room, owner.fragment.cardType, owner.fragment.cardSubType, 1);
    }
}
