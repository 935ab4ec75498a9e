package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

/**
 * 
 * Description: 单聊消息接收
 * 
 */
public abstract class RecvSingleChatMessage extends BaseRecvMessageAction {

	@Override
	public final MessageSource getSource() {
		return MessageSource.SINGLE;
	}

	@Override
	public final long getSessionId(Message msg) {
		long fromId = Long.parseLong(msg.getFromId());
		long currentUid = TalkManager.INSTANCE.getCurrentUserId();
        // A message the current user sent (own echo) belongs to the recipient's session; otherwise
        // it belongs to the sender's.
        return (fromId == currentUid) ? Long.parseLong(msg.getToId()) : fromId;
	}

	@Override
	public final boolean isChatMessage(Message msg) {
		// Only chat, chat_self and chat_retry types match, after the base check.
		return super.isChatMessage(msg)
				&& ("chat_retry".equals(msg.type) || "chat_self".equals(msg.type) || "chat".equals(msg.type));
	}

	@Override
	public final boolean matches(XMPPNode node) {
		return isChatMessage((Message) node);
	}
}
