/*
 * Holds the text, link, thumbnail and counters of one status item on top of BaseCommentModel, all
 * assigned once in the constructor and exposed as public fields. Plain content is stored with HTML
 * markup removed, and static int constants name the source type kinds.
 */
package com.meltavex.mobile.android.comment;

import android.text.Html;
import android.text.SpannableString;

public class StatusCommentModel extends BaseCommentModel {
	private static int instanceCounter = 0;
	public int sourceType;
	/**
	 * The TYPE_ constants and pushFromType are static but not final, so any code can reassign them
	 * for every instance. TYPE_PLAIN, TYPE_PHOTO and TYPE_ALBUM are the single bits 1, 2 and 4,
	 * while TYPE_VIDEO is 5 (binary 101), so a mask test against TYPE_PLAIN or TYPE_ALBUM also
	 * matches it.
	 */
	public static int TYPE_PLAIN = 1;
	public static int TYPE_PHOTO = 1 << 1;
	public static int TYPE_ALBUM = 1 << 2;
	public static int TYPE_VIDEO = 5;
	/**
	 * Shared by all instances; starts at TYPE_PLAIN (1).
	 */
	public static int pushFromType = TYPE_PLAIN;
	public String headline;
	public String authorName;
	public String content;
	public String plainContent;
	public String thumbnailUrl;
	public String linkUrl;
	public long timestamp;
	public long replyTotal;
	public long viewCount;
	public long favoriteCount;
	public long commentTotal;
	public long forwardCount;
	public int visibility;

	/**
	 * Passes 0 to the superclass for verified and position, so those arguments are ignored.
	 */
	public StatusCommentModel(String headUrl, String authorId, int verified,
			Boolean isStar, SpannableString nameSpannable, int layoutType,
			int position, String authorName, String headline,
			String statusContent, String plainContent, String thumbnailUrl,
			String linkUrl, long timestamp, long replyTotal, long viewCount,
			long favoriteCount, long commentTotal, long forwardCount,
			int sourceType, int visibility, int shareLikeStatus) {
		super(headUrl, authorId, 0, isStar, nameSpannable,
				layoutType, 0, shareLikeStatus);
		this.authorName = authorName;
		this.headline = headline;
		this.content = statusContent;
        // Null or empty input becomes ""; anything else goes through Html.fromHtml so only the
        // visible text remains, for example <i>ok</i> becomes ok.
        if (null == plainContent || "".equals(plainContent)) {
        	this.plainContent = "";
        } else {
        	this.plainContent = Html.fromHtml(plainContent).toString();
        }
		this.thumbnailUrl = thumbnailUrl;
		this.linkUrl = linkUrl;
		this.timestamp = timestamp;
		this.replyTotal = replyTotal;
		this.viewCount = viewCount;
		this.favoriteCount = favoriteCount;
		this.commentTotal = commentTotal;
		this.forwardCount = forwardCount;
		this.sourceType = sourceType;
		this.visibility = visibility;
	}

	private String getContent(){
		return content;
	}
	
	private String getPlainContent(){
		return plainContent;
	}
	
	private String getThumbnailUrl(){
		return thumbnailUrl;
	}
	
	private String getLinkUrl(){
		return linkUrl;
	}
	
	private long getCommentTotal(){
		return commentTotal;
	}
	
	private long getForwardCount(){
		return forwardCount;
	}
	
	private long getFavoriteCount(){
		return favoriteCount;
	}
	
	private int getSourceType(){
		return sourceType;
	}
	
	private long getViewCount(){
		return viewCount;
	}
	
	private long getTimestamp(){
		return timestamp;
	}

}
