/*
 * Holds a shared album on top of ShareCommentModel: title, note, photo and thumbnail URLs, type,
 * status, counts, times, user ids, a cover image with its size, and a checked flag. writeToParcel
 * and readFromParcel handle the parent's data first and then this class's fields in one matching
 * order. CREATOR rebuilds instances through the protected constructor. Type, status, note and user
 * ids are set after construction through setters.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

public class ShareAlbumCommentModel extends ShareCommentModel {
	public String title;
	public String note;
	private String[] photoUrls;
	private int type;
	private int status;
	private String[] thumbUrls;
	private int replyCount;
	private long createTime;
	private long updateTime;
	private long lastReplyTime;
	private long sourceId;
	private int viewCount;
	private long[] userIds;
	public boolean checked;
	/** The album cover shown alone when the album has a single image, and its size. */
	public String mainImage;
	/**
	 * width and height are private, and only readFromParcel assigns them in this class, so on a
	 * freshly constructed object they are 0.
	 */
	private int width;
	private int height;

	protected ShareAlbumCommentModel() {
	}

	/**
	 * The base receives 0 for commentType and extraFlags, and itemTitle and itemUrl go to
	 * ShareCommentModel. This class's own title is the separate title argument.
	 */
	public ShareAlbumCommentModel(String body, String author, int commentType,
			Boolean verified, SpannableString richContent, int sourceType,
			int extraFlags, String itemTitle, String itemUrl, String title,
			String[] photoUrls, String[] thumbUrls, int replyCount, long createTime,
			long updateTime, long lastReplyTime, long sourceId, int viewCount,
			boolean checked, int position) {
		/* 0 -> whatever */
		super(body, author, 0, verified, richContent, sourceType, 0, itemTitle,
				itemUrl, position);

		this.title = title;
		this.photoUrls = photoUrls;
		this.thumbUrls = thumbUrls;
		this.replyCount = replyCount;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.lastReplyTime = lastReplyTime;
		this.sourceId = sourceId;
		this.viewCount = viewCount;
		this.checked = checked;

	}

	private String[] getThumbUrls() {
		return thumbUrls;
	}

	private int getReplyCount() {
		return replyCount;
	}

	public final String getTitle() {
		return title;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setUserIds(long[] userIds) {
		this.userIds = userIds;
	}

	public final void setPhotoUrls(String[] photoUrls) {
		this.photoUrls = photoUrls;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	@Override
	public final void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		title = in.readString();
		// A count of 0 or less means the writer stored no array, so nothing more is read and
		// photoUrls keeps its previous value, which is null on an object from CREATOR. A positive
		// count sizes the array that readStringArray then fills.
		int sz = in.readInt();
		if (sz > 0) {
			photoUrls = new String[sz];
			in.readStringArray(photoUrls);
		}
		type = in.readInt();
		status = in.readInt();
		note = in.readString();
		sz = in.readInt();
		if (sz > 0) {
			thumbUrls = new String[sz];
			in.readStringArray(thumbUrls);
		}
		replyCount = in.readInt();
		createTime = in.readLong();
		updateTime = in.readLong();
		lastReplyTime = in.readLong();
		sourceId = in.readLong();
		viewCount = in.readInt();
		// createLongArray reads the length that writeLongArray stored and returns a new array, so
		// this field needs no separate count.
		userIds = in.createLongArray();
		mainImage = in.readString();
		width = in.readInt();
		height = in.readInt();
		checked = BaseCommentModel.readBool(in);

	}

	public final String[] getPhotoUrls() {
		return photoUrls;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public static final Parcelable.Creator CREATOR = new ShareAlbumCommentModel$1();

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public final long getLastReplyTime() {
		return lastReplyTime;
	}

	public final long getSourceId() {
		return sourceId;
	}

	public final int getViewCount() {
		return viewCount;
	}

	public final int getType() {
		return type;
	}

	public final int getStatus() {
		return status;
	}

	public final long[] getUserIds() {
		return userIds;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String getCoverImage() {
		return mainImage;
	}

	public final String getNote() {
		return note;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		// A null or empty array is written as -1 with no elements, which readFromParcel treats as
		// no array, so an empty array comes back as null. writeStringArray adds its own length
		// after this count.
		if (photoUrls != null && photoUrls.length > 0) {
			dest.writeInt(photoUrls.length);
			dest.writeStringArray(photoUrls);
		} else {
			dest.writeInt(-1);
		}
		dest.writeInt(type);
		dest.writeInt(status);
		dest.writeString(note);
		if (thumbUrls != null && thumbUrls.length > 0) {
			dest.writeInt(thumbUrls.length);
			dest.writeStringArray(thumbUrls);
		} else {
			dest.writeInt(-1);
		}
		dest.writeInt(replyCount);
		dest.writeLong(createTime);
		dest.writeLong(updateTime);
		dest.writeLong(lastReplyTime);
		dest.writeLong(sourceId);
		dest.writeInt(viewCount);
		dest.writeLongArray(userIds);
		dest.writeString(mainImage);
		dest.writeInt(width);
		dest.writeInt(height);

		// checked is last on both sides. Any new field must go in the same spot in readFromParcel.
		BaseCommentModel.writeBool(dest, checked);
	}

}
