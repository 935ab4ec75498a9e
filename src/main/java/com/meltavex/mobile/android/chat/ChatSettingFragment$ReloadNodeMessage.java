/*
 * Message wrapper for both startup requests of a group screen, the room-info query and the
 * group-config query. After the base status handling, state 6 reloads the room from storage and
 * queues $ReloadUI on the UI thread. Other states are left to the base.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.ResponseActionHandler;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$ReloadNodeMessage extends ResponsableNodeMessage {
    private ChatSettingFragment fragment;
    
    public ChatSettingFragment$ReloadNodeMessage(ChatSettingFragment fragment, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
        this.fragment = fragment;
    }
    
    @Override
    public void onStatusChanged(int state) {
        super.onStatusChanged(state);
        switch (state) {
            case 6: {
                // Only group screens send this message, but the null check still skips the reload
                // when no room is set.
                if (fragment.room != null) {
                    fragment.room.reload(); // 从表中重新查到最新
                    fragment.runOnUiThread(new ChatSettingFragment$ReloadUI(fragment));
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
