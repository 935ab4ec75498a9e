/*
 * Remove-cell click listener. It switches the shared members adapter into delete mode (1), in
 * which bindItem shows delete icons on member cells, and then redraws.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class ChatSettingFragment$GroupMembersAdapter$4 implements View.OnClickListener {
    private ChatSettingFragment$GroupMembersAdapter adapter;
    
    ChatSettingFragment$GroupMembersAdapter$4(ChatSettingFragment$GroupMembersAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        adapter.fragment.membersAdapter.setMode(1);
        adapter.fragment.membersAdapter.notifyDataSetChanged();
    }
}
