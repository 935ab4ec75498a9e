/*
 * Maps a meta node whose action and content are kept as generic XMPPNode children rather than
 * typed classes.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Meta extends XMPPNode {

    @Xml("action")
    public XMPPNode action;
    @Xml("content")
    public XMPPNode content;

    public Meta() {
        super("meta");
    }
}
