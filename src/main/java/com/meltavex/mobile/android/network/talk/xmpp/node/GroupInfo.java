/*
 * Maps a groupinfo node describing a group: id, title, description, head image URL, invite
 * description and group type, all held as strings.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class GroupInfo extends XMPPNode {
    @Xml("group_id")
    public String groupId;
    @Xml("group_title")
    public String groupTitle;
    @Xml("group_description")
    public String groupDescription;
    @Xml("group_head_url")
    public String groupHeadUrl;
    @Xml("invite_desc")
    public String inviteDesc;
    @Xml("group_type")
    public String groupType;

    public GroupInfo() {
        super("groupinfo");
    }
}
