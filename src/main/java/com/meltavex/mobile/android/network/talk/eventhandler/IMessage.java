/*
 * Wraps an outgoing node for delivery through the event thread. The node is serialised once when
 * set. send and sendWithStatus queue the message under its EventType, with a status code in arg1.
 * Subclasses learn of status changes and retries through two callbacks.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import android.os.Message;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;

public abstract class IMessage {
    private XMPPNode mNode;
    private String mContent;
    private final EventType kType;
    private final boolean mNeedRetry;
    private int mRetryCount = 0;

    public IMessage(XMPPNode node, EventType type, boolean needRetry) {
        mNeedRetry = needRetry;
        kType = type;
        setNode(node);
    }

    public IMessage(XMPPNode node, EventType type) {
        this(node, type, false);
    }

    public abstract void onStatusChanged(int status);

    public final String getContent() {
        return mContent;
    }

    public final boolean needRetry() {
        return mNeedRetry;
    }

    public abstract void onRetry(int count);

    public final XMPPNode getNode() {
        return mNode;
    }

    /**
     * The count is incremented before the callback, so the first retry reports a count of 1.
     */
    public final void retry() {
        onRetry(++mRetryCount);
    }

    public final void send() {
        sendWithStatus(2);
    }

    public final void sendWithStatus(int status) {
        Message msg = EventHandlerThread.obtainMessage(kType);
        msg.obj = this;
        msg.arg1 = status;
        msg.sendToTarget();
    }

    /**
     * finishSetValues runs before serialising so the cached content reflects the final node. A
     * null node throws NullPointerException.
     */
    public final void setNode(XMPPNode node) {
        mNode = node;
        mNode.finishSetValues();
        mContent = node.toXMLString();
    }

    public final void setStatus(int status) {
        onStatusChanged(status);
    }

}
