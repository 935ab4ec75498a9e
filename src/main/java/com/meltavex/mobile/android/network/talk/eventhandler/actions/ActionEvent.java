/*
 * Tracks requests that expect a reply, on the event thread. A send (status 2) records the message
 * and its action, transmits it and arms a delayed timeout. A timeout (5) or failure (3) either
 * retries within a four-minute window or reports failure and drops the message. A response (6)
 * clears the action and its waiting messages, then hands the reply to the action.
 */
package com.meltavex.mobile.android.network.talk.eventhandler.actions;

import android.os.Handler;
import android.util.Pair;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.mobile.android.network.talk.eventhandler.AbstractEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.EventHandlerThread;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.messagecenter.Connection;
import com.meltavex.mobile.android.network.talk.messagecenter.ConnectionManager;
import com.meltavex.mobile.android.network.talk.messagecenter.Utils;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Both queues are static. The message queue is touched only from the event thread; the action
 * queue is also read by the connection thread (ActionDispatcher), so it is a concurrent queue.
 */
public class ActionEvent extends AbstractEvent {
    /**
     * 未超时的action队列，可由这个判断队列是否有正在运行的action
     */
    public final static java.util.Queue actionQueue = new java.util.concurrent.ConcurrentLinkedQueue();
    /**
     * 消息队列
     */
    private final static ArrayList messageQueue = new ArrayList();

    /**
     * Collects the local ids of queued chat messages and skips other types. Each chat message's
     * node is cast to Message, so any other node type throws ClassCastException.
     */
    public static List getChatLocalIds() {
        List result = new ArrayList(messageQueue.size());
        for (ResponsableNodeMessage node : (ArrayList<ResponsableNodeMessage>) messageQueue) {
            if (node instanceof ChatResponsableMessage) {
                ChatResponsableMessage chatMessage = (ChatResponsableMessage) node;
                Message msg = (Message) chatMessage.getNode();
                result.add(msg.richBody.getLocalId());
            }
        }
        return result;
    }

    /**
     * 检查 timeout
     */
    private static void scheduleTimeout(Object obj) {
        // After the delay this re-enters handleMessage as case 5, unless removeMessages drops it
        // first by matching this same obj.
        android.os.Message msg = EventHandlerThread.obtainMessage(EventType.ACTION);
        msg.arg1 = 5;
        msg.obj = obj;
        long tm = getTimeoutMillis();
        EventHandlerThread.INSTANCE.handler.sendMessageDelayed(msg, tm);
    }

    /**
     * Drops every queued action that reports isResponsable. The concurrent queue's iterator allows
     * removal during iteration.
     */
    public static void removeFinishedActions() {
        for (Iterator iterator = actionQueue.iterator(); iterator.hasNext();) {
            Action next = (Action) iterator.next();
            if (next.isResponsable()) {
                iterator.remove();
            }
        }
    }

    private static long getTimeoutMillis() {
        // Example: 30000 ms when the short timeout is enabled, otherwise 60000 ms.
        long tm = Utils.useShortTimeout() ? 30 * 1000 : 60 * 1000;
        return tm;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        Handler handler = EventHandlerThread.INSTANCE.handler;
        switch (msg.arg1) {
        case 2:
            ResponsableNodeMessage message = (ResponsableNodeMessage) msg.obj;
            // Both queues are filled before sending, so a later timeout or response can find the
            // message and its action.
            messageQueue.add(message);
            actionQueue.add(message.getAction());
            message.setStatus(msg.arg1);
            ConnectionManager.send(message);
            scheduleTimeout(message);
            break;
        case 4: {
            ResponsableNodeMessage receivedMessage = (ResponsableNodeMessage) msg.obj;
            receivedMessage.setStatus(msg.arg1);
            break;
        }
        case 5:
        case 3:
            ResponsableNodeMessage failedMessage = (ResponsableNodeMessage) msg.obj;
            // Cancels any still-pending timeout for this message, so a failure reported before the
            // timer fires is not handled twice.
            handler.removeMessages(EventType.ACTION.ordinal(), failedMessage);
            // 未超时则尝试再次发送
            if ((System.currentTimeMillis() - failedMessage.getAddQueueTime() < TimeUnit.MINUTES
                    .toMillis(4)) && failedMessage.needRetry()) {
                // Reached only when needRetry is true and less than four minutes have passed since
                // getAddQueueTime. For example, a message queued 3 minutes ago is retried with a
                // fresh 30 or 60 second timer, while one queued 5 minutes ago fails.
                failedMessage.retry();
                // 设置超时
                scheduleTimeout(failedMessage);
                ConnectionManager.send(failedMessage);
            } else {
                // Final failure: the message is reported, given status 3 or 5 depending on which
                // path got here, and removed from both queues.
                Connection.onMessageFailed(failedMessage);
                failedMessage.setStatus(msg.arg1);
                actionQueue.remove(failedMessage.getAction());
                messageQueue.remove(failedMessage);
            }
            break;
        case 6: {
            Pair<Action, XMPPNode> pair = (Pair<Action, XMPPNode>) msg.obj;
            Action source = pair.first;
            //从等待超时列表中删除
            handler.removeMessages(EventType.ACTION.ordinal(), source);
            if (source.isResponsable()) {
                actionQueue.remove(source);
            }
            // 删除消息队列，避免本该超时的消息由于action的提前返回，提前重试
            for (Iterator iterator = messageQueue.iterator(); iterator
                    .hasNext();) {
                ResponsableNodeMessage next = (ResponsableNodeMessage) iterator
                        .next();
                // Matched by identity. Each matching message gets status 6 and has its pending
                // timeout cancelled.
                if (next.getAction() == source) {
                    next.setStatus(msg.arg1);
                    handler.removeMessages(EventType.ACTION.ordinal(), next);
                    iterator.remove();
                }
            }
            // The action handles the reply node only after this bookkeeping is done.
            source.execute2(pair.second);
            break;
        }
        }

    }
}
