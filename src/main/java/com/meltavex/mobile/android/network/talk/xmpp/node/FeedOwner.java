/*
 * Maps a feedOwner node that carries only the owner's name, tagged "user-name".
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class FeedOwner extends XMPPNode {

    @Xml("user-name")
    public String userName;

    public FeedOwner() {
        super("feedOwner");
    }
}
