/*
 * Maps an iq node with its type, id, sender, receiver, message key, a query child and an error
 * child.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

/**
 * 在两个enabled客户端之间交换的信息或者info/queries 的结构模型被规范成IQ。
 * 在两个客户端之间， 一个IQ类型的包包含的信息是query/response类型的。
 * 这是不同于chat的消息从消息的发送者到消息的目标外，而且这个响应从消息的目标到消息的发送者
 */
public class Iq extends XMPPNode {

    @Xml("query")
    public Query query = null;

    @Xml("type")
    public String type = null;

    @Xml("id")
    public String id = null;

    @Xml("from")
    public String from = null;

    @Xml("to")
    public String to = null;


    @Xml("error")
    public Error error;

    @Xml("msgkey")
    public String msgkey;

    public Iq() {
        super("iq");
        // Each new Iq gets a default id from System.nanoTime() as a decimal string.
        id = String.valueOf(System.nanoTime());
    }


    /**
     * Reads the description from the error inside query, not from this Iq's own error field. A
     * null query or query.error throws NullPointerException.
     */
    public String getErrorMsg() {
        return query.error.description;
    }

}
