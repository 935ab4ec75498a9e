/*
 * Maps a feed_to_talk node with type, ids, user, title, text, share flag, photo, like and share
 * details. The first thirteen fields start as empty strings, while photoCount, videoUrl, shareUrl
 * and shareIcon start as null, so readers must handle both.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

public class Feed extends XMPPNode {

    @Xml("news_feed_type")
    public String type = "";
    @Xml("news_feed_id")
    public String feedId = "";
    @Xml("news_feed_source_id")
    public String sourceId = "";
    @Xml("news_feed_user_name")
    public String userName = "";
    @Xml("news_feed_user_id")
    public String userId = "";
    @Xml("title")
    public String title = "";
    /**
     * The "description" tag fills the content field.
     */
    @Xml("description")
    public String content = "";
    @Xml("is_share")
    public String isFoward = "";
    @Xml("photo_id")
    public String mediaId = "";
    @Xml("photo_url")
    public String mainUrl = "";
    @Xml("good_id")
    public String goodId = "";
    @Xml("like_count")
    public String likeCount = "";
    @Xml("is_like")
    public String isLike = "";
    /**
     * Tags from here down use hyphens rather than underscores.
     */
    @Xml("photo-count")
    public String photoCount;
    @Xml("video-url")
    public String videoUrl;
    @Xml("share-url")
    public String shareUrl;
    @Xml("share-icon")
    public String shareIcon;

    public Feed() {
        super("feed_to_talk");
    }
}
