/*
 * Describes one nearby user, built from JSON and passed between components as a Parcelable.
 * fromJson requires id, headUrl and name. Every other key is optional and leaves the field at its
 * default when absent. writeToParcel and CREATOR must keep one field order so that a written
 * parcel reads back into the same fields.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class NearbyUserData implements Parcelable {
    public long id;
    public String headUrl;
    public String name;
    /**
     * Defaults to -1 so an absent gender can be told apart from a real value of 0.
     */
    public int gender = -1;
    public int age;
    public String school;
    public int commonCount;
    public double weight;
    public String type;
    public String distance;

    private boolean isFriend;
    public ArrayList commonIds;
    private static int noValue = -1;

    public static NearbyUserData fromJson(JsonObject jsonObject) {
        NearbyUserData data = new NearbyUserData();
        data.id = jsonObject.getLong("id");
        data.headUrl = jsonObject.getString("headUrl");
        data.name = jsonObject.getString("name");
        if (jsonObject.containsKey("gender")) {
            // Numeric values come back as long and are narrowed to int. Values outside the int
            // range wrap.
            data.gender = (int) jsonObject.getLong("gender");
        }
        if (jsonObject.containsKey("age")) {
            data.age = (int) jsonObject.getLong("age");
        }
        if (jsonObject.containsKey("school")) {
            data.school = jsonObject.getString("school");
        }
        if (jsonObject.containsKey("common_count")) {
            // Without the key, commonCount stays 0 and commonIds below stays null.
            data.commonCount = (int) jsonObject.getLong("common_count");
        }
        if (jsonObject.containsKey("weight")) {
            data.weight = jsonObject.getDouble("weight");
        }
        if (jsonObject.containsKey("type")) {
            data.type = jsonObject.getString("type");
        }
        if (jsonObject.containsKey("distance")) {
            data.distance = jsonObject.getString("distance");
        }
        if (jsonObject.containsKey("is_friend")) {
            data.isFriend = jsonObject.getBool("is_friend");
        }
        // Only numeric entries are kept, as ints; other values are skipped. For example, [3, "x",
        // 7] yields [3, 7]. A present but empty array gives an empty list, not null.
        if (jsonObject.containsKey("common_id_list")) {
            data.commonIds = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("common_id_list");
            for (int i = 0; i < array.size(); i++) {
                JsonValue value = array.get(i);
                if (value instanceof JsonNum) {
                    data.commonIds.add(((JsonNum) value).intValue());
                }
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
        // Fields are written in the exact order CREATOR reads them. isFriend is not among the
        // written fields.
        dest.writeLong(this.id);
        dest.writeString(this.headUrl);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.school);
        dest.writeInt(this.commonCount);
        dest.writeDouble(this.weight);
        dest.writeString(this.type);
        dest.writeString(this.distance);
        // writeList writes null or the list of boxed ints. readArrayList restores either form.
        dest.writeList(this.commonIds);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        // Reads the same fields in the same order as createFromParcel.
        private NearbyUserData readFromParcel(Parcel in) {
            NearbyUserData data = new NearbyUserData();
            data.id = in.readLong();
            data.headUrl = in.readString();
            data.name = in.readString();
            data.gender = in.readInt();
            data.age = in.readInt();
            data.school = in.readString();
            data.commonCount = in.readInt();
            data.weight = in.readDouble();
            data.type = in.readString();
            data.distance = in.readString();
            // The application class loader is passed so readArrayList can resolve list element
            // classes.
            data.commonIds = in.readArrayList(RenrenApplication.getInstance().getClassLoader());
            return data;
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Each read must mirror writeToParcel's order. Inserting or reordering one field
            // shifts every field after it.
            NearbyUserData data = new NearbyUserData();
            data.id = source.readLong();
            data.headUrl = source.readString();
            data.name = source.readString();
            data.gender = source.readInt();
            data.age = source.readInt();
            data.school = source.readString();
            data.commonCount = source.readInt();
            data.weight = source.readDouble();
            data.type = source.readString();
            data.distance = source.readString();
            data.commonIds = source.readArrayList(RenrenApplication.getInstance().getClassLoader());
            return data;
        }

        @Override
        public Object[] newArray(int size) {
            // Typed array so callers receive NearbyUserData[] rather than Object[].
            return new NearbyUserData[size];
        }
    };
}
