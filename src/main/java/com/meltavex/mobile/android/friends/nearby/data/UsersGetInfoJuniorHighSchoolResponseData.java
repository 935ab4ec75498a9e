/*
 * Parses one junior high school entry from a school list. Every key is optional, with ints
 * defaulting to 0 and the name to null.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class UsersGetInfoJuniorHighSchoolResponseData {
    private int id;
    private int userId;
    public int juniorHighSchoolId;
    public String juniorHighSchoolName;
    private int year;

    public static UsersGetInfoJuniorHighSchoolResponseData fromJson(JsonObject jsonObject) {
        UsersGetInfoJuniorHighSchoolResponseData data = new UsersGetInfoJuniorHighSchoolResponseData();
        if (jsonObject.containsKey("id")) {
            data.id = (int) jsonObject.getLong("id");
        }
        // The keys use "juniorhigh" as one word, for example "juniorhigh_school_id", unlike the
        // list key "junior_high_school_list".
        if (jsonObject.containsKey("juniorhigh_school_id")) {
            data.juniorHighSchoolId = (int) jsonObject.getLong("juniorhigh_school_id");
        }
        if (jsonObject.containsKey("juniorhigh_school_name")) {
            data.juniorHighSchoolName = jsonObject.getString("juniorhigh_school_name");
        }
        if (jsonObject.containsKey("juniorhigh_school_year")) {
            // The year comes from "juniorhigh_school_year" and is narrowed from long to int.
            data.year = (int) jsonObject.getLong("juniorhigh_school_year");
        }
        if (jsonObject.containsKey("user_id")) {
            // user_id is optional, so userId is 0 when absent.
            data.userId = (int) jsonObject.getLong("user_id");
        }
        return data;
    }

}
