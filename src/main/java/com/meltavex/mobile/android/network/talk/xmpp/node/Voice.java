/*
 * Maps a voice node with file name, play time, source, URL, an extra source tagged "mg3src" and a
 * mode, all held as strings.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Voice extends XMPPNode {

    @Xml("filename")
    public String filename;
    @Xml("playtime")
    public String playTime;
    @Xml("src")
    public String src;
    @Xml("url")
    public String url;
    @Xml("mg3src")
    public String mp3src;
    @Xml("mode")
    public String mode;

    public Voice() {
        super("voice");
    }

}
