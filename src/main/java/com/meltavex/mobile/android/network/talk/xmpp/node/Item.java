/*
 * Maps an item node that can nest further items and also holds a message, content and action
 * children and a member list. getCount turns the count string into an int.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Item extends XMPPNode {
    @Xml("headurl")
    public String headUrl;
    @Xml("uid")
    public String uid = null;
    @Xml("name")
    public String name = null;
    @Xml("lmax_msgid")
    public String localMaxMsgId = null;
    @Xml("msgid")
    public String msgId = null;
    @Xml("roomname")
    public String roomName;
    @Xml("roomId")
    public String roomId;
    @Xml("message")
    public Message message;
    /**
     * Items nest recursively, so a tree of items maps onto this list.
     */
    @Xml(value = "item", node = Item.class)
    public List<Item> items = new LinkedList<Item>();

    @Xml("content")
    public XMPPNode content;
    @Xml("id")
    public String id;
    @Xml("url")
    public String url;
    @Xml("portrait")
    public String portrait;
    @Xml("type")
    public String type;
    @Xml("count")
    public String count;
    @Xml("action")
    public XMPPNode action;

    @Xml("member")
    public ArrayList members = new ArrayList();

    @Xml("relationtype")
    public String relationType;
    
    public Item() {
        super("item");
    }

    public int getCount() {
        int i = 0;
        // Any parse failure yields 0. Null, "" or "abc" give 0, and "12" gives 12. " 12" and
        // "3000000000" also give 0, because parseInt neither trims nor accepts values past int
        // range.
        try {
            i = Integer.parseInt(count);
        } catch (Exception e) {
        }
        return i;
    }
}
