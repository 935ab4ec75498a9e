/*
 * Rebuilds a BaseCommentModel from a Parcel by making an empty instance through the protected
 * constructor and letting readFromParcel fill it. newArray returns typed arrays of the requested
 * size.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseCommentModel$1 implements Parcelable.Creator {
    private static BaseCommentModel readModel(Parcel in) {
        BaseCommentModel me = new BaseCommentModel();
        me.readFromParcel(in);
        return me;
    }

    private static BaseCommentModel[] newModelArray(int size) {
        return new BaseCommentModel[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return readModel(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return newModelArray(size);
    }
}
