/*
 * Maps an alert node that carries a code, a plain description, a rich description and a message
 * key; the constructor passes the name "alert" to XMPPNode.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Alert extends XMPPNode {

    @Xml("code")
    public String code;
    @Xml("description")
    public String description;
    @Xml("richdesc")
    public String richdesc;
    @Xml("msgkey")
    public String msgkey;

    public Alert() {
        super("alert");
    }
}
