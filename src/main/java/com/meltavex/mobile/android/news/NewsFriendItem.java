package com.meltavex.mobile.android.news;

/**
 * List entry for the friend tab; TYPE_FRIEND and TYPE_SECTION separate ordinary rows from section
 * rows.
 */
public class NewsFriendItem {

	private String userName;
	private String headUrl;
	/**
	 * userId, time and itemId are boxed, so their getters can return null before they are set.
	 */
	private Long userId;
	private String title;
	private Long time;
	private int count;
	private String label;
	/**
	 * getItemId unboxes this field and throws NullPointerException if setItemId was never called.
	 */
	private Long itemId;
	private long sourceId;
	private static int TYPE_FRIEND = 256000;
	private static int TYPE_SECTION = 256001;
	/**
	 * State starts at 0 and read starts at false until they are set.
	 */
	private int state = 0;
	private Boolean read = false;
	private boolean flagged = false;

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public final void setState(int state) {
		this.state = state;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public final void setItemId(long itemId) {
		this.itemId = itemId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public final void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param read
	 *            the read to set
	 */
	public final void setRead(boolean read) {
		this.read = read;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param sourceId
	 *            the sourceId to set
	 */
	public final void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public final void setTime(Long time) {
		this.time = time;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param flagged
	 *            the flagged to set
	 */
	public final void setFlagged(boolean flagged) {
		// The flag takes the given value, so it can be set or cleared.
		this.flagged = flagged;
	}

	/**
	 * @return the read
	 */
	public final boolean isRead() {
		return read;
	}

	/**
	 * @return the state
	 */
	public final int getState() {
		return state;
	}

	/**
	 * @param headUrl
	 *            the headUrl to set
	 */
	public final void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	/**
	 * @return the userId
	 */
	public final Long getUserId() {
		return userId;
	}

	/**
	 * @param newTitle
	 *            the title to set
	 */
	public final void setTitle(String newTitle) {
		title = newTitle;
	}

	/**
	 * @return the userName
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * @return the headUrl
	 */
	public final String getHeadUrl() {
		return headUrl;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the time
	 */
	public final Long getTime() {
		return time;
	}

	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * @return the itemId
	 */
	public final long getItemId() {
		return itemId;
	}

	/**
	 * @return the sourceId
	 */
	public final long getSourceId() {
		return sourceId;
	}

	/**
	 * @return the flagged
	 */
	/** The request's message, kept (as the database's "content") under its title. */
	public final String getContent() {
		return title;
	}

	public final void setContent(String content) {
		this.title = content;
	}

	public final boolean isFlagged() {
		return flagged;
	}

}
