/*
 * A plain IMessage with no-op callbacks and no retry, since the two-argument super constructor
 * passes needRetry false.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;

public class NodeMessage extends IMessage {

    public NodeMessage(XMPPNode node, EventType type) {
        super(node, type);
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onRetry(int count) {
    }

}
