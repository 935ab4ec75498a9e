/*
 * Maps a query node with namespace, prefix, version, an item list, an error and several generic
 * child nodes. Two names, relationtype and type, are each tagged on both a String field and an
 * XMPPNode field.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Query extends XMPPNode {
    @Xml("xmlns")
    public String xmlns = null;

    @Xml("prefix")
    public String prefix = null;

    @Xml("version")
    public String version = null;

    /**
     * Starts as an empty LinkedList of Item nodes, and each Item can nest its own items.
     */
    @Xml(value = "item", node = Item.class)
    public List<Item> items = new LinkedList<Item>();


    @Xml("error")
    public Error error;

    @Xml("creator")
    public XMPPNode creator;

    @Xml("name")
    public XMPPNode name = null;

    @Xml("id")
    public XMPPNode id;

    @Xml("relationtype")
    public XMPPNode relationTypeNode;
    /**
     * Shares the "relationtype" tag with relationTypeNode and differs only in field type.
     */
    @Xml("relationtype")
    public String relationTypeAttr;
    /**
     * <query xmlns="relation:feedfollowmap"><type>block</type><blockvalue>true/false</blockvalue></query>
     *
     */
    @Xml("type")
    public XMPPNode typeNode;
    @Xml("type")
    public String type;

    @Xml("blockvalue")
    public XMPPNode blockValue;

    @Xml("member")
    public ArrayList members = new ArrayList();

    @Xml("headUrl")
    public XMPPNode headUrl;


    public Query() {
        super("query");
    }

}
