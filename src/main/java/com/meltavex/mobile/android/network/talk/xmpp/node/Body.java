/*
 * Maps a body node. It has string fields for the message key, sid, type, action and version, and
 * single child nodes for auth, success, text, image and voice. Repeated children go into lists,
 * and each list is created empty when a Body is constructed.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 一旦任何一个元素被用在一个<body/>里面，
 * 那么就不应该允许<body/>里面再有其他任何其他种类的元素了。
 * === "Extensible Messaging and Presence Protocol (XMPP): Bidirectional Streams Over Synchronous HTTP (BOSH)
 */
public class Body extends XMPPNode {
    @Xml("msgkey")
    public String msgkey;
    @Xml("sid")
    public String sid;
    @Xml("type")
    public String type;
    @Xml("action")
    public String action;
    @Xml("version")
    public String version;

    @Xml("auth")
    public XMPPNode auth;
    @Xml("success")
    public Success success;
    @Xml("text")
    public XMPPNode text;
    @Xml("image")
    public Img img;
    @Xml("voice")
    public Voice voice;

    /**
     * Raw lists like this one carry no element type, so readers must cast each entry, here to
     * PushMessage as the node attribute names.
     */
    @Xml(value = "pushmsg", node = PushMessage.class)
    public ArrayList pushMessages = new ArrayList();
    @Xml(value = "newsstatus", node = NewsStatus.class)
    public List newsStatuses = new ArrayList();

    @Xml(value = "message", node = Message.class)
    public LinkedList messages = new LinkedList();
    @Xml(value = "ack", node = Ack.class)
    public List acks = new ArrayList();
    @Xml(value = "presence", node = Presence.class)
    public List presences = new ArrayList();
    @Xml(value = "iq", node = Iq.class)
    public List iqs = new ArrayList();

    public Body() {
        super("body");
    }
}
