/*
 * Plain data holder for one recommended feed item, filled through setters and read through getters
 * with no validation or defaults. AppsRecommnedAdapter reads only a few of its fields. It uses
 * imageUrl for the icon, content as the title, author as the summary and timestamp through a
 * formatted string resource. It also uses label for the action button, with url and secondaryUrl
 * as the targets when the card or the button is tapped.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.music.ugc.model.AudioModel;

/**
 * @Description: 新鲜事模型类
 */
public class FeedRecModel {
    /**
     * Attached audio model, stored as given and null until setAudio is called.
     */
    private AudioModel audio;
    private String extra;
    /**
     * Shown by the adapter as the card's main title text.
     */
    private String content;
    /**
     * Icon URL. It is also the image loader key and the view tag, so an empty value leaves the
     * icon unloaded.
     */
    private String imageUrl;
    /**
     * Opened by the action button. Null, an empty string or the text "null" makes the button only
     * log statistics.
     */
    private String secondaryUrl;
    /**
     * Shown in the card's summary line.
     */
    private String author;
    private String title;
    private String linkText;
    private String subtitle;
    /**
     * Passed as the format argument of the card's count string resource, so that resource's format
     * decides how it appears.
     */
    private long timestamp;
    private long updateTime;
    /**
     * Opened by a tap on the whole card with the session key appended. It follows the same empty
     * and "null" rules as secondaryUrl.
     */
    private String url;
    /**
     * Numeric fields default to 0 and string fields to null until their setters run.
     */
    private long id;
    private long viewCount;
    private String descriptionText;
    private String extraUrl;
    private String badge;
    private long modifiedTime;
    private int type;
    private String name;
    private int level;
    /**
     * Text of the card's action button.
     */
    private String label;
    private String category;
    private String description;
    /**
     * False until setLiked is called.
     */
    private boolean liked;
    private String buttonText;
    private String tag;
    private long idAlt;
    private String badgeText;

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }


    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    public final void setAudio(AudioModel model) {
        this.audio = model;
    }

    public final void setName(String str) {
        this.name = str;
    }



    public final void setLiked(boolean liked) {
        this.liked = liked;
    }

    public final String getName() {
        return this.name;
    }



    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setLevel(int value) {
        this.level = value;
    }



    public final void setViewCount(long value) {
        this.viewCount = value;
    }

    private void setExtra(String str) {
        this.extra = str;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setSecondaryUrl(String str) {
        this.secondaryUrl = str;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final String getSecondaryUrl() {
        return this.secondaryUrl;
    }

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setUpdateTime(long value) {
        this.updateTime = value;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final void setModifiedTime(long value) {
        this.modifiedTime = value;
    }

    private String getExtra() {
        return this.extra;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAuthor(String str) {
        this.author = str;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setButtonText(String text) {
        this.buttonText = text;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setBadge(String str) {
        this.badge = str;
    }

    public final String getBadge() {
        return this.badge;
    }

    public final long getViewCount() {
        return this.viewCount;
    }

    public final void setCategory(String str) {
        this.category = str;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setExtraUrl(String str) {
        this.extraUrl = str;
    }

    public final long getId() {
        return this.id;
    }

    public final void setDescriptionText(String str) {
        this.descriptionText = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setLinkText(String str) {
        this.linkText = str;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    private long getModifiedTime() {
        return this.modifiedTime;
    }

    public final String getExtraUrl() {
        return this.extraUrl;
    }

    public final String getDescriptionText() {
        return this.descriptionText;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final String getLinkText() {
        return this.linkText;
    }

    /**
     * Returns the instance passed to setAudio, or null if none was set.
     */
    public final AudioModel getAudio() {
        return this.audio;
    }

    public final boolean isLiked() {
        return this.liked;
    }

    /**
     * Sets the model's own tag string. This is separate from the image view tag, which the adapter
     * sets to imageUrl.
     */
    public final void setTag(String str) {
        this.tag = str;
    }

    /**
     * Independent of id, so setting one never changes the other.
     */
    public final void setIdAlt(long value) {
        this.idAlt = value;
    }

    public final long getIdAlt() {
        return this.idAlt;
    }

    public final void setBadgeText(String str) {
        this.badgeText = str;
    }
}
