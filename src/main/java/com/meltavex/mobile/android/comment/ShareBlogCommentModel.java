/*
 * Holds a shared blog entry on top of ShareCommentModel: title, url, a second source type, comment
 * and view counts, creation time and status. It adds no parcel methods, its getters are private,
 * and most fields are public for direct access.
 */
package com.meltavex.mobile.android.comment;

import android.text.SpannableString;

public class ShareBlogCommentModel extends ShareCommentModel {
	public String title;
	public String url;
	/**
	 * Separate from the inherited public sourceType. getSourceType returns this field, not the
	 * inherited one.
	 */
	private int sourceType2;
	public long commentCount;
	public long viewCount;
	public long createTime;
	public int status;

	public static int KIND_ONE = 1;
	public static int KIND_TWO = 2;
	public static int KIND_THREE = 3;
	public static int KIND_FOUR = 4;
	public static int pushFromType = KIND_TWO;

	/**
	 * Takes KIND_ONE's value, 1, when the class loads.
	 */
	private static int defaultKind = KIND_ONE;

	public int subType;

	public ShareBlogCommentModel(String body, String author, int commentType,
			Boolean verified, SpannableString richContent, int sourceType,
			int extraFlags, String itemTitle, String itemUrl,
			long commentCount, String title, String url, long viewCount,
			long createTime, int sourceType2, int status, int position) {
		/* 0 -> whatever */
		super(body, author, 0, verified, richContent, sourceType, 0, itemTitle,
				itemUrl, position);
		this.title = title;
		this.url = url;
		this.sourceType2 = sourceType2;
		this.commentCount = commentCount;
		this.viewCount = viewCount;
		this.createTime = createTime;
		this.status = status;
	}

	private String getTitle() {
		return title;
	}

	private String getUrl() {
		return url;
	}

	private int getSourceType() {
		return sourceType2;
	}

	private long getViewCount() {
		return viewCount;
	}

	private long getCommentCount() {
		return commentCount;
	}

}
