package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

/**
 * Room-creation request for the given members. Its results are handed to the fragment's static
 * handler so that UI work happens on the main thread.
 */
class FreshmanGroupProfileFragment$37 extends CreateRoom {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$37(FreshmanGroupProfileFragment fragment, ArrayList members) {
        super(members);
        this.fragment = fragment;
    }

    private void onCreateRoomFailed(Iq iq) {
        super.onSuccess(iq);
        FreshmanGroupProfileFragment.handler.post(new FreshmanGroupProfileFragment$37$2(this, iq));
    }

    /**
     * The matched response is treated as success. The superclass is expected to have filled room
     * before it is read.
     */
    @Override
    public final void isMatchingResponse(Iq iq) {
        super.isMatchingResponse(iq);
        Room createdRoom = this.room;
        FreshmanGroupProfileFragment.handler.post(new FreshmanGroupProfileFragment$37$1(this, createdRoom));
    }

    /**
     * onSuccess posts the error continuation, which shows the toast.
     */
    @Override
    public final void onSuccess(XMPPNode node) {
        Iq iq = (Iq) node;
        super.onSuccess(iq);
        FreshmanGroupProfileFragment.handler.post(new FreshmanGroupProfileFragment$37$2(this, iq));
    }

    /**
     * onError is routed to the room-entering path.
     */
    @Override
    public final void onError(XMPPNode node) {
        this.isMatchingResponse((Iq) node);
    }
}
