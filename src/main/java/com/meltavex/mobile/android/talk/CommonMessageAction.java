/*
 * Handles XMPP Body nodes whose type is pushcommonmsg. matches() checks the type; handle() then
 * queues each push message into the shared Variables.pushNewsHolder and asks
 * CommonNewsPushReceiver to process pending notifications. That queueing only happens when the
 * bt_notify_receive preference is on, and it is on by default. An Ack carrying the body's msgkey
 * is sent directly afterwards either way, so the message is acknowledged even with notifications
 * turned off. handlePushBody repeats the same steps for an already cast Body.
 */
package com.meltavex.mobile.android.talk;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Ack;
import com.meltavex.mobile.android.network.talk.xmpp.node.Body;
import com.meltavex.mobile.android.network.talk.xmpp.node.PushMessage;
import com.meltavex.mobile.android.news.CommonNewsPushReceiver;
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;

/**
 * 大通用通知
 */

public class CommonMessageAction extends Action {
    public CommonMessageAction() {
        // Passes Body to Action as the node class this handler works with.
        super(Body.class);
    }

    /**
     * 判断是否是推送过来的大通用通知
     */
    private static boolean isPushCommonMessage(Body body) {
    	// Comparing from the literal means a null type yields false instead of throwing.
    	if("pushcommonmsg".equals(body.type)){
    		return true;
    	}
        return false;
    }
    
    @Override
    public final boolean matches(XMPPNode node) {
        // The cast assumes the node is a Body; any other node type throws ClassCastException.
        return isPushCommonMessage((Body) node);
    }

    @Override
    public final void handle(XMPPNode node) {
        final Body body = (Body) node;
		if (NewsPushService.preferences.getBoolean("bt_notify_receive", true)) {
			for (PushMessage message : (ArrayList<PushMessage>) body.pushMessages) {
				// message.type must parse as an int, or NumberFormatException escapes and the Ack
				// below is never sent.
				Variables.pushNewsHolder.addMessage(Integer.parseInt(message.type),
						message.getValue());
				// Called inside the loop, so pending notifications are processed once per message;
				// three messages trigger three calls.
				CommonNewsPushReceiver.processPendingNotifications(RenrenApplication.getContext());
			}
		}
		// Built from the body's msgkey after the loop, so it goes out once per Body, not once per
		// message.
		Ack ack = new Ack();
		ack.msgkey = body.msgkey;
		NodeMessage msg = new NodeMessage(ack, EventType.DIRECT);
		msg.send();
    }
    
    private static void handlePushBody(Body body){
		if (NewsPushService.preferences.getBoolean("bt_notify_receive", true)) {
			for (PushMessage message : (ArrayList<PushMessage>) body.pushMessages) {
				Variables.pushNewsHolder.addMessage(Integer.parseInt(message.type),
						message.getValue());
				CommonNewsPushReceiver.processPendingNotifications(RenrenApplication.getContext());
			}
		}
		Ack ack = new Ack();
		ack.msgkey = body.msgkey;
		NodeMessage msg = new NodeMessage(ack, EventType.DIRECT);
		msg.send();
	}
    
}
