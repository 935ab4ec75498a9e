/*
 * Parses a status entry: id, content and time are required and comment_count is optional.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class ProfileInfoStatusResponseData{
    private long id;
    public String content;
    private long time;
    private int commentCount;

    public static ProfileInfoStatusResponseData fromJson(JsonObject jsonObject) {
        ProfileInfoStatusResponseData data = new ProfileInfoStatusResponseData();
        data.id = jsonObject.getLong("id");
        data.content = jsonObject.getString("content");
        data.time = jsonObject.getLong("time");
        if (jsonObject.containsKey("comment_count")) {
            // Stays 0 when the key is absent. The long value is narrowed to int.
            data.commentCount = (int) jsonObject.getLong("comment_count");
        }
        return data;
    }

}
