/*
 * Maps an img node with resource id, head and original sources, source and message key, following
 * the layout in the class comment.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

/**
 * <img>
 * <resourseid>...</resourseid>
 * <headsrc>...</headsrc>
 * <originalsrc>...</originalsrc>
 * <source>...</source>
 * <msgkey>112</msgkey>
 * </img>
 */
public class Img extends XMPPNode {
    /**
     * The tag is spelled "resourseid", matching the sample in the class comment, even though the
     * field is resourceId.
     */
    @Xml("resourseid")
    public String resourceId;
    @Xml("headsrc")
    public String headSrc;
    @Xml("originalsrc")
    public String originalSrc;
    @Xml("source")
    public String source;
    @Xml("msgkey")
    public String msgkey;

    public Img() {
        super("img");
    }
}
