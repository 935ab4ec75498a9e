/*
 * Shows the school section as name and detail rows. School JSON, taken from the profile or from
 * the edit screen, goes into a NewSchoolInfo. bindSchool turns its schools into adapter rows. The
 * count getters report per-kind totals held by that same NewSchoolInfo.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校信息节点布局: the profile's school_list (universities, colleges, high, junior high and
 * elementary schools) as rows of name and department / enrolment year.
 */
public class ProfileSchoolLayout extends ProfileInfoBaseLayout {
    /**
     * Holds the last parsed school data; the row building and the count getters all read it.
     */
    private final NewSchoolInfo schoolInfo = new NewSchoolInfo();

    public ProfileSchoolLayout(Activity activity, int type, boolean nameVisible) {
        super(activity, type, nameVisible);
    }

    public final View getView() {
        return getRootView();
    }

    /**
     * Reads school_list from the profile, as an object or a JSON string; false when it names no
     * school.
     */
    public final boolean bindData(JsonObject root) {
        // An object is re-serialised to a string, so both forms go through the same fromJson path.
        String json = root.getJsonObject("school_list") != null
                ? root.getJsonObject("school_list").toJsonString() : root.getString("school_list");
        return bindSchool(json, false);
    }

    public final boolean bindSchool(String json, boolean showList) {
        // Empty JSON returns false before the adapter is touched, so rows bound earlier stay as
        // they are.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        schoolInfo.fromJson(json);
        List<String[]> rows = new ArrayList<String[]>();
        for (NewSchoolInfo.NewSchool school : schoolInfo.getSchools()) {
            String detail = school.getDepartment();
            String year = school.getEnrollYearText();
            if (year != null) {
                // Joins department and year with a space. Department "CS" and year "2008" give "CS
                // 2008"; an empty department gives "2008"; a null year leaves the department
                // alone.
                detail = TextUtils.isEmpty(detail) ? year : detail + " " + year;
            }
            rows.add(new String[]{school.getName(), detail});
        }
        adapter.setRows(rows);
        // Only a showList call changes list visibility; bindData leaves it to setEditMode.
        if (showList) {
            setListHidden(rows.isEmpty());
        }
        return !rows.isEmpty();
    }

    /**
     * Edit mode is the owner's empty section: the list is hidden and only the label shows.
     */
    public final void setEditMode(boolean editMode) {
        setListHidden(editMode);
    }

    public final int getSchoolCount() {
        // Counts schools from the last fromJson, not the adapter's rows.
        return schoolInfo.getSchools().size();
    }

    public final int getUnivType() {
        // The getters named Type return the count fields of the parsed data, not a kind code.
        return schoolInfo.universityCount;
    }

    public final int getColType() {
        return schoolInfo.collegeCount;
    }

    public final int getHighType() {
        return schoolInfo.highSchoolCount;
    }

    public final int getSeniorType() {
        return schoolInfo.juniorHighCount;
    }

    public final int getLittleType() {
        return schoolInfo.elementaryCount;
    }
}
