/*
 * Maps a success node with id, from, to and type attributes, as in the class comment; getId
 * overrides XMPPNode to return the stored id.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

/**
 *  认证成功，返回的消息
 *  <stream:success type='...' from='...' to='...' id='...'/>
 */
public class Success extends XMPPNode {

    @Xml("id")
    public String id;
    @Xml("from")
    public String from;
    @Xml("to")
    public String to;
    @Xml("type")
    public String type;

    public Success() {
        super("success");
    }

    @Override
    public String getId() {
        return id;
    }

}
