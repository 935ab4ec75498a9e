/*
 * Maps a business card node with subtype and type plus a user's uid, name, head image URL and
 * description.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class BusinessCard extends XMPPNode {

    @Xml("subtype")
    public String subtype;
    @Xml("type")
    public String type;

    /**
     * The tag is "uid" but the field is userid.
     */
    @Xml("uid")
    public String userid;
    @Xml("name")
    public String username;

    @Xml("headurl")
    public String headurl;

    @Xml("description")
    public String description;

    public BusinessCard() {
        super("businesscard");
    }

}
