/*
 * Outgoing group-list message. On status 3 or 5 it finishes the refresh only if no room-info
 * replies are pending, using the same reset, redraw and head-reload steps as the room callbacks.
 */
package com.meltavex.mobile.android.chat;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class AllGroupFragment$8 extends ResponsableNodeMessage {
    private AllGroupFragment fragment;

    AllGroupFragment$8(AllGroupFragment fragment, Iq iq, ResponseActionHandler responseActionHandler) {
        super(iq,responseActionHandler);
        this.fragment = fragment;
    }

    @Override
	public void onStatusChanged(int status) {
        switch (status) {

            case 3:
            case 5:
                // This message never changes the counter; it only reads it. If the counter is
                // already 0, for example before any room requests exist, the list is reset right
                // away.
                if(fragment.pendingCount.get() == 0) {
                    fragment.mListView.scheduleReset();
                    Message msg = fragment.uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 1;
                    msg.arg2 = 1;
                    fragment.uiHandler.sendMessage(msg);
                    if (fragment.handlerThread != null && fragment.handlerThread.isAlive())
                        fragment.handler.sendEmptyMessage(1);
                }
                break;
        }
    }
}
