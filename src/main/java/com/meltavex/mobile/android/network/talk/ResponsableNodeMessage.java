/*
 * Queued message that wraps an outgoing node together with the handler for its response; the
 * constructor binds the handler to this message and records the enqueue time in milliseconds.
 */
package com.meltavex.mobile.android.network.talk;

import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.IMessage;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;

public class ResponsableNodeMessage extends IMessage {

	final ResponseActionHandler kRespAction;
	final long kAddQueueTime;

	public ResponsableNodeMessage(XMPPNode node, ResponseActionHandler action) {
		this(node, action, false);
	}

	public ResponsableNodeMessage(XMPPNode node, ResponseActionHandler action,
			boolean isReserved) {
		super(node, EventType.ACTION, isReserved);
		this.kRespAction = action;
		// bindMessage asserts the handler is still unbound, so one handler instance must not be
		// given to two messages.
		this.kRespAction.bindMessage(this);
		kAddQueueTime = System.currentTimeMillis();
	}

	public final ResponseActionHandler getAction() {
		return this.kRespAction;
	}

	public final long getAddQueueTime() {
		return kAddQueueTime;
	}

	@Override
	public void onStatusChanged(int status) {
	}

	@Override
	public void onRetry(int times) {

	}

}
