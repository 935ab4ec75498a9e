/*
 * Starts a single-user chat with the dialog's user when clicked, using the activity's support
 * fragment manager, then dismisses the dialog.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ProfileMiddlePageDialog$2 implements View.OnClickListener
{
    private ProfileMiddlePageDialog dialog;
    
    ProfileMiddlePageDialog$2(ProfileMiddlePageDialog Dialog) 
	{
		this.dialog = Dialog;
	}

	@Override
	public void onClick(View arg0) 
	{
		ChatContentFragment.startChatWithManager(dialog.activity, dialog.userId,
				dialog.userName, MessageSource.SINGLE,
				ChatAction.NORMAL_MESSAGE, dialog.activity.getSupportFragmentManager());
		// Dismissing after the chat is launched takes the popup off the screen above the new chat.
		dialog.dismiss();
	}
}
