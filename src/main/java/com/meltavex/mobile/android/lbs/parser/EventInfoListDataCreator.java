/*
 * Rebuilds EventInfoListData from a Parcel in the exact order writeToParcel wrote it, and supplies
 * typed arrays.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

final class EventInfoListDataCreator implements Parcelable.Creator {
    private static EventInfoListData readEventInfo(Parcel serialized) {
        EventInfoListData readed = new EventInfoListData();
        readed.eventType = serialized.readInt();
        readed.eventId = serialized.readLong();
        readed.tag = serialized.readString();
        // Nested parcelables are read with their own class loaders so the framework can find the
        // CREATOR fields of ActivityData and GroupData.
        readed.activity = (ActivityData) serialized.readParcelable(ActivityData.class.getClassLoader());
        readed.groupBuy = (GroupData) serialized.readParcelable(GroupData.class.getClassLoader());
        readed.directUrl = serialized.readString();
        readed.eventTitle = serialized.readString();
        // The two dates are read as longs, end date first and then start date, matching the
        // writer.
        readed.eventEdate = serialized.readLong();
        readed.eventSdate = serialized.readLong();
        readed.eventMobileLogoUrl = serialized.readString();
        return readed;
    }

    private static EventInfoListData[] newEventInfoArray(int size) {
        return new EventInfoListData[size];
    }

    @Override
    public final Object createFromParcel(Parcel serialized) {
        return readEventInfo(serialized);
    }

    @Override
    public final Object[] newArray(int size) {
        return newEventInfoArray(size);
    }
}
