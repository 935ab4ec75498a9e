/*
 * Rebuilds AlbumItem objects and arrays from a Parcel for Android's Parcelable machinery, using
 * AlbumItem's parcel constructor; the two private static methods do the same work.
 */
package com.meltavex.mobile.android.gallery;

import android.os.Parcel;

final class AlbumItem$1
    implements android.os.Parcelable.Creator
{

    private static AlbumItem create(Parcel parcel)
    {
        return new AlbumItem(parcel);
    }

    private static AlbumItem[] createArray(int size)
    {
        return new AlbumItem[size];
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new AlbumItem(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new AlbumItem[size];
    }
}
