/*
 * Maps a presence node with sender, receiver, type, state, text, count, chat type, message ids,
 * time and an optional x child. getFromId cuts the sender id out of from, and both IMessageNode
 * getters return maxId.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Presence extends XMPPNode implements IMessageNode {

    @Xml("from")
    public String from;
    @Xml("to")
    public String to;
    @Xml("type")
    public String type;
    @Xml("msgkey")
    public String msgkey;
    @Xml("state")
    public String state;
    @Xml("text")
    public String text;
    @Xml("fname")
    public String fname;
    @Xml("count")
    public String count;
    @Xml("chat_type")
    public String chatType;
    @Xml("msgid")
    public String msgId;
    @Xml("maxid")
    public String maxId;
    @Xml("x")
    public X x = null;

    @Xml("time")
    public String time;

    public Presence() {
        super("presence");
    }

    /**
     * The asserts run only when assertions are enabled. Otherwise a null from throws
     * NullPointerException, and a from without "@" makes indexOf return -1, so substring throws.
     * "abc@xyz" gives "abc".
     */
    public String getFromId() {
        // 从其他地方调用时，要保证from是可用的
        assert !TextUtils.isEmpty(from);
        assert from.contains("@");
        return from.substring(0, from.indexOf("@"));
    }

    @Override
    public String getLastMsgId() {
        return maxId;
    }

    @Override
    public String getMsgId() {
        return maxId;
    }
}
