/*
 * Looks up the public account stored for the fragment's session id in a database step. When the
 * step finishes, it sends that account's command through MessageUtils.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.MessageUtils;
import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;

class PublicAccountChatFragment$1 extends SampleDBUIRequest {
    private PublicAccountChatFragment fragment;
	
    PublicAccountChatFragment$1(PublicAccountChatFragment fragment)
	{
		this.fragment = fragment;
	}

	public void dbOperation() 
	{
		// The account is found by account_id equal to the session id. The result is left on the
		// fragment for the follow-up step.
		fragment.publicAccount = (PublicAccount)Model.load(PublicAccount.class, "account_id=?", fragment.sessionId);
	}
	
	public void onDbOperationFinishInUI()
	{
		// When no account row matches, nothing is sent.
		if (fragment.publicAccount != null)
		{
			MessageUtils.sendCommand(fragment.publicAccount.accountId, fragment.publicAccount.action, fragment.publicAccount.command);
		}
	}
}
