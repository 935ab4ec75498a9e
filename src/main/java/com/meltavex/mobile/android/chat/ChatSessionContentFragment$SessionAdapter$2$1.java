/*
 * Thread started by the delete-session handler. When started, it calls GroupSysMsg.cleanAll on its
 * own thread rather than on the thread that handled the click.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.module.GroupSysMsg;

class ChatSessionContentFragment$SessionAdapter$2$1 extends Thread {
    private ChatSessionContentFragment$SessionAdapter$2 owner;
    ChatSessionContentFragment$SessionAdapter$2$1(ChatSessionContentFragment$SessionAdapter$2 _ow) {
        this.owner = _ow;
    }

    @Override
    public void run() {
        GroupSysMsg.cleanAll();
        super.run();
    }
}
