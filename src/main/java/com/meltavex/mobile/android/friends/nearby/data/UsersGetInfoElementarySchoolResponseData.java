/*
 * Parses one elementary school entry from a school list. Every key is optional, with ints
 * defaulting to 0 and the name to null.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class UsersGetInfoElementarySchoolResponseData {
    private int id;
    private int userId;
    public int elementarySchoolId;
    public String elementarySchoolName;
    private int year;

    public static UsersGetInfoElementarySchoolResponseData fromJson(JsonObject jsonObject) {
        UsersGetInfoElementarySchoolResponseData data = new UsersGetInfoElementarySchoolResponseData();
        if (jsonObject.containsKey("id")) {
            // Each long value is narrowed to int, so values outside the int range wrap.
            data.id = (int) jsonObject.getLong("id");
        }
        if (jsonObject.containsKey("elementary_school_id")) {
            data.elementarySchoolId = (int) jsonObject.getLong("elementary_school_id");
        }
        if (jsonObject.containsKey("elementary_school_name")) {
            data.elementarySchoolName = jsonObject.getString("elementary_school_name");
        }
        // The year comes from "elementary_school_year", not a generic "year" key.
        if (jsonObject.containsKey("elementary_school_year")) {
            data.year = (int) jsonObject.getLong("elementary_school_year");
        }
        if (jsonObject.containsKey("user_id")) {
            // user_id is optional and leaves 0 when absent.
            data.userId = (int) jsonObject.getLong("user_id");
        }
        return data;
    }

}
