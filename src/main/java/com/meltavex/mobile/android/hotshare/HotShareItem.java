/*
 * Data holder for one hot-share entry, filled field by field by HotShareFactory.fromJson and read
 * back through getters. Most fields have a public getter and setter. commentCount is read only
 * through a private method, and label has no accessor at all.
 */
package com.meltavex.mobile.android.hotshare;

import com.meltavex.mobile.android.music.ugc.model.AudioModel;

/**
 * 热享分享
 * 
 */
public class HotShareItem {
	private String title;
	private int type;
	private String sourceOwnerName;
	private String description;
	private String photo;
	private int shareCount;
	/**
	 * Source id, id, time and share id are stored as long and take the JSON number without the int
	 * narrowing used for counts.
	 */
	private long sourceId;
	private long id;
	private String url;
	/**
	 * Stored as int; fromJson narrows the source owner id with a cast before setting it.
	 */
	private int sourceOwnerId;
	private int count;
	private long time;
	private int videoSupport;
	/**
	 * Written by setCommentCount from the JSON "comment_count" key, but only the private
	 * readCommentCount returns it.
	 */
	private int commentCount;
	private long shareId;
	/**
	 * Not filled by HotShareFactory.fromJson; only setAudio writes it.
	 */
	private AudioModel audio;
	/**
	 * Filled from the "tiny_url" value inside the "user_urls" object, not from the "video_url"
	 * key.
	 */
	private String videoUrl;  
	/**
	 * Receives the JSON "video_url" string in HotShareFactory.fromJson.
	 */
	private String extra;
	private String largePhoto;
	/**
	 * No getter or setter touches label, so it keeps its default of null.
	 */
	private String label;
	
	/**
	 * The only reader of count; comment count has a private reader.
	 */
	public final int getCount(){
		return count;
	}
	
	/**
	 * Private, so code outside this class cannot read commentCount.
	 */
	private int readCommentCount(){
		return commentCount;
	}
	
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final void setAudio(AudioModel audio) {
		this.audio = audio;
	}

	public final void setLargePhoto(String largePhoto) {
		this.largePhoto = largePhoto;
	}

	public final String getLargePhoto() {
		return largePhoto;
	}

	public final void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public final void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public final void setSourceOwnerName(String sourceOwnerName) {
		this.sourceOwnerName = sourceOwnerName;
	}

	public final String getSourceOwnerName() {
		return sourceOwnerName;
	}



	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setSourceOwnerId(int sourceOwnerId) {
		this.sourceOwnerId = sourceOwnerId;
	}


	public final void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public final void setPhoto(String photo) {
		this.photo = photo;
	}

	public final String getPhoto() {
		return photo;
	}

	public final void setVideoSupport(int videoSupport) {
		this.videoSupport = videoSupport;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final int getShareCount() {
		return shareCount;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getVideoUrl() {
		return videoUrl;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getDescription() {
		return description;
	}

	public final int getSourceOwnerId() {
		return sourceOwnerId;
	}

	public final long getId() {
		return id;
	}

	public final long getSourceId() {
		return sourceId;
	}

	public final long getTime() {
		return time;
	}

	public final int getVideoSupport() {
		return videoSupport;
	}

	public final String getExtra() {
		return extra;
	}

	public final long getShareId() {
		return shareId;
	}

	public final AudioModel getAudio() {
		return audio;
	}
	
}
