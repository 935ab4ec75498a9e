/*
 * Maps a newsstatus node that pairs a status string with a MsgKeys child; Body collects these in
 * newsStatuses.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class NewsStatus extends XMPPNode {

    @Xml("status")
    public String status;
    @Xml("msgkeys")
    public MsgKeys msgKeys;

    public NewsStatus() {
        super("newsstatus");
    }
}
