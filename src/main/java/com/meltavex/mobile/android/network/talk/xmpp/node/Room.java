/*
 * Maps a room node holding only the room name, tagged with the hyphenated key "room-name".
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Room extends XMPPNode {
    @Xml("room-name")
    public String roomName;

    public Room() {
        super("room");
    }
}
