/*
 * Room-info response action that counts down the fragment's pendingCount after each reply. Success
 * and error both run the QueryRoomInfo base handling, decrement the shared counter and call
 * refreshFragment. So the last of N replies, succeeded or failed, resets the list, redraws the
 * rows and asks the background handler to rebuild head images.
 */
package com.meltavex.mobile.android.chat;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class AllGroupFragment$9 extends QueryRoomInfo {
    private AllGroupFragment fragment;

    AllGroupFragment$9(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unused")
    private void handleSuccess(Iq iq) {
        super.onError(iq);
        fragment.pendingCount.decrementAndGet();
        refreshFragment();
    }

    @Override
	public final void isMatchingResponse(Iq iq) {
        super.isMatchingResponse(iq);
        fragment.pendingCount.decrementAndGet();
        refreshFragment();
    }

    @Override
	public final void onError(XMPPNode node) {
        Iq iq = (Iq) node;
        super.onError(iq);
        fragment.pendingCount.decrementAndGet();
        refreshFragment();
    }

    @Override
	public final void onSuccess(XMPPNode node) {
        isMatchingResponse((Iq) node);
    }

    private void refreshFragment() {
        // Only the reply that brings the counter to exactly 0 acts. For example, with 3 rooms the
        // first two replies leave 2 and 1 and do nothing.
        if(fragment.pendingCount.get() == 0) {
            fragment.mListView.scheduleReset();
            Message msg = fragment.uiHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = 1;
            msg.arg2 = 1;
            fragment.uiHandler.sendMessage(msg);
            // The head reload is posted only while the background thread is running, because
            // handler is bound to that thread's looper.
            if (fragment.handlerThread != null && fragment.handlerThread.isAlive())
                fragment.handler.sendEmptyMessage(1);
        }
    }

}
