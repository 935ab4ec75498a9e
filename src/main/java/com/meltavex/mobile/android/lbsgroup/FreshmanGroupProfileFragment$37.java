/*
 * Room-creation action built with the chosen member list. Its success and error callbacks hand
 * control to the main thread through the fragment's static uiHandler, reaching
 * FreshmanGroupProfileFragment$37$1 or $37$2.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class FreshmanGroupProfileFragment$37 extends CreateRoom {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$37(FreshmanGroupProfileFragment fragment, ArrayList members) {
        super(members);
        this.fragment = fragment;
    }

    /**
     * A created room is saved by the superclass, then entered on the main thread.
     */
    @Override
    public final void onSuccess(XMPPNode node) {
        super.onSuccess(node);
        // this.room is read only after super.onSuccess has run.
        FreshmanGroupProfileFragment.uiHandler.post(new FreshmanGroupProfileFragment$37$1(this, this.room));
    }

    /**
     * An error reply shows the server's message.
     */
    @Override
    public final void onError(XMPPNode node) {
        // The node is cast to Iq, so an error node of another type would throw ClassCastException
        // here.
        FreshmanGroupProfileFragment.uiHandler.post(new FreshmanGroupProfileFragment$37$2(this, (Iq) node));
    }
}
