/*
 * Splits a JSON school list into five typed lists, one per school level, each parsed by that
 * level's response class. The categories are handled independently, and each follows one pattern.
 * An absent key leaves the list null. A present key yields a list holding only that array's object
 * entries, so non-object values are dropped. An empty array therefore gives an empty list, not
 * null.
 */
package com.meltavex.mobile.android.friends.nearby.data;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class ProfileSchoolListResponseData{
    /**
     * Elements are UsersGetInfoUniversityResponseData. The other lists hold the class matching
     * their name.
     */
    public ArrayList universities;
    public ArrayList highSchools;
    public ArrayList colleges;
    public ArrayList juniorHighSchools;
    public ArrayList elementarySchools;

    public static ProfileSchoolListResponseData fromJson(JsonObject jsonObject) {
        ProfileSchoolListResponseData data = new ProfileSchoolListResponseData();
        // A present key always allocates the list before scanning, even when no entry turns out to
        // be an object.
        if (jsonObject.containsKey("university_list")) {
            data.universities = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("university_list");
            for (int i = 0; i < array.size(); i++) {
                JsonValue jsonValue =  array.get(i);
                // Non-object entries are skipped silently. For example, [{...}, 5] adds one
                // element.
                if (jsonValue instanceof JsonObject) {
                    data.universities.add(UsersGetInfoUniversityResponseData.fromJson((JsonObject) jsonValue));
                }
            }
        }
        // The key is spelled "highschool_list" with no separator, unlike "junior_high_school_list"
        // below.
        if (jsonObject.containsKey("highschool_list")) {
            data.highSchools = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("highschool_list");
            for (int i = 0; i < array.size(); i++) {
                JsonValue jsonValue = array.get(i);
                if (jsonValue instanceof JsonObject) {
                    data.highSchools.add(UsersGetInfoHighSchoolResponseData.fromJson((JsonObject) jsonValue));
                }
            }
        }
        if (jsonObject.containsKey("college_list")) {
            data.colleges = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("college_list");
            for (int i = 0; i < array.size(); i++) {
                JsonValue jsonValue = array.get(i);
                if (jsonValue instanceof JsonObject) {
                    data.colleges.add(UsersGetInfoCollegeResponseData.fromJson((JsonObject) jsonValue));
                }
            }
        }
        // Entries here go to UsersGetInfoJuniorHighSchoolResponseData, whose own field keys spell
        // it "juniorhigh".
        if (jsonObject.containsKey("junior_high_school_list")) {
            data.juniorHighSchools = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("junior_high_school_list");
            for (int i = 0; i < array.size(); i++) {
                JsonValue jsonValue = array.get(i);
                if (jsonValue instanceof JsonObject) {
                    data.juniorHighSchools.add(UsersGetInfoJuniorHighSchoolResponseData.fromJson((JsonObject) jsonValue));
                }
            }
        }
        // The last category. Its elements come from
        // UsersGetInfoElementarySchoolResponseData.fromJson.
        if (jsonObject.containsKey("elementary_school_list")) {
            data.elementarySchools = new ArrayList();
            JsonArray array = jsonObject.getJsonArray("elementary_school_list");
            for (int i = 0; i < array.size(); i++) {
                JsonValue jsonValue = array.get(i);
                if (jsonValue instanceof JsonObject) {
                    data.elementarySchools.add(UsersGetInfoElementarySchoolResponseData.fromJson((JsonObject) jsonValue));
                }
            }
        }
        return data;
    }

}
