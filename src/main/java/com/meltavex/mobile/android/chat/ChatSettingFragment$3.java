/*
 * Grid item click listener. In delete mode (1), a tap on any cell past the real members switches
 * back to normal mode (0) and redraws.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;
import android.widget.AdapterView;

class ChatSettingFragment$3 implements AdapterView.OnItemClickListener
{
	private ChatSettingFragment fragment;
	
    ChatSettingFragment$3(ChatSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position,
            final long id) {
        final ChatSettingFragment$GroupMembersAdapter groupMembersAdapter = (ChatSettingFragment$GroupMembersAdapter)this.fragment.mGridView
                .getAdapter();
        // Example: 5 members plus the add and remove cells make 7 items, and setItems pads them to
        // 8 with 1 placeholder, so getMemberCount is 8 - 1 - 2 = 5 and taps on positions 5 to 7
        // leave delete mode.
        if (groupMembersAdapter.getMode() == 1 && position >= groupMembersAdapter.getMemberCount()) {
            groupMembersAdapter.setMode(0);
            groupMembersAdapter.notifyDataSetChanged();
        }
    }
}
