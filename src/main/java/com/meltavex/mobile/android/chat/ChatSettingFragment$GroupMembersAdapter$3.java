/*
 * Add-cell click listener. It opens ChatContactContentFragment for the room in group chats or for
 * the contact in single chats.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ChatSettingFragment$GroupMembersAdapter$3 implements View.OnClickListener {
    private ChatSettingFragment$GroupMembersAdapter adapter;
    
    ChatSettingFragment$GroupMembersAdapter$3(ChatSettingFragment$GroupMembersAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        // Set before leaving so that onResume, on return, reloads the room or contact and rebuilds
        // the grid from GroupDao.
        adapter.fragment.reloading = true;
        if (adapter.fragment.msgSource == MessageSource.GROUP) {
            ChatContactContentFragment.launchForRoom(adapter.fragment.activity, adapter.fragment.room);
        }
        else if (adapter.fragment.msgSource == MessageSource.SINGLE) {
            ChatContactContentFragment.launchForContact(adapter.fragment.activity,
                    adapter.fragment.contact);
        }
    }
}
