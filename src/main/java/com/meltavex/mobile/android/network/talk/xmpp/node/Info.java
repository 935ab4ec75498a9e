/*
 * Maps an info node holding a name and a free-text description, such as the online status sample
 * in the class comment.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

/**
 * <info>
 * <name>PC在线</name>
 * <description>最后活动时间:1472102370000;IP:192.168.0.28</description>
 * </info>
 */
public class Info extends XMPPNode {
    @Xml("name")
    public String name;
    @Xml("description")
    public String description;

    public Info() {
        super("info");
    }
}
