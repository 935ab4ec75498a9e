/*
 * Holds the metadata of one video: title, play count, rating, two source URLs with their types, an
 * introduction, picture URLs and comments. parse fills most fields from a JSON object and sets
 * parsed. The other values come through setters. parseComments turns a comment_list array into
 * CommentItem objects with colored HTML subtitles and adds them to a list that only clearComments
 * empties. formatTime turns a second count into an hh:mm:ss label for the player.
 */
package com.meltavex.mobile.android.video;

import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonString;

import java.util.ArrayList;

public class VideoData {
    /**
     * Splits seconds into hours, minutes and seconds, zero-padding each part below 10: 3725 gives
     * 1, 2 and 5, so "01:02:05". Hours of 100 or more print with three digits.
     */
    public static String formatTime(int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        final StringBuilder sb = new StringBuilder();
        if (hh < 10) {
            sb.append('0');
        }
        sb.append(hh).append(':');
        if (mm < 10) {
            sb.append('0');
        }
        sb.append(mm).append(':');
        if (ss < 10) {
            sb.append('0');
        }
        sb.append(ss);
        return sb.toString();
    }
    private boolean available;
    private String clearSrc;
    private int clearType;
    private long createdTime;
    private String fluencySrc;
    private int fluencyType;
    /**
     * Set to true by parse once a non-null JSON object has been read; setParsed can change it
     * directly.
     */
    private boolean parsed;
    private String[] pictures;
    private long playNumber;
    private int quality;
    private long sizeBytes;
    private String title;
    private String videoId;
    private String videoUrl;
    private int index;

    private long timestamp;

    private String owner;

    private String introduction;
    
    private ArrayList comments;
    
 
    /**
     * The comment list is created here, so parseComments and clearComments never find it null.
     */
    public VideoData() {
        this.comments = new ArrayList();
        this.createdTime = 0L;
        this.playNumber = 0L;
        this.rating = 0.0f;
        this.quality = 0;
        this.fluencyType = 0;
        this.clearType = 0;
        this.parsed = false;
        this.index = 0;
    }
    
    void setIndex(final int index) {
        this.index = index;
    }
    
    private float rating;
    private int marker;
    
    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    private void parseComments(final JsonObject jsonObject) {
        // A missing or empty array leaves the list unchanged; comments are appended after any
        // already present rather than replacing them.
        final JsonArray commentArray = jsonObject.getJsonArray("comment_list");
        if (commentArray != null) {
            final int count = commentArray.size();
            if (count > 0) {
                final JsonObject[] array = new JsonObject[count];
                // Copies the entries into a typed array so each one can be read as a JsonObject.
                commentArray.copyInto(array);
                for (int i = 0; i < count; ++i) {
                    final CommentItem commentItem = new CommentItem();
                    commentItem.setUserId(array[i].getNum("user_id"));
                    commentItem.setItemId(array[i].getNum("id"));
                    commentItem.setAuthor(array[i].getString("user_name"));
                    commentItem.setContent(array[i].getString("content"));
                    commentItem.setCreateTime(array[i].getNum("time"));
                    commentItem.setImageUrl(array[i].getString("head_url"));
                    // The subtitle is HTML markup: the author in one font color, a space, then the
                    // content in black.
                    StringBuffer sb = new StringBuffer();
                    sb.append("<font color=\"#388FC3\">").append(commentItem.getAuthor()).append("</font> ");
                    sb.append("<font color='black'>").append(commentItem.getContent()).append("</font>");
                    commentItem.setSubtitle(sb.toString());
                    this.comments.add(commentItem);
                }
            }
        }
    }
    
    private int getClearType() {
		return this.clearType;
	}
    private int getIndex() {
        return this.index;
    }
    private int getMarker() {
        return this.marker;
    }
    private ArrayList getComments() {
        return this.comments;
    }
     private String[] getPictures() {
		return this.pictures;
	}
    
    private float getRating() {
        return this.rating;
    }
    
    private String getOwner() {
        return this.owner;
    }
    public final long getTimestamp() {
        return this.timestamp;
    }
    public final void parse(final JsonObject jsonObject) {
        // A null object is ignored and parsed stays as it was.
        if (jsonObject != null) {
            this.title = jsonObject.getString("name");
            this.createdTime = jsonObject.getNum("time");
            this.playNumber = jsonObject.getNum("play_number");
            this.rating = (float)jsonObject.getDouble("rating");
            this.fluencySrc = jsonObject.getString("src_fluency");
            this.fluencyType = (int)jsonObject.getNum("type_fluency");
            this.clearSrc = jsonObject.getString("src_clear");
            this.clearType = (int)jsonObject.getNum("type_clear");
            this.introduction = jsonObject.getString("introduction");
            final JsonArray pictureArray = jsonObject.getJsonArray("pictures");
            // Pictures are only replaced when the array has entries; a missing or empty array
            // keeps the earlier value, which starts as null.
            if (pictureArray != null && pictureArray.size() > 0) {
                final int count = pictureArray.size();
                this.pictures = new String[count];
                for (int i = 0; i < count; ++i) {
                    // Each entry is cast to JsonString, so the array is expected to hold only
                    // strings.
                    this.pictures[i] = ((JsonString)pictureArray.get(i)).getValue();
                }
            }
            // parsed becomes true even when some keys were absent, whatever the getters returned
            // for them.
            this.parsed = true;
        }
    }
    public final void setVideoId(final String videoId) {
        this.videoId = videoId;
    }
    public final void setOwner(final String owner) {
        this.owner = owner;
    }
    public final void setTitle(final String title) {
        this.title = title;
    }
    public final void setMarker(final int marker) {
        this.marker = marker;
    }
    public final void setAvailable(final boolean available) {
        this.available = available;
    }
    public final String getVideoId() {
        return this.videoId;
    }
    public final String getVideoUrl() {
        return this.videoUrl;
    }
    public final long getSizeBytes() {
        return this.sizeBytes;
    }
    public final String getTitle() {
        return this.title;
    }
    public final long getCreatedTime() {
        return this.createdTime;
    }
    public final long getPlayNumber() {
        return this.playNumber;
    }
    public final String getFluencySrc() {
        return this.fluencySrc;
    }
    public final int getFluencyType() {
        return this.fluencyType;
    }
    public final String getClearSrc() {
        return this.clearSrc;
    }
  
    public final String getIntroduction() {
        return this.introduction;
    }
    public final boolean isAvailable() {
        return this.available;
    }
    /**
     * 获取画质
     * 
     * @return 画质
     */
    public final int getQuality() {
        return this.quality;
    }
    /**
     * 设置画质
     * 
     * @param quality
     *            画质
     */
    public final void setQuality(final int quality) {
        this.quality = quality;
    }
    /**
     * 设置视频大小
     * 
     * @param sizeBytes
     *            视频大小，字节数。
     */
    public final void setSizeBytes(final long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }
    /**
     * 设置视频地址
     * 
     * @param videoUrl
     *            视频地址
     */
    public final void setVideoUrl(final String videoUrl) {
        this.videoUrl = videoUrl;
    }
    
    public final void setParsed(final boolean parsed) {
        this.parsed = parsed;
    }
    
    public final boolean isParsed() {
        return this.parsed;
    }
    
    public final void clearComments() {
        // The list is only cleared when it has entries.
        if (this.comments.size() > 0) {
            this.comments.clear();
        }
    }
}
