/*
 * Name and avatar URL of a friend, parsed from JSON and carried in Parcels. fromJson leaves absent
 * keys null. writeToParcel writes the name and then the avatar URL, the order in which
 * FriendVisitedDataCreator reads them. ActivityData and DetailOfPoiExtInfoData build their friend
 * lists from this class.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonObject;

public class FriendVisitedData implements Parcelable {

    public String userName;       //用户姓名
    public String userHeadUrl;    //用户头像url
    
    public static FriendVisitedData fromJson(JsonObject object) {
        FriendVisitedData instance = new FriendVisitedData();
        if(object.containsKey("userName")){
            instance.userName = object.getString("userName");
        }
        if(object.containsKey("userHeadUrl")){
            instance.userHeadUrl = object.getString("userHeadUrl");
        }
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an entry missing either key still parcels and reads back as
        // null.
        dest.writeString(userName);
        dest.writeString(userHeadUrl);
    }
    
    public static final Parcelable.Creator CREATOR = new FriendVisitedDataCreator();
}
