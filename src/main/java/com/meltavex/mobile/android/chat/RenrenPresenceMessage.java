/*
 * Sends each presence message that has a database id to the shared chat dispatcher and drops the
 * others.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.action.message.PresenceMessageAction;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

public class RenrenPresenceMessage extends PresenceMessageAction {
	@Override
	public void onInfoMessage(MessageHistory message) {
		if (message != null && message.getId() != null) {
			ChatMessageDispatcher.getInstance().dispatch(message);
		}
	}
}
