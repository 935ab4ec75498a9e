/*
 * Maps a richbody node that collects message content. It holds a type and local id, lists of
 * fonts, voices, images, emotions, group infos, points of interest and business cards, and a
 * single meta and feed child.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

import java.util.ArrayList;

public class RichBody extends XMPPNode {
    @Xml("type")
    public String type;

    @Xml("localid")
    public String localId;

    /**
     * No node class is given for fonts or emotions, unlike the other lists here.
     */
    @Xml("font")
    public ArrayList fonts = new ArrayList();

    @Xml(value = "voice", node = Voice.class)
    public ArrayList voices = new ArrayList();

    @Xml(value = "img", node = Img.class)
    public ArrayList imgs = new ArrayList();

    @Xml("emotion")
    public ArrayList emotions = new ArrayList();

    @Xml("meta")
    public Meta meta;

    @Xml(value = "groupinfo", node = GroupInfo.class)
    public ArrayList groupInfos = new ArrayList();

    @Xml(value = "poi", node = Poi.class)
    public ArrayList pois = new ArrayList();

    @Xml("feed_to_talk")
    public Feed feed;

    @Xml(value = "businesscard", node = BusinessCard.class)
    public ArrayList businessCards = new ArrayList();


    public RichBody() {
        super("richbody");
    }

    public String getLocalId() {
        return localId;
    }


}
