/*
 * Message wrapper for the save-group Iq, sent from $8. Its status callback reacts only to states 3
 * and 5 by queuing $7$1 on the UI thread. The base onStatusChanged is not called.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$7 extends ResponsableNodeMessage {
	final ChatSettingFragment fragment;
	
	ChatSettingFragment$7(ChatSettingFragment fragment, Iq iq, ResponseActionHandler actionHandler) {
		super(iq, actionHandler);
		this.fragment = fragment;
	}
	
	@Override
	public void onStatusChanged(int state) {
		switch (state) {
		    case 3:
		    case 5: {
		        fragment.runOnUiThread(new ChatSettingFragment$7$1(this));
		        break;
		    }
		    default:
		    	break;
	    }
	}
}
