package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

    /**
     * Creates a room for the given members. Each outcome posts a Runnable to the fragment's static
     * handler, so UI work never runs on the network callback thread.
     */
    class LbsGroupProfileRightTabFragment$43 extends CreateRoom {
        final LbsGroupProfileRightTabFragment fragment;

    LbsGroupProfileRightTabFragment$43(LbsGroupProfileRightTabFragment fragment, ArrayList members) {
        super(members);
        this.fragment = fragment;
    }

    private void handleCreateRoomFailure(Iq args) {
        super.onSuccess(args);
        LbsGroupProfileRightTabFragment.handler.post(new LbsGroupProfileRightTabFragment$43$2(this, args));
    }

    @Override
    public final void isMatchingResponse(final Iq args) {
        super.isMatchingResponse(args);
        // The room is read only after the base class has handled the response.
        Room createdRoom = this.room;
        LbsGroupProfileRightTabFragment.handler.post(new LbsGroupProfileRightTabFragment$43$1(this, createdRoom));
    }

    @Override
    public final void onSuccess(XMPPNode xmppNode) {
        Iq args = (Iq) xmppNode;
        super.onSuccess(args);
        LbsGroupProfileRightTabFragment.handler.post(new LbsGroupProfileRightTabFragment$43$2(this, args));
    }

    @Override
    public final void onError(XMPPNode xmppNode) {
        // Forwarded with the same Iq cast as onSuccess.
        isMatchingResponse((Iq) xmppNode);
    }
}
