/*
 * Click handler that hides the banner and keyboard, then starts InviteFrientsFragment inside a
 * TerminalIndependenceActivity. The Bundle it passes holds a GroupInfo carrying the current room's
 * group id and group type.
 */
package com.meltavex.mobile.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.InviteFrientsFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

class ChatContentFragment$36 implements View.OnClickListener {

	  private ChatContentFragment fragment;

	    ChatContentFragment$36(ChatContentFragment fragment) {
	        this.fragment = fragment;
	    }

	    @Override
	    public void onClick(View view) {
	        Bundle bundle = new Bundle();
	        ChatContentFragment$NoticeLayoutMode.INSTANCE.hide(this.fragment.rootView);
	        Methods.hideKeyboard(this.fragment.inputEdit);
	        GroupInfo info = new GroupInfo();
	        // Long.parseLong throws NumberFormatException when groupId is null or not numeric, and
	        // the fragment is then never started.
	        info.groupId = Long.parseLong(this.fragment.currentRoom.groupId);
	        info.groupType = this.fragment.currentRoom.groupType;
	        // The "userId" entry carries the value of Variables.lastUpdateTime.
	        bundle.putLong("userId",
	        		Variables.lastUpdateTime);
	        // GroupInfo goes into the bundle as a Serializable under "group_info".
	        bundle.putSerializable("group_info", info);
	        TerminalIndependenceActivity.startFragmentWithBundle(
	        		this.fragment.activity, InviteFrientsFragment.class,
	        		bundle, true, false, -1);
	    }
	}
