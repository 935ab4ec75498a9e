/*
 * Maps a msgkey node whose single child, text, is kept as a generic XMPPNode.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class MsgKey extends XMPPNode {

    @Xml("text")
    public XMPPNode text;

    public MsgKey() {
        super("msgkey");
    }

}
