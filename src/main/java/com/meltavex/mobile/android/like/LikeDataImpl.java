/*
 * Plain mutable LikeData holding the liked flag, count, gid and source id, and able to travel
 * through an Android Parcel. Copying in and out goes through LikeHelper.copy. The Parcel writer
 * and the CREATOR reader have to keep the same field order.
 */
package com.meltavex.mobile.android.like;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeDataImpl implements Parcelable, LikeData {

    boolean liked;

    int count;

    String gid;

    // 源id
    long sourceId;

    public LikeDataImpl() {
    }

    /**
     * A null argument leaves the defaults: not liked, count 0, gid null, source id 0.
     */
    public LikeDataImpl(LikeData likeData) {
        if (likeData != null)
            LikeHelper.copy(likeData, this);
    }

    private LikeDataImpl(boolean isLiked, int count, String gid, long sourceId) {
        this.liked = isLiked;
        this.count = count;
        this.gid = gid;
        this.sourceId = sourceId;
    }

    /**
     * @return the gid
     */
    public final String getGid() {
        return gid;
    }

    /**
     * @param count
     *            the count to set
     */
    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * @param id
     *            the like source id to set
     */
    public final void setSourceId(long id) {
        this.sourceId = id;
    }

    /**
     * @param likeData
     *            the likeData to copyFrom
     */
    public final void copyFrom(LikeData likeData) {
        LikeHelper.copy(likeData, this);
    }

    /**
     * Private and not called in this class.
     */
    private void copyTo(LikeData likeData) {
        LikeHelper.copy(this, likeData);
    }

    /**
     * @param gid
     *            the gid to set
     */
    public final void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * @param isLiked
     *            the isLiked to set
     */
    public final void setLiked(boolean isLiked) {
        this.liked = isLiked;
    }

    /**
     * @return the isLiked
     */
    public final boolean isLiked() {
        return liked;
    }

    /**
     * @return the count
     */
    public final int getCount() {
        return count;
    }

    /**
     * @return the like source id
     */
    public final long getSourceId() {
        return sourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is gid, liked, count, sourceId; readFromParcel must read in exactly this order. Liked
     * is stored as the int 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(gid);
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(count);
        dest.writeLong(sourceId);
    }

    /**
     * Raw Creator, so createFromParcel returns LikeDataImpl through its covariant return type.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public LikeDataImpl createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public LikeDataImpl[] newArray(int size) {
            return createArray(size);
        }

        private LikeDataImpl readFromParcel(Parcel in) {
            LikeDataImpl likeData = new LikeDataImpl();
            likeData.gid = in.readString();
            // Only the value 1 reads back as liked; any other int becomes false.
            likeData.liked = in.readInt() == 1;
            likeData.count = in.readInt();
            likeData.sourceId = in.readLong();
            return likeData;
        }

        private LikeDataImpl[] createArray(int size) {
            return new LikeDataImpl[size];
        }
    };

}
