/*
 * Callbacks for the quit-room reply, created by $10 and wrapped by $10$2 for sending. onError runs
 * the base error handling first. Only for the internal-server-error code does it also treat the
 * reply as matched, and it then always posts the error runnable, so that code both leaves the
 * screen and shows the error toast. Every UI effect is posted to the main handler.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QuitRoom;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

/**
 * Reply handler for quitting the room. Both a matched reply and onSuccess lead to the
 * leave-and-close path in $10$1$1.
 */
class ChatSettingFragment$10$1 extends QuitRoom {
	/**
	 * Path back to the fragment that the posted runnables follow through clickListener.fragment.
	 */
	final ChatSettingFragment$10 clickListener;
	
	ChatSettingFragment$10$1(ChatSettingFragment$10 clickListener) {
		super();
		this.clickListener = clickListener;
	}

    private void onQuitFailed(final Iq quitIq) {
        super.onError(quitIq);
        if ("internal-server-error".equals(quitIq.query.error.code)) {
            this.isMatchingResponse(quitIq);
        }
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$10$1$2(this, quitIq));
    }
	
	@Override
	public final void isMatchingResponse(Iq iq) {
		super.isMatchingResponse(iq);
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$10$1$1(this));
	}
	
    @Override
    public final void onError(XMPPNode node) {
        // The reply must be an Iq with query.error set, or the cast or the code lookup fails.
        Iq iq = (Iq) node;
        super.onError(iq);
        if ("internal-server-error".equals(iq.query.error.code)) {
            this.isMatchingResponse(iq);
        }
        RenrenApplication.getMainHandler().post(new ChatSettingFragment$10$1$2(this, iq));
    }
	
	@Override
	public final void onSuccess(XMPPNode node) {
		this.isMatchingResponse((Iq) node);
	}
}
