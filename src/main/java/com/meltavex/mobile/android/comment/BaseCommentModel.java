/*
 * Holds the fields that every comment entry shares and writes them to a Parcel and reads them back
 * in one fixed order. Subclasses extend this by calling super first and then handling their own
 * fields. initLike fills the like state, and outside code reaches it through a LikeData wrapper.
 * Booleans pass through the writeBool/readBool pair as ints.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.meltavex.mobile.android.like.LikeData;

/**
 * 基类，有共同的信息
 */
public class BaseCommentModel implements Parcelable {

    public String body;

    public String author;

    private int commentType;

    private Boolean verified;

    public SpannableString richContent;

    public int sourceType;

    String likeKey;

    boolean liked;

    int likeCount;

    long likeTime;

    private int extraFlags;

    public int position;

    protected BaseCommentModel() {
        /* 反序列化初始化用 */
    }

    public BaseCommentModel(String body, String author, int commentType,
            Boolean verified, SpannableString richContent, int sourceType,
            int extraFlags, int position) {
        super();
        this.body = body;
        this.author = author;
        this.commentType = commentType;
        this.verified = verified;
        this.richContent = richContent;
        this.sourceType = sourceType;
        this.extraFlags = extraFlags;
        this.position = position;
    }

    public static void writeBool(Parcel parcel, boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }

    /**
     * Any int other than 1 reads as false.
     */
    public static boolean readBool(Parcel parcel) {
        int val = parcel.readInt();
        return val == 1 ? true : false;
    }
    
    public final void initLike(String gid, boolean ld, int count, long time) {
        this.likeKey = gid;
        this.liked = ld;
        this.likeCount = count;
        this.likeTime = time;
    }

    /**
     * The field order must match writeToParcel exactly, because a Parcel has no field names and
     * one field read out of place shifts every later value. verified always comes back as TRUE or
     * FALSE, never null.
     */
    public void readFromParcel(Parcel in) {
        body = in.readString();
        author = in.readString();
        commentType = in.readInt();
        verified = readBool(in);
        // Pairs with TextUtils.writeToParcel in writeToParcel, which stores the spans along with
        // the text.
        richContent = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR
                .createFromParcel(in);
        sourceType = in.readInt();
        likeKey = in.readString();
        liked = readBool(in);
        likeCount = in.readInt();
        likeTime = in.readLong();
        extraFlags = in.readInt();
        position = in.readInt();
    }

    /**
     * Always builds a plain BaseCommentModel. A subclass whose own fields must be restored needs
     * its own CREATOR, as BlogCommentModel has.
     */
    public static final Parcelable.Creator CREATOR = new BaseCommentModel$1();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each call makes a new wrapper, but all of them write to this same object, so like changes
     * made through any of them are shared.
     */
    public final LikeData getLikeData() {
        return new BaseCommentModel$LikeDataWrapper(this, (byte) 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeString(author);
        dest.writeInt(commentType);
        // verified is a Boolean; a null value is written as false.
        writeBool(dest, Boolean.TRUE.equals(verified));
        TextUtils.writeToParcel(richContent, dest, flags);
        dest.writeInt(sourceType);
        dest.writeString(likeKey);
        writeBool(dest, liked);
        dest.writeInt(likeCount);
        dest.writeLong(likeTime);
        dest.writeInt(extraFlags);
        dest.writeInt(position);
    }
}
