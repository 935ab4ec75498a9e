/*
 * Maps a poi node with longitude, latitude, address and map URL, all as strings, so callers must
 * parse the coordinates themselves.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Poi extends XMPPNode {

    @Xml("lon")
    public String longitude;
    @Xml("lat")
    public String latitude;
    @Xml("address")
    public String address;
    @Xml("mapurl")
    public String mapurl;

    public Poi() {
        super("poi");
    }
}
