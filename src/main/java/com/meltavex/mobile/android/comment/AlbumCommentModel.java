/*
 * Holds an album entry for the comment views. It keeps the base comment fields plus an album id,
 * photo URL arrays, counts, times and ids, and a plain-text copy of HTML content made once at
 * construction. The constructor fills most fields, while title, count, indexes and a separate list
 * position are set afterwards through setters. The class adds no parcel fields or CREATOR, so
 * parceling carries only the base fields.
 */
package com.meltavex.mobile.android.comment;

import android.text.Html;
import android.text.SpannableString;

public class AlbumCommentModel extends BaseCommentModel {
    public String imageUrl;
    public boolean enabled;
    public int[] indexes;
    public boolean checked;

    private String albumId;
    private long createTime;
    private int count;
    /**
     * Separate from the inherited public position field that the constructor sets. Only
     * setPosition writes this one and only getPosition reads it, so the two can hold different
     * values.
     */
    private int position2;
    private String title;
    private String content;
    private String text;
    private String summary;
    private String[] picUrls;
    private String[] thumbUrls;
    private int photoCount;
    private long sourceId;
    private long ownerId;
    private long replyId;
    private long replyCount;
    private long[] userIds;

    /**
     * The base receives 0 for commentType and extraFlags whatever is passed, so those two
     * arguments are not kept anywhere; position goes to the inherited field.
     */
    public AlbumCommentModel(String body, String author, int commentType,
            Boolean verified, SpannableString richContent, int sourceType,
            int extraFlags, String albumId, String[] picUrls,
            String[] thumbUrls, int photoCount, long createTime,
            String content, String contentString, String summary,
            long sourceId, long ownerId, long replyId, long replyCount,
            String imageUrl, long[] userIds, boolean enabled, boolean checked,
            int position) {
        /* 0 -> whatever */
        super(body, author, 0, verified, richContent, sourceType, 0, position);
        this.albumId = albumId;
        this.picUrls = picUrls;
        this.thumbUrls = thumbUrls;
        this.photoCount = photoCount;
        this.createTime = createTime;
        this.content = content;
        // Html.fromHtml turns the markup into styled text and toString drops the styling, so
        // "<b>Hi</b> &amp; bye" becomes "Hi & bye". Null or empty input gives "", so text is never
        // null.
        if (contentString != null && !"".equals(contentString)) {
            text = Html.fromHtml(contentString).toString();
        } else {
            text = "";
        }
        this.summary = summary;
        this.sourceId = sourceId;
        this.ownerId = ownerId;
        this.replyId = replyId;
        this.replyCount = replyCount;
        this.imageUrl = imageUrl;
        this.userIds = userIds;
        this.enabled = enabled;
        this.checked = checked;
    }

    private long getCreateTime() {
        return createTime;
    }

    private String getContent() {
        return content;
    }

    private String getText() {
        return text;
    }

    private String getSummary() {
        return summary;
    }

    private long getSourceId() {
        return sourceId;
    }

    private long getOwnerId() {
        return ownerId;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private int[] getIndexes() {
        return indexes;
    }

    public final String getAlbumId() {
        return albumId;
    }

    public final void setPosition(int position) {
        this.position2 = position;
    }

    public final void setTitle(String albumTitle) {
        this.title = albumTitle;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * indexes and getIndexes.
     */
    public final void setIndexes(int indexes[]) {
        this.indexes = indexes;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String[] getPicUrls() {
        return picUrls;
    }

    public final String[] getThumbUrls() {
        return thumbUrls;
    }

    public final int getPhotoCount() {
        return photoCount;
    }

    public final long getReplyId() {
        return replyId;
    }

    public final long getReplyCount() {
        return replyCount;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final long[] getUserIds() {
        return userIds;
    }

    public final int getPosition() {
        return position2;
    }

    public final int getCount() {
        return count;
    }

    public final String getTitle() {
        return title;
    }
}
