/*
 * Rebuilds a CirclePeopleDataInPhoto from a parcel by reading the nine values in the order
 * writeToParcel wrote them, and allocates typed arrays for Parcelable array reads.
 */
package com.meltavex.mobile.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CirclePeopleDataInPhotoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel src) {
        CirclePeopleDataInPhoto dest = new CirclePeopleDataInPhoto();
        // Data will be read in the same order.
        dest.id = src.readLong();
        dest.frameHeight = src.readLong();
        dest.frameWidth = src.readLong();
        dest.leftToPhoto = src.readLong();
        dest.topToPhoto = src.readLong();
        dest.targetId = src.readLong();
        // The name is the only non-long value; readString matches writeString and can return null,
        // which copyFields would then reject with NullPointerException.
        dest.targetName = src.readString();
        dest.centerLeftToPhoto = src.readLong();
        dest.centerTopToPhoto = src.readLong();

        return dest;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePeopleDataInPhoto[size];
    }
}
