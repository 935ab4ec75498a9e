/*
 * Creates a room from the given member list and sends the outcome to the fragment through
 * runnables posted on the fragment's static handler. On success, the created room is handed to
 * $43$1, which shares the card there. On error, the reply goes to $43$2, which shows the error.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

    class LbsGroupProfileRightTabFragment$43 extends CreateRoom {
        /**
         * The fragment's handler and fields are reached through this field by both posted
         * runnables.
         */
        final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$43(LbsGroupProfileRightTabFragment fragment, ArrayList members) {
        super(members);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(XMPPNode xmppNode) {
        // room is read only after super.onSuccess has returned, so the runnable receives the value
        // held at that point.
        super.onSuccess(xmppNode);
        LbsGroupProfileRightTabFragment.handler.post(new LbsGroupProfileRightTabFragment$43$1(this, this.room));
    }

    @Override
    public final void onError(XMPPNode xmppNode) {
        // The error node is cast to Iq, so a reply of any other node type throws
        // ClassCastException here, before anything is posted.
        LbsGroupProfileRightTabFragment.handler.post(new LbsGroupProfileRightTabFragment$43$2(this, (Iq) xmppNode));
    }
}
