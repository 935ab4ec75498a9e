/*
 * Holds one user entry, as filled by LoginFreeFactory, through plain setters and getters with no
 * validation. The image and caption arrays are stored by reference, not copied, so later changes a
 * caller makes to them show through the getters.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.contact.AddFriendState;

public class LoginFreeItem implements AddFriendState {
	private long userId;
	private String userName;
	private String headUrl;
	private String gender;
	private boolean online;
	private long lastSeen;
	private String statusContent;
	/**
	 * When built by fromJsonDetailed with a photo_list, this equals the length of the image and
	 * caption arrays.
	 */
	private int photoCount;
	private String phoneNumber;
	/**
	 * These arrays stay null unless a photo list with at least one entry was parsed.
	 */
	private String[] mainImages;
	private String[] headImages;
	private String[] largeImages;
	private String[] captions;
	/**
	 * Holds either the index passed to fromJsonIndexed or the origin key read by fromJsonDetailed.
	 */
	private long origin;
	private boolean flagged;

	/**
	 * Public with no accessor, so other code reads and sets it directly.
	 */
	public int friendState;

	private String tag;

	public LoginFreeItem() {
		// These values equal Java's defaults. The remaining fields start as null or false.
		userId = 0;
		photoCount = 0;
		friendState = 0;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	private void setOnline(boolean isOnline) {
		this.online = isOnline;
	}

	private void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}

	public final void setStatusContent(String statusContent) {
		this.statusContent = statusContent;
	}

	public final void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final void setMainImages(String[] mainImages) {
		this.mainImages = mainImages;
	}

	public final void setHeadImages(String[] headImages) {
		this.headImages = headImages;
	}

	public final void setLargeImages(String[] largeImages) {
		this.largeImages = largeImages;
	}

	public final void setCaptions(String[] captions) {
		this.captions = captions;
	}

	public final void setOrigin(long origin) {
		this.origin = origin;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = true;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getTag() {
		return tag;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getHeadUrl() {
		return headUrl;
	}

	private String getGender() {
		return gender;
	}

	private boolean isOnline() {
		return online;
	}

	private long getLastSeen() {
		return lastSeen;
	}

	public final String getStatusContent() {
		return statusContent;
	}

	public final int getPhotoCount() {
		return photoCount;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String[] getMainImages() {
		return mainImages;
	}

	public final String[] getHeadImages() {
		return headImages;
	}

	private String[] getLargeImages() {
		return largeImages;
	}

	public final String[] getCaptions() {
		return captions;
	}

	public final long getOrigin() {
		return origin;
	}

	public final boolean isFlagged() {
		return flagged;
	}
}
