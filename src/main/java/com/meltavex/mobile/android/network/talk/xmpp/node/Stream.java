/*
 * Maps the outer stream node. It gathers message, ack, iq, presence, error and body nodes into
 * separate lists and holds a single auth and success child. Each list starts as an empty
 * LinkedList, which keeps entries in the order they are added.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

import java.util.LinkedList;

/**
 * 用户连接到XMPP服务器后，最开始需要向XMPP服务器发送一个<stream:stream>表示连接到XMPP服务器，
 * 这样XMPP服务器才会接受来自该用户的请求。
 * <p/>
 * 这里的<stream:stream/>是个标签对，所有的XMPP协议的通信都写在中间，
 * <stream:stream/>标签对不算定XML的根元素
 */
public class Stream extends XMPPNode {
    @Xml(value = "message", node = Message.class)
    public LinkedList messages = new LinkedList();
    @Xml(value = "ack", node = Ack.class)
    public LinkedList acks = new LinkedList();
    @Xml(value = "iq", node = Iq.class)
    public LinkedList iqs = new LinkedList();
    @Xml(value = "presence", node = Presence.class)
    public LinkedList presences = new LinkedList();

    @Xml(value = "error", node = Error.class)
    public LinkedList errors = new LinkedList();

    @Xml("auth")
    public XMPPNode auth;
    /**
     * Body nodes sit here as a list, and each Body can in turn hold its own messages, acks,
     * presences and iqs.
     */
    @Xml(value = "body", node = Body.class)
    public LinkedList bodys = new LinkedList();

    /** <stream:success type='...' from='...' to='...' id='...'/> */
    @Xml("success")
    public Success success;

    public Stream() {
        super("stream");
    }

}
