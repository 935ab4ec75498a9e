/*
 * Fans out a batch of parsed nodes. Each node is tested against every action in
 * ActionEvent.actionQueue, and for each match a message carrying the action and node pair is
 * posted to the event handler thread, so one node can be queued several times.
 */
package com.meltavex.mobile.android.network.talk;

import android.os.Message;
import android.util.Pair;

import com.meltavex.mobile.android.network.talk.eventhandler.EventHandlerThread;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;

import java.util.Iterator;
import java.util.List;

public final class ActionDispatcher {

	// 循环所有action去处理每个node
	public static void dispatch(List nodes) {
		for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
			XMPPNode node = (XMPPNode) iterator.next();
			Iterator iterator1 = ActionEvent.actionQueue.iterator();
			Action action;
			do {
				if (!iterator1.hasNext())
					break;
				action = (Action) iterator1.next();
				if (canDispatch(action, node)) {
					Message message = EventHandlerThread
							.obtainMessage(EventType.ACTION);
					message.arg1 = 6;
					message.obj = new Pair(action, node);
					message.sendToTarget();
				}
			} while (true);
		}
	}

	// 该action是否可以处理该node
	private static boolean canDispatch(Action action, XMPPNode node) {
		try {
			// Checking the class before matches lets matches assume the node type; any exception
			// from either step counts as no match, so one failing action does not stop the loop.
			return action.getNodeType().isInstance(node)
					&& action.matches(node);
		} catch (Throwable throwable) {
			return false;
		}
	}
}
