/*
 * Click handler that hides the notice banner and the soft keyboard. When the host activity is a
 * BaseActivity, it then calls startUpload with code 13, an empty string and the current room's
 * group id.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$34 implements View.OnClickListener {

    	private ChatContentFragment fragment;

        ChatContentFragment$34(ChatContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            ChatContentFragment$NoticeLayoutMode.INSTANCE.hide(this.fragment.rootView);
            Methods.hideKeyboard(this.fragment.inputEdit);
            // With any other host activity, the click only hides the banner and keyboard.
            if (this.fragment.getActivity() instanceof BaseActivity) {
                ((BaseActivity) this.fragment.getActivity())
                .startUpload(13, "", Long.valueOf(this.fragment.currentRoom.groupId).longValue());
            }
        }
}
