/*
 * Exposes a comment's like state through the LikeData interface by reading and writing the model's
 * package-private like fields directly. Changes made through the wrapper therefore show up on the
 * model and in its parcel. The gid maps to likeKey and the source id maps to likeTime.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.like.LikeData;

class BaseCommentModel$LikeDataWrapper implements LikeData {

    private BaseCommentModel model;

    private BaseCommentModel$LikeDataWrapper(BaseCommentModel that) {
        model = that;
    }

    /**
     * The byte is ignored; this constructor only forwards to the private one.
     */
    BaseCommentModel$LikeDataWrapper(BaseCommentModel that, byte marker) {
        this(that);
    }

    @Override
    public final String getGid() {
        return model.likeKey;
    }

    @Override
    public final void setCount(int count) {
        model.likeCount = count;
    }

    @Override
    public final void setSourceId(long sid) {
        model.likeTime = sid;
    }

    @Override
    public final void setGid(String gid) {
        model.likeKey = gid;
    }

    @Override
    public final void setLiked(boolean ld) {
        model.liked = ld;
    }

    @Override
    public final boolean isLiked() {
        return model.liked;
    }

    @Override
    public final int getCount() {
        return model.likeCount;
    }

    @Override
    public final long getSourceId() {
        return model.likeTime;
    }
}
