/*
 * Wraps the quit-room Iq and its reply handler as a sendable message and watches its send status.
 * States 3 and 5 post the failure runnable $10$2$1, and other states are ignored here.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$10$2 extends ResponsableNodeMessage {
    final ChatSettingFragment$10 clickListener;
    
    ChatSettingFragment$10$2(ChatSettingFragment$10 clickListener, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
        this.clickListener = clickListener;
    }
    
    @Override
    public void onStatusChanged(int state) {
        // super.onStatusChanged is not called, so only this switch reacts to status changes.
        switch (state) {
            case 3:
            case 5: {
                RenrenApplication.getMainHandler().post(new ChatSettingFragment$10$2$1(this));
                break;
            }
            default:
                break;
        }
    }
}
