/*
 * Adapts a NewsfeedItem to LikeData without adding fields: every getter and setter goes straight
 * to the item, so the like state lives on that item object.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.like.LikeData;

/**
 * The like state of one feed item, read from and written to the item itself: the gid is kept as
 * the share text, the liked flag as pinned, the count as level and the source id as update time,
 * the fields NewsfeedFactory fills from the feed's "like" object.
 */
class NewsfeedAdapter$FeedLikeDataImpl implements LikeData {
    private final NewsfeedItem item;

    NewsfeedAdapter$FeedLikeDataImpl(NewsfeedItem item) {
        // Holds no copy, so each write lands on the item at once.
        this.item = item;
    }

    public String getGid() {
        return item.getShareText();
    }

    public void setGid(String gid) {
        item.setShareText(gid);
    }

    public void setCount(int count) {
        item.setLevel(count);
    }

    public int getCount() {
        return item.getLevel();
    }

    public void setSourceId(long id) {
        item.setUpdateTime(id);
    }

    public long getSourceId() {
        return item.getUpdateTime();
    }

    public void setLiked(boolean isLiked) {
        item.setPinned(isLiked);
    }

    public boolean isLiked() {
        return item.isPinned();
    }
}
