/*
 * Carries a blog entry for the comment views: title, url, author id, counts, a type value and
 * content on top of the base comment fields. It is fully parcelable. Its CREATOR builds an empty
 * instance through the protected constructor, and readFromParcel reads the base fields and then
 * these, mirroring writeToParcel.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

public class BlogCommentModel extends BaseCommentModel {
	public String title;
	public String url;
	private long authorId;
	public long replyCount;
	public long viewCount;
	/**
	 * Kept apart from the base class's private commentType, which the constructor always sets to
	 * 0. getCommentType returns this field.
	 */
	public int commentType2;
	private String content;

	public static int KIND_ONE = 1;
	public static int KIND_TWO = 2;
	public static int KIND_THREE = 3;
	public static int KIND_FOUR = 4;
	/**
	 * Starts as 2, KIND_TWO's value when the class loads. The KIND values are mutable statics, so
	 * reassigning KIND_TWO later does not change this.
	 */
	public static int pushFromType = KIND_TWO;

	private static int counter;

	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public BlogCommentModel[] newArray(int size) {
			return new BlogCommentModel[size];
		}

		@Override
		public BlogCommentModel createFromParcel(Parcel in) {
			BlogCommentModel blogModel = new BlogCommentModel();
			blogModel.readFromParcel(in);
			return blogModel;
		}
	};

	/**
	 * Used by CREATOR; readFromParcel fills the fields afterwards.
	 */
	protected BlogCommentModel() {
	}

	public BlogCommentModel(String body, String author, int commentType,
			Boolean verified, SpannableString richContent, int sourceType,
			int extraFlags, String title, String url, long authorId,
			String content, long replyCount, long viewCount, int commentType2,
			int position) {
		/* 0 -> whatever */
		super(body, author, 0, verified, richContent, sourceType, 0, position);
		this.title = title;

		this.url = url;
		this.authorId = authorId;
		this.content = content;
		this.replyCount = replyCount;
		this.viewCount = viewCount;
		this.commentType2 = commentType2;
	}

	private String getTitle() {
		return title;
	}

	private String getUrl() {
		return url;
	}

	private long getAuthorId() {
		return authorId;
	}

	private long getReplyCount() {
		return replyCount;
	}

	private long getViewCount() {
		return viewCount;
	}

	private int getCommentType() {
		return commentType2;
	}

	public final String getContent() {
		return content;
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		// Must read in the same order writeToParcel writes: base fields, then this class's.
		title = in.readString();
		url = in.readString();
		authorId = in.readLong();
		replyCount = in.readLong();
		viewCount = in.readLong();
		commentType2 = in.readInt();
		content = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first so that readFromParcel, which calls super first, finds them in
		// the same place.
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeLong(authorId);
		dest.writeLong(replyCount);
		dest.writeLong(viewCount);
		dest.writeInt(commentType2);
		dest.writeString(content);
	}
}
