/*
 * Parses one high school entry from a school list. Every key is optional, so ints stay 0 and
 * strings stay null when absent.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class UsersGetInfoHighSchoolResponseData {
    private int id;
    private int userId;
    public int highSchoolId;
    public String highSchoolName;
    private int enrollYear;
    private String class1;
    private String class2;
    private String class3;

    public static UsersGetInfoHighSchoolResponseData fromJson(JsonObject jsonObject) {
        UsersGetInfoHighSchoolResponseData data = new UsersGetInfoHighSchoolResponseData();
        if (jsonObject.containsKey("id")) {
            data.id = (int) jsonObject.getLong("id");
        }
        // The id and name keys are matched as spelled, "hight_school_id" and "hight_school_name".
        // Changing the spelling here would stop these fields from being filled.
        if (jsonObject.containsKey("hight_school_id")) {
            data.highSchoolId = (int) jsonObject.getLong("hight_school_id");
        }
        if (jsonObject.containsKey("hight_school_name")) {
            data.highSchoolName = jsonObject.getString("hight_school_name");
        }
        if (jsonObject.containsKey("enroll_year")) {
            // enroll_year is narrowed from long to int like the other numeric fields.
            data.enrollYear = (int) jsonObject.getLong("enroll_year");
        }
        // Up to three class strings are read from "h_class1" to "h_class3", and each is
        // independent of the others.
        if (jsonObject.containsKey("h_class1")) {
            data.class1 = jsonObject.getString("h_class1");
        }
        if (jsonObject.containsKey("h_class2")) {
            data.class2 = jsonObject.getString("h_class2");
        }
        if (jsonObject.containsKey("h_class3")) {
            data.class3 = jsonObject.getString("h_class3");
        }
        if (jsonObject.containsKey("user_id")) {
            // user_id is optional. Without it userId stays 0.
            data.userId = (int) jsonObject.getLong("user_id");
        }
        return data;
    }

}
