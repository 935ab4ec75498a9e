/*
 * Delete-icon listener for one member cell. It wraps the member's user id as a string in a
 * one-element list, shows progress, and sends a kick Iq for the fragment's room. The reply handler
 * and KickSomeone.buildKickIq both receive that same list object.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.KickSomeone;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class ChatSettingFragment$GroupMembersAdapter$2 implements View.OnClickListener {
	final ChatSettingFragment$GroupMembersAdapter adapter;
	private GroupMemberItem item;
	
	ChatSettingFragment$GroupMembersAdapter$2(ChatSettingFragment$GroupMembersAdapter adapter, GroupMemberItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		ArrayList list = new ArrayList();
		list.add(String.valueOf(item.getUserId()));
		adapter.fragment.showProgressBar();

		ChatSettingFragment$GroupMembersAdapter$2$1 listener = new ChatSettingFragment$GroupMembersAdapter$2$1(this, adapter.fragment.room, list);
		Iq iq = KickSomeone.buildKickIq(adapter.fragment.room.roomId, list);
		new ChatSettingFragment$GroupMembersAdapter$2$2(this, iq, listener).send();
	}
}
