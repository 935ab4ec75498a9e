/*
 * Holds one photo's id and three image URLs. fromJson reads them from a nested lfpContent object,
 * and the object can be passed on as a Parcelable. writeToParcel and the creator in
 * LocalPhotoData$1 share one fixed field order: id, then the head, main and large URLs.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonObject;

public class LocalPhotoData implements Parcelable {

    public long photoId;

    public String headUrl;

    public String mainUrl;

    public String largeUrl;

    public static final Parcelable.Creator CREATOR = new LocalPhotoData$1();

    public static LocalPhotoData fromJson(JsonObject object) {

        LocalPhotoData data = new LocalPhotoData();


        // The fields sit one level down under lfpContent. Without that key every field keeps its
        // default, which is id 0 and null URLs.
        if (object.containsKey("lfpContent")) {
            JsonObject photo = object.getJsonObject("lfpContent");
            if (photo.containsKey("photoId")) {
                data.photoId = photo.getNum("photoId");
            }
            if (photo.containsKey("headUrl")) {
                data.headUrl = photo.getString("headUrl");
            }
            if (photo.containsKey("mainUrl")) {
                data.mainUrl = photo.getString("mainUrl");
            }
            if (photo.containsKey("largeUrl")) {
                data.largeUrl = photo.getString("largeUrl");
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

        dest.writeLong(photoId);
        dest.writeString(headUrl);
        dest.writeString(mainUrl);
        dest.writeString(largeUrl);

    }
}
