/*
 * Maps a message node with its attributes, child nodes such as body, x, error, alert, info and
 * richbody, and its message keys. Helper getters split from and to at "@" into id and domain, and
 * return an empty string instead of throwing when the address is null or, for the domain, has no
 * "@". It implements IMessageNode through msgkey and lastMsgkey.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Message extends XMPPNode implements IMessageNode {
    @Xml("body")
    public Body body;
    @Xml("x")
    public X x;
    @Xml("error")
    public Error error;
    @Xml("alert")
    public Alert alert;
    @Xml("info")
    public Info info;


    @Xml("subtype")
    public String subType;
    @Xml("fname")
    public String fname;

    /** message的属性已知的有如下几种，不同的属性代表不同种消息*/
    @Xml("from")
    public String from = null;
    @Xml("to")
    public String to = null;
    @Xml("id")
    public String id = null;
    @Xml("type")
    public String type = null;
    @Xml("count")
    public String count = null;

    @Xml("feed")
    public String feed = null;
    @Xml("richbody")
    public RichBody richBody = null;

    @Xml("msgkey")
    public String msgkey;

    /**
     * 保存了多条消息所能够删除的最大的msgkey
     */
    @Xml("last_msgkey")
    public String lastMsgkey;

    @Xml("retry")
    public String retry;

    @Xml("time")
    public String time = null;

    @Xml("fromId")
    public String fromId = null;

    @Xml("toId")
    public String toId = null;

    @Xml("source_id")
    public XMPPNode sourceId = null;
    /** xmpp的消息id*/
    @Xml("Id")
    public XMPPNode msgId = null;

    /**
     * <pull xmlns="urn:xmpp:push:0" cookie="">
     *  <item id="..." />
     *  </pull>
     */
    @Xml("pull")
    public XMPPNode pull = null;


    public Message() {
        super("message");
    }


    @Override
    public String getId() {
        return id;
    }

    public String getFromId() {
        String fromId = "";
        // Splitting "abc@xyz" gives "abc". With no "@" the whole string comes back, and a null
        // from throws inside the try, which leaves "".
        try {
            fromId = from.split("[@]")[0];
        } catch (Exception e) {
        }
        return fromId;
    }

    public String getToId() {
        String toId = "";
        // Same rule as getFromId, applied to to.
        try {
            toId = to.split("[@]")[0];
        } catch (Exception e) {
        }
        return toId;
    }

    public String getFromDomain() {
        String fromId = "";
        try {
            // For "abc@xyz" this gives "xyz". Both "abc" and "abc@" give "", because split drops
            // trailing empty strings and index 1 is then missing.
            fromId = from.split("[@]")[1];
        } catch (Exception e) {
        }
        return fromId;
    }

    @Override
    public String getLastMsgId() {
        return lastMsgkey;
    }

    @Override
    public String getMsgId() {
        return msgkey;
    }

}
