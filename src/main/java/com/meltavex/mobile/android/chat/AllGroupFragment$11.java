/*
 * Response action for a quit-room request that hands its UI work to the main thread. Success and
 * error both run the QuitRoom base handling first and then post a task to the main handler. On
 * success the task only dismisses progress; on error it also toasts the Iq's error message.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QuitRoom;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class AllGroupFragment$11 extends QuitRoom {
    final AllGroupFragment fragment;

    AllGroupFragment$11(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unused")
    private void handleSuccess(Iq iq) {
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new AllGroupFragment$11$2(this, iq));
    }

    @Override
	public final void isMatchingResponse(Iq iq) {
        super.isMatchingResponse(iq);
        RenrenApplication.getMainHandler().post(
                new AllGroupFragment$11$1(this));
    }

    @Override
	public final void onError(XMPPNode node) {
        Iq iq = (Iq) node;
        super.onError(iq);
        RenrenApplication.getMainHandler().post(new AllGroupFragment$11$2(this, iq));
    }

    @Override
	public final void onSuccess(XMPPNode node) {
        // Success is routed through isMatchingResponse, so the base handling and the progress
        // dismissal live in one method.
        isMatchingResponse((Iq) node);
    }

}
