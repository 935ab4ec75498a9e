/*
 * Maps a msgkeys node, shaped like MsgKey, with one generic text child node.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class MsgKeys extends XMPPNode {

    @Xml("text")
    public XMPPNode text;

    public MsgKeys() {
        super("msgkeys");
    }
}
