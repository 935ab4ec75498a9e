/*
 * Parses one university entry from a school list. It reads ids, name, enrollment year, dorm,
 * department and course type. Every key is optional, so absent ints stay 0 and absent strings stay
 * null.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonObject;

public class UsersGetInfoUniversityResponseData {
    private int id;
    private int userId;
    public int universityId;
    public String universityName;
    private int enrollYear;
    private String dorm;
    private String department;
    private String typeOfCourse;

    public static UsersGetInfoUniversityResponseData fromJson(JsonObject jsonObject) {
        UsersGetInfoUniversityResponseData data = new UsersGetInfoUniversityResponseData();
        if (jsonObject.containsKey("id")) {
            // Numeric values arrive as long and are narrowed to int. Values beyond the int range
            // wrap.
            data.id = (int) jsonObject.getLong("id");
        }
        if (jsonObject.containsKey("university_id")) {
            // universityId and universityName are the only public fields. The rest are held
            // privately.
            data.universityId = (int) jsonObject.getLong("university_id");
        }
        if (jsonObject.containsKey("university_name")) {
            data.universityName = jsonObject.getString("university_name");
        }
        if (jsonObject.containsKey("enroll_year")) {
            data.enrollYear = (int) jsonObject.getLong("enroll_year");
        }
        if (jsonObject.containsKey("dorm")) {
            data.dorm = jsonObject.getString("dorm");
        }
        if (jsonObject.containsKey("department")) {
            data.department = jsonObject.getString("department");
        }
        // The course type is taken from "type_of_course" as a string.
        if (jsonObject.containsKey("type_of_course")) {
            data.typeOfCourse = jsonObject.getString("type_of_course");
        }
        if (jsonObject.containsKey("user_id")) {
            // user_id is read last but is independent of the other checks.
            data.userId = (int) jsonObject.getLong("user_id");
        }
        return data;
    }

}
