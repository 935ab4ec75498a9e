/*
 * Rebuilds a ShareAlbumCommentModel from a Parcel by creating an empty instance through its
 * protected constructor and calling readFromParcel on it. newArray returns typed arrays of the
 * requested size.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareAlbumCommentModel$1 implements Parcelable.Creator {
    private static ShareAlbumCommentModel readModel(Parcel in) {
        ShareAlbumCommentModel me = new ShareAlbumCommentModel();
        me.readFromParcel(in);
        return me;
    }

    private static ShareAlbumCommentModel[] newModelArray(int size) {
        return new ShareAlbumCommentModel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        ShareAlbumCommentModel me = new ShareAlbumCommentModel();
        me.readFromParcel(in);
        return me;
    }

    @Override
    public final Object[] newArray(int size) {
        return newModelArray(size);
    }
}
