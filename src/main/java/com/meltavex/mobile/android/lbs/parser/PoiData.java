/*
 * Represents a point of interest with decimal coordinates, distance, a mark, an event count and
 * one event info entry. fromJson fills only the fields whose keys exist. writeToParcel and
 * PoiData$1 move the same eight fields in one fixed order.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

public class PoiData implements Parcelable {

    public double latitude;

    public double longitude;

    public double distance;

    public String poiName;

    public String pid;

    public int poiMark;

    public int eventCount;

    public EventInfoListData eventInfoList;

    public static final Parcelable.Creator CREATOR = new PoiData$1();

    public static PoiData fromJson(JsonObject object) {

        PoiData data = new PoiData();

        if (object.containsKey("pid")) {

            data.pid = object.getString("pid");
        }

        if (object.containsKey("poiName")) {

            data.poiName = object.getString("poiName");
        }

        if (object.containsKey("latitude")) {

            data.latitude = object.getDouble("latitude");
        }

        if (object.containsKey("longitude")) {

            data.longitude = object.getDouble("longitude");
        }

        if (object.containsKey("distance")) {

            data.distance = object.getDouble("distance");
        }

        if (object.containsKey("poiMark")) {

            data.poiMark = (int) object.getNum("poiMark");
        }

        if (object.containsKey("eventCount")) {

            data.eventCount = (int) object.getNum("eventCount");
        }
        if((object.containsKey("poiEventInfoList"))) {

            // The array is copied into a JsonObject array so element 0 can be taken directly. An
            // empty or absent list leaves eventInfoList null.
            JsonArray array = object.getJsonArray("poiEventInfoList");
            JsonObject[] objects = new JsonObject[array.size()];
            array.copyInto(objects);
            // only the first event info of the list is used
            if (objects.length > 0) {
                data.eventInfoList = EventInfoListData.fromJson(objects[0]);
            }

        }

        return data;
    }

    @Override
    public int describeContents() {

        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order pid, poiName, latitude, longitude, distance, poiMark, eventCount,
        // eventInfoList must match the reads in PoiData$1. Otherwise the doubles and ints would be
        // read from the wrong positions.
        dest.writeString(pid);
        dest.writeString(poiName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
        dest.writeInt(poiMark);
        dest.writeInt(eventCount);
        dest.writeParcelable(eventInfoList, flags);

    }
}
