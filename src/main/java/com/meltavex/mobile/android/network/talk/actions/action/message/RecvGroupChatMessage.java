package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

/**
 * 
 * Description: 群组消息接收
 * 
 */
public abstract class RecvGroupChatMessage extends BaseRecvMessageAction {

	@Override
	public final MessageSource getSource() {
		return MessageSource.GROUP;
	}

	@Override
	public final long getSessionId(Message msg) {
		// Group chat messages use the to id as the room session id.
		return Long.parseLong(msg.getToId());
	}

	@Override
	public final boolean isChatMessage(Message msg) {
		// Also requires the base chat check; only the muc, muc_self and muc_retry types match.
		return super.isChatMessage(msg) && ("muc_retry".equals(msg.type)
				|| "muc_self".equals(msg.type) || "muc".equals(msg.type));
	}

	@Override
	public final boolean matches(XMPPNode node) {
		return isChatMessage((Message) node);
	}
}
