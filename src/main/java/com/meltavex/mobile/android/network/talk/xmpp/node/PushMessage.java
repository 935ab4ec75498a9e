/*
 * Maps a pushmsg node that carries only a type string; Body names this class for its pushMessages
 * list.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class PushMessage extends XMPPNode {

    @Xml("type")
    public String type;

    public PushMessage() {
        super("pushmsg");
    }
}
