/*
 * Holds one advertisement entry as plain mutable fields covering its identity, timing, ordering
 * and placement, plus the text, image and link it shows. Public setters fill the fields and some
 * getters read them back. Nothing is validated, copied or derived, so a fresh instance holds zeros
 * and nulls until each setter is called.
 */
package com.meltavex.mobile.android.newsfeed;

public class NewsfeedAdsItem{
	private int adId;
	private String tag;
	private long timestamp;
	/**
	 * Kept separately from timestamp and stored exactly as given; nothing in the class compares
	 * the two or checks units, so whether an ad has expired is left to callers.
	 */
	private long expireTime;
	/**
	 * Priority and adPosition are independent ints with no range enforced; any value, including
	 * negatives, is stored unchanged.
	 */
	private int priority;
	private int adPosition;
	private int displayType;
	private int clickCount;
	private String title;
	private String content;
	private String imageUrl;
	private String linkUrl;
	/**
	 * Content and display type are read by the feed screen; tag, title, expire time and click count
	 * are only set from outside.
	 */
	private String getTag(){
		return this.tag;
	}
	
	private String getTitle(){
		return this.title;
	}
	
	public final String getContent(){
		return this.content;
	}
	
	private long getExpireTime(){
		return this.expireTime;
	}
	
	private int getClickCount(){
		return this.clickCount;
	}
	
	public final int getDisplayType(){
		return this.displayType;
	}
	public final int getAdId() {
		return adId;
	}
	public final void setAdId(int adId) {
		this.adId = adId;
	}
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	public final int getPriority() {
		return this.priority;
	}
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final int getAdPosition() {
		return adPosition;
	}
	public final void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final long getTimestamp() {
		return timestamp;
	}
	public final void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final String getImageUrl() {
		return this.imageUrl;
	}
	public final void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public final String getLinkUrl() {
		return linkUrl;
	}
	
	
}
