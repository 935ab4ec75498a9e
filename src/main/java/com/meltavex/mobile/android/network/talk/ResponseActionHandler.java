/*
 * Action tied to one sent message that routes the reply to onSuccess or onError. Binding copies
 * the sent node so subclasses can read the original request, and isErrorNode picks the shared
 * checker that fits the reply's node kind.
 */
package com.meltavex.mobile.android.network.talk;

import com.meltavex.mobile.android.network.talk.eventhandler.IMessage;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

// 提供新的能response 一个 message的接口
public abstract class ResponseActionHandler extends Action {

	 // 绑定的message
	private IMessage message = null;
	 // 绑定的message中的node
	public XMPPNode node;
	
	public ResponseActionHandler(Class nodeType) {
		super(nodeType);
	}

	public final void bindMessage(IMessage message) {
		assert(this.message == null);
		this.message = message;
		this.node = this.message.getNode();
	}

	// 对要返回的node进行操作
	@Override
	public final void handle(XMPPNode node) {
		try {
			// Anything thrown by onError or onSuccess is printed and swallowed, so it never
			// reaches the event thread.
			if (isErrorNode(node)) {
				onError(node);
			} else {
				onSuccess(node);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void onError(XMPPNode node) {
	}

	public abstract void onSuccess(XMPPNode node);

	@Override
	public final boolean isResponsable() {
		return true;
	}
	

	public final XMPPNode getNode() {
		return node;
	}

	// iq, message, presence中哪个报错了
	public boolean isErrorNode(XMPPNode node) {
		// If a checker throws, for example because the reply's query or x part is null, or the
		// node is none of the three kinds, the reply counts as no error.
		try {
			if (node instanceof Iq) {
				return Action.iqErrorCheck.check((Iq) node);
			} else if (node instanceof Message) {
				return Action.messageErrorCheck.check((Message) node);
			} else if (node instanceof Presence) {
				return Action.presenceErrorCheck.check((Presence) node);
			}
		} catch (Throwable t) {

		}
		return false;
	}

}
