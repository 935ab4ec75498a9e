/*
 * Runs after a room is created. It hides the owner fragment's progress bar and logs two dev
 * events, the second one with the new room's name. It then shares the card into that room using
 * values stored on the fragment.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.utils.Methods;

class LbsGroupProfileRightTabFragment$43$1 implements Runnable {
    private LbsGroupProfileRightTabFragment$43 owner;
    private Room room;

    LbsGroupProfileRightTabFragment$43$1(LbsGroupProfileRightTabFragment$43 owner, Room room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public void run() {
        Methods.recordEventPair(null, "dev", "onProcessNode create room");
        owner.fragment.dismissProgressBar();
        Methods.recordEventPair(null, "dev", "create room return name " + room.roomName);
        // Passes the fragment's timestamp, extraName, extraTitle and extraNumber, the new room,
        // sourceTag2 and then sourceTag, with 1 as the last argument.
        owner.fragment.shareCardToRoom(
            owner.fragment.timestamp,
            owner.fragment.extraName,
            owner.fragment.extraTitle,
            owner.fragment.extraNumber,
            room,
            owner.fragment.sourceTag2,
            owner.fragment.sourceTag,
            1
        );
    }
}
