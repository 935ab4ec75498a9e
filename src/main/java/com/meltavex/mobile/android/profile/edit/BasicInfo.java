/*
 * Carries the edited basic info between components as a Parcelable. writeToParcel and CREATOR must
 * read and write the same four fields in the same order: three strings, then one int. Adding a
 * field means changing both sides together.
 */
package com.meltavex.mobile.android.profile.edit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基本信息: the edited birthday text, hometown ("province city"), network (current city) and
 * gender (1 male), broadcast from the edit screen to the profile and stored in the profile head.
 */
public class BasicInfo implements Parcelable {
    public String year;
    public String hometownProvince;
    public String network;
    public int gender;

    /**
     * Stores the values as given; null strings are kept and survive parcelling.
     */
    public BasicInfo(String year, String hometownProvince, String network, int gender) {
        this.year = year;
        this.hometownProvince = hometownProvince;
        this.network = network;
        this.gender = gender;
    }

    public static final Parcelable.Creator<BasicInfo> CREATOR = new Parcelable.Creator<BasicInfo>() {
        @Override
        public BasicInfo createFromParcel(Parcel in) {
            // Argument order matches the write order: year, hometownProvince, network, then
            // gender.
            return new BasicInfo(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public BasicInfo[] newArray(int size) {
            return new BasicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(hometownProvince);
        dest.writeString(network);
        dest.writeInt(gender);
    }
}
