/*
 * Rebuilds a CirclePeopleDatasInPhoto by reading count, then the tag list, in writeToParcel's
 * order.
 */
package com.meltavex.mobile.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CirclePeopleDatasInPhotoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel src) {
        CirclePeopleDatasInPhoto dest = new CirclePeopleDatasInPhoto();
        // Data will be read in the same order.
        dest.count = src.readLong();
        // The model package's class loader lets readArrayList resolve
        // CirclePeopleDataInPhoto.CREATOR; the result replaces the constructor's empty list.
        dest.tags = src.readArrayList(CirclePeopleDatasInPhoto.class
                .getClassLoader());

        return dest;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePeopleDatasInPhoto[size];
    }
}
