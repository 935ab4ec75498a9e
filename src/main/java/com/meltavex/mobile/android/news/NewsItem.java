/*
 * Data holder for one news entry, filled by NewsFactory.parseNewsItem and written back by
 * toJsonObject. Identity is the id alone: equals and hashCode ignore every other field. This lets
 * Vector contains, indexOf and remove in the fragment code match a newly received item against the
 * stored one. The user fields can hold several values joined by commas.
 */
package com.meltavex.mobile.android.news;

public class NewsItem {
	private String tag;
	private int readState = 0;
	private long id;
	private int type;
	/**
	 * Holds comma-joined ids such as "7,9", as produced by NewsFactory.joinToString; userName and
	 * headUrl use the same form.
	 */
	private String userId;
	private String userName;
	private String headUrl;
	private long time;
	private long sourceId;
	private int ownerId;
	private String ownerName;
	private String prefix;
	private String title;
	private String sufix;
	private String brief;
	/**
	 * Items with latest 1 are the ones the fragment's read task marks as read; clearLatest resets
	 * this to 0.
	 */
	private int latest;
	private int userCount;
	private long photoId = 0;
	private String appUrl;
	private int backUpType;
	public final String getAppUrl() {
		return appUrl;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	/**
	 * Static, so every NewsItem shares one value; toString does not read it.
	 */
	public static boolean alreadyRead;

	public final long getId() {
		return id;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final int getType() {
		return type;
	}

	public final void setLatest(int latest) {
		this.latest = latest;
	}

	public final void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public final void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public final void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setBackUpType(int backUpType) {
		this.backUpType = backUpType;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact-class check means an instance of a subclass never equals a plain NewsItem,
		// even with the same id.
		if (obj == null || getClass() != obj.getClass())
			return false;
		NewsItem other = (NewsItem) obj;
		// Two items with id 42 but different titles are equal.
		if (id != other.id)
			return false;
		return true;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final long getTime() {
		return time;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final long getSourceId() {
		return sourceId;
	}

	public final void setSufix(String sufix) {
		this.sufix = sufix;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its halves, which stays consistent with
		// equals because both use only id; e.g. id 4294967301 (2^32+5) gives 1 ^ 5 = 4.
		return (int) (id ^ (id >>> 32));
	}

	public final int getOwnerId() {
		return ownerId;
	}

	public final void setBrief(String brief) {
		this.brief = brief;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSufix() {
		return sufix;
	}

	public final String getBrief() {
		return brief;
	}

	public final int getLatest() {
		return latest;
	}

	public final int getUserCount() {
		return userCount;
	}

	public final void clearLatest() {
		this.latest = 0;
	}

	public final long getPhotoId() {
		return photoId;
	}

	public final int getBackUpType() {
		return backUpType;
	}

	@Override
	public String toString() {
		// TAG and alreadyRead are printed as the fixed texts "NewsItem" and 0, not read from
		// fields.
		return 
                "NewsItem{" +
				"TAG='" + "NewsItem" + '\''+
                ", alreadyRead=0" +
                ", id=" + id +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", time=" + time +
                ", sourceId=" + sourceId +
                ", ownerId=" + ownerId +
                ", ownerName='" + ownerName + '\'' +
                ", prefix='" + prefix + '\'' +
                ", title='" + title + '\'' +
                ", sufix='" + sufix + '\'' +
                ", brief='" + brief + '\'' +
                ", latest=" + latest +
                ", userCount=" + userCount +
                ", app_url='" + appUrl + '\'' +
                ", photoId=" + photoId +
                ", backUpType=" + backUpType +
				'}';
	}
}
