/*
 * Delayed task that shows the soft keyboard for the fragment's input field.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.utils.Methods;

class PublicAccountChatFragment$3 implements Runnable
{
    private PublicAccountChatFragment fragment;
    PublicAccountChatFragment$3(PublicAccountChatFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void run()
	{
		Methods.showKeyboard(fragment.inputEdit);
	}
}
