/*
 * Message wrapper that carries the kick Iq and its reply handler. Unlike the quit and save
 * wrappers, it first forwards every status to super.onStatusChanged. It then posts the failure
 * runnable for states 3 and 5 and ignores all other states.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$GroupMembersAdapter$2$2 extends ResponsableNodeMessage {
	final ChatSettingFragment$GroupMembersAdapter$2 clickListener;
	
	ChatSettingFragment$GroupMembersAdapter$2$2(ChatSettingFragment$GroupMembersAdapter$2 clickListener, Iq iq, ResponseActionHandler handler) {
		super(iq, handler);
		this.clickListener = clickListener;
	}
	
	@Override
	public void onStatusChanged(int state) {
		super.onStatusChanged(state);
		switch (state) {
		    case 3:
		    case 5: {
		        RenrenApplication.getMainHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$2$1(this));
		        break;
		    }
		    default:
		    	break;
	    }
	}
}
