/*
 * A plain holder for one newsfeed comment item, filled field by field through setters and read
 * back through getters. Audio details are kept both as an AudioModel and as separate voice values.
 * Its NewsfeedBaseItem methods do not return the fields of the same name: getKey returns the
 * content text, getTime returns the item id, and getType is fixed at 0 while the stored type is
 * read through getType2.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedBaseItem;

public class CommentItem implements NewsfeedBaseItem {
    private long userId;
    private long itemId;
    private String avatarUrl;
    private String author;
    private String subtitle;
    private String tag;
    private String content;
    private int commentCount;
    private int shareCount;
    private int replyCount;
    private long createTime;
    /**
     * Stored apart from createTime; setTimestamp and getTimestamp touch only this field.
     */
    private long timestamp;
    private int photoCount;
    private int type;

    private AudioModel audio;
    private String imageUrl;
    /**
     * Each voice field has a setter named after the field and a getter named for audio: voiceId to
     * getAudioId, voiceCount to getAudioPlayCount, voiceLength to getAudioDuration, voiceSize to
     * getAudioSize, and voiceRate to getAudioBitRate.
     */
    private long voiceId;
    private int voiceCount;
    private int voiceLength;
    private int voiceSize;
    private int voiceRate;

    /**
     * Private, so subtitle can be set from outside but read only inside this class.
     */
    private String getSubtitle() {
        return subtitle;
    }

    @Override
    public final String getKey() {
        return content;
    }

    public final void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The AudioModel is kept as given and is independent of the voice fields. Setting one does not
     * update the other.
     */
    public final void setAudio(AudioModel music) {
        this.audio = music;

    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public final long getTime() {
        return itemId;
    }

    public final void setShareCount(int shareCount) {
        this.shareCount = shareCount;

    }

    public final void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public final int getType() {
        return 0;
    }

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;

    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final AudioModel getAudio() {
        return audio;
    }

    public final void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getTag() {
        return tag;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final int getShareCount() {
        return shareCount;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final int getPhotoCount() {
        return photoCount;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the value given to setType, which the interface's getType does not.
     */
    public final int getType2() {
        return type;
    }

    public final long getItemId() {
        return itemId;
    }

    public final String getContent() {
        return content;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public final long getAudioId() {
        return voiceId;
    }

    public final void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    public final int getAudioPlayCount() {
        return voiceCount;
    }

    public final void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public final int getAudioDuration() {
        return voiceLength;
    }

    public final void setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    public final int getAudioSize() {
        return voiceSize;
    }

    public final void setVoiceRate(int voiceRate) {
        this.voiceRate = voiceRate;
    }

    public final int getAudioBitRate() {
        return voiceRate;
    }
}
