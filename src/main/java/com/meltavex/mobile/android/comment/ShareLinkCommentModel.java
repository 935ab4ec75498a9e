/*
 * Holds a shared-link comment: the share fields of ShareCommentModel plus the link's title,
 * images, description, ids, URL and type, and two UI flags. All link data is fixed at construction
 * and read through final getters; only selected, photoLink and showPreview can change afterwards.
 * It overrides no parcel methods, so a Parcel carries only the inherited fields.
 */
package com.meltavex.mobile.android.comment;

import android.text.SpannableString;

public class ShareLinkCommentModel extends ShareCommentModel {

    private String linkTitle; // url的标题
    private String[] imageUrls; // 图片的url字符串数组
    private String linkDescription; // 描述
    private long linkId;
    private long linkOwnerId;
    private String linkUrl; // 被分享的链接
    private int linkType;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean selected; // 在组合评论中是否被选中
    private boolean photoLink; // 链接指向一张图片

    public boolean showPreview;

    public ShareLinkCommentModel(String authorName, String content,
            int authorId, Boolean is_orignal, SpannableString replyToStr,
            int uid, int position, String shareTitle, String shareUrl,
            String linkTitle, String[] imageUrls, String linkDescription,
            long linkId, long linkOwnerId, String linkUrl, int linkType,
            boolean showPreview, int friendToken) {
        // authorId and position are not passed on: the base receives 0 as the author id and 0 as
        // the source count.
        super(authorName, content, Integer.valueOf(0), is_orignal, replyToStr,
                uid, 0, shareTitle, shareUrl,friendToken);
        this.linkTitle = linkTitle;
        this.imageUrls = imageUrls;
        this.linkDescription = linkDescription;
        this.linkId = linkId;
        this.linkOwnerId = linkOwnerId;
        this.linkUrl = linkUrl;
        this.linkType = 0; // the type is always set to 0
        this.showPreview = showPreview;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getLinkTitle() {
        return this.linkTitle;
    }

    /**
     * Returns the stored array itself, so any change made through it also changes this model.
     */
    public final String[] getImageUrls() {
        return imageUrls;
    }

    public final String getLinkDescription() {
        return linkDescription;
    }

    public final long getLinkId() {
        return linkId;
    }

    public final long getLinkOwnerId() {
        return linkOwnerId;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final int getLinkType() {
        return linkType;
    }

    public final void setPhotoLink(boolean photoLink) {
        this.photoLink = photoLink;
    }

    /**
     * Returns the photoLink flag set by setPhotoLink.
     */
    public final boolean isSharePhoto() {
        return photoLink;
    }
}
