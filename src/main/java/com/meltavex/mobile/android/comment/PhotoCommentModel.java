/*
 * Holds a photo entry for the comment views: image URL arrays, owner and album names, location,
 * counts, and a plain-text version of HTML content on top of the base comment fields. The
 * constructor fills those. The photo id, URL and crop box come later from setPhotoInfo, and the
 * index, list position, tags and caption come from their own setters. The class adds no parcel
 * methods or CREATOR, so parceling carries only the base fields.
 */
package com.meltavex.mobile.android.comment;

import android.text.Html;
import android.text.SpannableString;

public class PhotoCommentModel extends BaseCommentModel {
    private String[] urls;
    private long commentCount;
    private String remark;
    private String ownerName;
    private long ownerId;
    private String albumName;
    private String location;
    private long createTime;
    private long viewCount;
    private long replyCount;
    private long shareCount;
    public int[] tagIds;
    private long photoId;
    private String photoUrl;
    public String caption;

    private String[] imageUrls;

    private String[] thumbUrls;
    private String plainText;

    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;
    public boolean checked;

    /**
     * shareCount is the third argument, ahead of commentType. The base receives 0 for commentType
     * and extraFlags, so those two arguments are not stored.
     */
    public PhotoCommentModel(String body, String author, long shareCount,
            int commentType, Boolean verified, SpannableString richContent,
            int sourceType, int extraFlags, String[] urls, String[] imageUrls,
            String[] thumbUrls, long commentCount, String caption,
            String ownerName, long ownerId, String albumName,
            String contentString, String location, long createTime,
            long viewCount, long replyCount, boolean checked, int position) {
        /* 0 -> whatever */
        super(body, author, 0, verified, richContent, sourceType, 0, position);
        // The URL arrays are stored as given, not copied, so a caller that later changes them
        // changes what the getters return.
        this.urls = urls;
        this.thumbUrls = thumbUrls;
        this.ownerName = ownerName;
        this.ownerId = ownerId;
        this.albumName = albumName;
        // Html.fromHtml(...).toString() keeps the text and drops the markup. Null or empty input
        // gives "", so getPlainText never returns null.
        if (contentString != null && !"".equals(contentString)) {
            plainText = Html.fromHtml(contentString).toString();
        } else {
            plainText = "";
        }
        this.location = location;
        this.createTime = createTime;
        this.viewCount = viewCount;
        this.replyCount = replyCount;
        this.shareCount = shareCount;
        this.commentCount = commentCount;
        this.imageUrls = imageUrls;
        this.checked = checked;
        this.caption = caption;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Separate from the inherited public position field that the constructor sets. setPosition and
     * getPosition use only this one, so the two may hold different values.
     */
    private int position3;

    public final void setPosition(int position) {
        this.position3 = position;
    }

    /**
     * Until this is called, the photo id is 0, the URL is null and all four crop values are 0.
     */
    public final void setPhotoInfo(long photoId, String url, int cropX,
            int cropY, int cropWidth, int cropHeight) {
        this.photoId = photoId;
        this.photoUrl = url;
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    /**
     * Declared here but written only by setIndex above; field order in the source does not matter
     * in Java.
     */
    private int index;

    public final void setTagIds(int[] tagIds) {
        this.tagIds = tagIds;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final String[] getImageUrls() {
        return imageUrls;
    }

    public final String[] getThumbUrls() {
        return thumbUrls;
    }

    public final String getOwnerName() {
        return ownerName;
    }

    public final long getOwnerId() {
        return ownerId;
    }

    public final String getAlbumName() {
        return albumName;
    }

    public final String getPlainText() {
        return plainText;
    }

    public final String getLocation() {
        return location;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final long getViewCount() {
        return viewCount;
    }

    public final long getReplyCount() {
        return replyCount;
    }

    public final long getShareCount() {
        return shareCount;
    }

    public final long getCommentCount() {
        return commentCount;
    }

    public final long getPhotoId() {
        return photoId;
    }

    public final String getPhotoUrl() {
        return photoUrl;
    }

    public final int getCropX() {
        return cropX;
    }

    public final int getCropY() {
        return cropY;
    }

    public final int getCropWidth() {
        return cropWidth;
    }

    public final int getCropHeight() {
        return cropHeight;
    }

    public final int getPosition() {
        return position3;
    }

    public final int getIndex() {
        return index;
    }

    public final String getCaption() {
        return caption;
    }

    private int[] getTagIds() {
        return tagIds;
    }

    public final String[] getUrls() {
        return urls;
    }
}
