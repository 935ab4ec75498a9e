/*
 * Rebuilds ActivityData from a Parcel by reading its five scalar fields in the order writeToParcel
 * wrote them, and makes typed arrays for the Parcel framework.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityDataCreator implements Parcelable.Creator {
    private static ActivityData readActivity(Parcel serialized) {
        // Fields not read here keep their defaults, so friendParticipateList is null on the
        // rebuilt object.
        ActivityData readed = new ActivityData();
        readed.participateCount = serialized.readInt();
        readed.eventEdate = serialized.readLong();
        readed.eventSdate = serialized.readLong();
        readed.prizeTag = serialized.readInt();
        readed.processStatus = serialized.readInt();
        return readed;
    }

    private static ActivityData[] newActivityArray(int size) {
        // Returns an array of the concrete type whose elements start as null.
        return new ActivityData[size];
    }

    @Override
    public final Object createFromParcel(Parcel serialized) {
    	return readActivity(serialized);
    }

    @Override
    public final Object[] newArray(int size) {
        return newActivityArray(size);
    }
}
