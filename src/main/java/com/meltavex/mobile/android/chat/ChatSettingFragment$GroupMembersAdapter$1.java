/*
 * Avatar click listener for one member cell. It opens that member's profile with
 * ProfileContentFragment.show, passing the member's user id and name.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class ChatSettingFragment$GroupMembersAdapter$1 implements View.OnClickListener {
    
    private ChatSettingFragment$GroupMembersAdapter adapter;
    
    private GroupMemberItem item;
    
    ChatSettingFragment$GroupMembersAdapter$1(ChatSettingFragment$GroupMembersAdapter adapter, GroupMemberItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View view) {
        // Only DesktopActivity and TerminalIndependenceActivity hosts are handled, each with its
        // own cast, so with any other host activity the tap does nothing.
        if (adapter.fragment.activity instanceof DesktopActivity) {
            ProfileContentFragment.show(((DesktopActivity)adapter.fragment.activity), this.item.getUserId(),
                    this.item.getName());
        }
        else if (adapter.fragment.activity instanceof TerminalIndependenceActivity) {
            ProfileContentFragment.show(((TerminalIndependenceActivity)adapter.fragment.activity),
                    this.item.getUserId(), this.item.getName());
        }
    }
}
