/*
 * Models an ack node with sender, receiver, type, message keys, local id, chat type and an extra
 * flag, each field tagged with its @Xml name. It implements IMessageNode by handing back the two
 * message keys it carries.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Ack extends XMPPNode implements IMessageNode {
    @Xml("from")
    public String from;
    @Xml("to")
    public String to;
    @Xml("type")
    public String type;
    @Xml("msgkey")
    public String msgkey;
    @Xml("local_id")
    public String localId;
    @Xml("chat_type")
    public String chatType;
    @Xml("last_msgkey")
    public String lastMsgkey;
    @Xml("ext_flag")
    public String extFlag;

    public Ack() {
        super("ack");
    }

    /**
     * Returns lastMsgkey exactly as stored, while getMsgId returns msgkey.
     */
    @Override
    public String getLastMsgId() {
        return lastMsgkey;
    }

    @Override
    public String getMsgId() {
        return msgkey;
    }
}
