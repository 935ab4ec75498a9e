/*
 * Rebuilds FriendVisitedData from a Parcel by reading the user name and then the avatar URL,
 * mirroring writeToParcel, and supplies typed arrays.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendVisitedDataCreator implements Parcelable.Creator {
    private static FriendVisitedData readFriendVisited(Parcel serialized) {
        FriendVisitedData data = new FriendVisitedData();
        // Swapping these two reads would put the avatar URL into userName.
        data.userName = serialized.readString();
        data.userHeadUrl = serialized.readString();
        return data;
    }

    private static FriendVisitedData[] newFriendVisitedArray(int size) {
        return new FriendVisitedData[size];
    }

    @Override
    public final Object createFromParcel(Parcel serialized) {
        return readFriendVisited(serialized);
    }

    @Override
    public final Object[] newArray(int size) {
        return newFriendVisitedArray(size);
    }
}
