/*
 * Parses a profile summary from JSON. It takes required user id, name and head URL, and optional
 * gender, latest status, recent photos and school list. The nested sections are delegated to the
 * fromJson of their own classes, so this class only chooses which sub-objects exist.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class ProfileInfoResponseData  {
    private int userId;
    public String userName;
    public String headUrl;
    private boolean isStar;
    public int gender = -1;
    public ProfileInfoStatusResponseData status;
    public ArrayList<NewPhotoResponseData> newPhotos;
    public ProfileSchoolListResponseData schoolList;
    private static int noValue = -1;

    public static ProfileInfoResponseData fromJson(JsonObject jsonObject) {
        ProfileInfoResponseData data = new ProfileInfoResponseData();
        // user_id arrives as a long and is narrowed to int.
        data.userId = (int) jsonObject.getLong("user_id");
        data.userName = jsonObject.getString("user_name");
        data.headUrl = jsonObject.getString("head_url");
        // The is_star value is read but not stored, so isStar keeps its default of false.
        jsonObject.getLong("is_star");
        if (jsonObject.containsKey("gender")) {
            // gender stays -1 when the key is absent.
            data.gender = (int) jsonObject.getLong("gender");
        }
        if (jsonObject.containsKey("status")) {
            data.status = ProfileInfoStatusResponseData.fromJson(jsonObject.getJsonObject("status"));
        }
        // Non-object entries in the array are skipped. A present but empty array yields an empty
        // list, while an absent key leaves newPhotos null.
        if (jsonObject.containsKey("new_photos")) {
            data.newPhotos = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("new_photos");
            for (int i = 0; i < array.size(); i++) {
                JsonValue jsonValue = array.get(i);
                if (jsonValue instanceof JsonObject) {
                    data.newPhotos.add(NewPhotoResponseData.fromJson((JsonObject) jsonValue));
                }
            }
        }
        if (jsonObject.containsKey("school_list")) {
            // schoolList stays null without the key. Its own parser handles each school category.
            data.schoolList = ProfileSchoolListResponseData.fromJson(jsonObject.getJsonObject("school_list"));
        }
        return data;
    }
}
