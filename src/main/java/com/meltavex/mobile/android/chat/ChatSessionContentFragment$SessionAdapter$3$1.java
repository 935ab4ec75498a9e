/*
 * Thread started when a group system-message session is clicked. It calls
 * GroupSysMsg.setAllGroupSysMsgHasRead on its own thread.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.module.GroupSysMsg;

class ChatSessionContentFragment$SessionAdapter$3$1 extends Thread {
    private ChatSessionContentFragment$SessionAdapter$3 owner;
    ChatSessionContentFragment$SessionAdapter$3$1(ChatSessionContentFragment$SessionAdapter$3 _ow) {
        this.owner = _ow;
    }
    @Override
    public void run() {
        GroupSysMsg.setAllGroupSysMsgHasRead();
    }
}
