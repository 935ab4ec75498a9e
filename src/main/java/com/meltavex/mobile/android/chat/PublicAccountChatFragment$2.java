/*
 * Click handler for the right-hand header control, which opens the public service settings for
 * this session id.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class PublicAccountChatFragment$2 implements View.OnClickListener
{
    private PublicAccountChatFragment fragment;
    PublicAccountChatFragment$2(PublicAccountChatFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) 
	{
		PublicServiceSettingFragment.start(fragment.activity, String.valueOf(fragment.sessionId), true);
	}
}
