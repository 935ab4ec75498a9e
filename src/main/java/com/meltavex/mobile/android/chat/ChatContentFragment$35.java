/*
 * Click handler that hides the notice banner and keyboard, then opens the group bar-code screen
 * for the current room with its group id, a group number, the session name and the group head URL.
 */
package com.meltavex.mobile.android.chat;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.LbsGroupBarCodeFragment;
import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$35 implements View.OnClickListener {

	   private ChatContentFragment fragment;

	    ChatContentFragment$35(ChatContentFragment fragment) {
	           this.fragment = fragment;
	    }

	    @Override
	    public void onClick(View view) {
	        ChatContentFragment$NoticeLayoutMode.INSTANCE.hide(this.fragment.rootView);
	        Methods.hideKeyboard(this.fragment.inputEdit);
	        String number = this.fragment.currentRoom.groupNumber;
	        // TextUtils.isEmpty is true for both null and "", so a room with no groupNumber passes
	        // the fragment's pendingText as the number instead.
	        if (TextUtils.isEmpty(number)) {
	        	number = this.fragment.pendingText;
	        }
	        // groupId must parse as a long, or Long.valueOf throws NumberFormatException before
	        // the screen opens.
	        LbsGroupBarCodeFragment.launch(this.fragment.getActivity(),
	        		Long.valueOf(this.fragment.currentRoom.groupId).longValue(),
	        		number ,this.fragment.sessionName,
                    this.fragment.currentRoom.groupHeadUrl);
	    }
	}
