/*
 * Maps a feedText node whose only field is its text, tagged "content".
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class FeedText extends XMPPNode {

    @Xml("content")
    public String content;

    public FeedText() {
        super("feedText");
    }
}
