/*
 * Handles incoming XMPP message nodes whose type is exactly "notify". The constructor registers
 * this action for the Message class, and handle and matches cast to Message on that basis. A pull
 * value of "true" triggers a newsfeed fetch, and a non-empty source id is broadcast to the desktop
 * push receiver; a message may do both.
 */
package com.meltavex.mobile.android.talk;

import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

public class NotifyAction extends Action {

	public NotifyAction() {
		super(Message.class);
	}

	@Override
	public final void handle(XMPPNode output) {
		handleNotify((Message) output);
	}

	@Override
	public final boolean matches(XMPPNode output) {
		return isNotify((Message) output);
	}

	private static boolean isNotify(Message message) {
		return message.type.equals("notify");
	}

	private static void handleNotify(Message message) {
		String recvLog = "Recv notify: " + message.toString();
		String commentLog = "评论试试-" + message;
		// 拉取newsfeed
		if (message.pull != null) {
			// The constant sits on the left so that a null pull value simply skips the fetch.
			if ("true".equals(message.pull.getValue())) {
				NewsListAction.fetchNews();
			}
		}

        // 评论桌面消息推送
        if (message.sourceId != null) {
            String sourceId = message.sourceId.getValue();
            if (!TextUtils.isEmpty(sourceId)) {
                // 发广播
                try {
                    Intent intent = new Intent(
                            "com.meltavex.mobile.android.desktop.rtpush");
                    // The receiver gets the source id under the "source_id" extra; empty or null
                    // ids never reach this point.
                    intent.putExtra("source_id", sourceId);
                    RenrenApplication.getInstance().sendBroadcast(intent);
                    String sendLog = "Send comment notify: " + sourceId;
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
	}

}
