/*
 * Built in saveGroupToList with the room, which goes to the NotifyGroupConfig base. The fragment
 * reference lets the queued runnables reach its views. Each callback runs its base handling first
 * and only then queues UI work with runOnUiThread, so the base step has finished before the screen
 * changes.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

/**
 * Reply handler for saving the group. handleResponse and onSuccess both lead to the saved-state
 * UI ($6$1); onError leads to the error UI ($6$2).
 */
class ChatSettingFragment$6 extends NotifyGroupConfig {

    /**
     * Read by $6$1 and $6$2 to reach the save views and the progress indicator.
     */
    final ChatSettingFragment fragment;

	ChatSettingFragment$6(ChatSettingFragment fragment, Room room) {
		super(room);
		this.fragment = fragment;
	}

    private void onNotifyError(final Iq iq) {
        super.onError(iq);
        fragment.runOnUiThread(new ChatSettingFragment$6$2(this, iq));
    }
	
	@Override
	public final void handleResponse(Iq iq) {
		super.handleResponse(iq);
		this.fragment.runOnUiThread(new ChatSettingFragment$6$1(this));
	}
	
	@Override
	public final void onError(XMPPNode node) {
	    // Assumes the error node is an Iq; any other type fails the cast.
	    final Iq iq = (Iq) node;
        super.onError(iq);
        fragment.runOnUiThread(new ChatSettingFragment$6$2(this, iq));
	}
	
	@Override
	public final void onSuccess(XMPPNode node) {
		// Success is routed through handleResponse, so both paths share the base handling and the
		// saved-state runnable.
		this.handleResponse(((Iq)node));
	}
}
