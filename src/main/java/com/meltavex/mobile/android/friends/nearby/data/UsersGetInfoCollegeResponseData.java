/*
 * Parses one college entry from a school list. Every key is optional, so absent ints stay 0 and
 * absent strings stay null.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class UsersGetInfoCollegeResponseData {
    private int id;
    private int userId;
    public int collegeId;
    public String collegeName;
    private int enrollYear;
    private String department;

    /**
     * The checks are independent, so the order of keys in the JSON does not matter.
     */
    public static UsersGetInfoCollegeResponseData fromJson(JsonObject jsonObject) {
        UsersGetInfoCollegeResponseData data = new UsersGetInfoCollegeResponseData();
        if (jsonObject.containsKey("id")) {
            // Integer values arrive as long and are narrowed to int. Values beyond the int range
            // wrap.
            data.id = (int) jsonObject.getLong("id");
        }
        if (jsonObject.containsKey("college_id")) {
            data.collegeId = (int) jsonObject.getLong("college_id");
        }
        if (jsonObject.containsKey("college_name")) {
            data.collegeName = jsonObject.getString("college_name");
        }
        if (jsonObject.containsKey("enroll_year")) {
            data.enrollYear = (int) jsonObject.getLong("enroll_year");
        }
        // department is kept privately, next to the public collegeId and collegeName.
        if (jsonObject.containsKey("department")) {
            data.department = jsonObject.getString("department");
        }
        if (jsonObject.containsKey("user_id")) {
            // user_id is read last but stored like the other ids.
            data.userId = (int) jsonObject.getLong("user_id");
        }
        return data;
    }

}
