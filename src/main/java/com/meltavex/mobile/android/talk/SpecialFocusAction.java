/*
 * Handles body nodes of type "pushspecialfocus", which carry pushed special-attention feeds. When
 * the "bt_notify_receive" preference is on, each PushMessage is added to the special attention
 * manager, shows a notification and records a visit. An Ack carrying the body's msgkey is then
 * sent directly in every case.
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
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.news.SpecialAttentionFeedPushManager;
import com.meltavex.mobile.android.newsfeed.SepcialNewsFeedManager;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;

public class SpecialFocusAction extends Action {
	public SpecialFocusAction() {
		super(Body.class);
	}

	@Override
	public final void handle(XMPPNode output) {
		handleBody((Body) output);
	}

	@Override
	public final boolean matches(XMPPNode output) {
		return isPushSpecialFocus((Body) output);
	}

	private static boolean isPushSpecialFocus(Body body) {
		return "pushspecialfocus"
				.equals(body.type);
	}

	private static void handleBody(Body body) {
		// The default of true means that a missing preference still lets the pushes through.
		boolean isSpecialFocusBing = NewsPushService.preferences.getBoolean(
				"bt_notify_receive", true);
		if (isSpecialFocusBing) {
			ArrayList<PushMessage> result = body.pushMessages;
			// The notification call and recordVisit(1) sit inside the loop, so a body with three
			// push messages shows the notification three times and records three visits.
			for (PushMessage rResult : result) {
				Variables.specialAttentionManager.addFeedFromJson(rResult.getValue());
        		SpecialAttentionFeedPushManager.showSpecialAttentionNotification(RenrenApplication.getInstance());
        		SepcialNewsFeedManager.recordVisit(1);
			}
		}

		// The ack is sent even when the preference is off, so the message is acknowledged whether
		// or not it was displayed.
		Ack ack = new Ack();
		ack.msgkey = body.msgkey;
		NodeMessage ackMsg = new NodeMessage(ack, EventType.DIRECT);
		ackMsg.send();
	}

}
