/*
 * Handles the reply to the department query. When hasDepartments finds nothing usable, it posts a
 * toast through $4$1 to the main handler and hides progress. Otherwise it splits each list entry
 * as id and name into two parallel arrays and hides progress. If the fragment is still attached,
 * it then shows the choice dialog through $4$2 on the UI thread.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.app.Activity;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class V5_12_lbsgroup_SelectSchoolFragment$4 implements INetResponse {
	final V5_12_lbsgroup_SelectSchoolFragment fragment;

	V5_12_lbsgroup_SelectSchoolFragment$4(V5_12_lbsgroup_SelectSchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest iNetRequest,
	        JsonValue jsonValue) {
	    if (!V5_12_lbsgroup_SelectSchoolFragment.hasDepartments(jsonValue)) {
	        RenrenApplication.getMainHandler().post(
	                new V5_12_lbsgroup_SelectSchoolFragment$4$1(this));
	        fragment.hideProgress();
	    } else {
	        // 获取学院的列表String为学院名称，Integer数组为对应的id
	        JsonValue[] departments = ((JsonObject) jsonValue)
	                .getJsonArray("university_department_list").toArray();
	        final String[] schoolNames = new String[departments.length];
	        final Integer[] departmentIds = new Integer[departments.length];
	        for (int i = 0; i < departments.length; i++) {
	            // If an entry's text is "12,Physics", slot i gets id 12 and name "Physics". An
	            // entry whose first part is not all digits leaves both slots null.
	            final String[] ret = departments[i].toString().split(",");
	            if (TextUtils.isDigitsOnly(ret[0])) {
	                departmentIds[i] = Integer.parseInt(ret[0]);
	                schoolNames[i] = ret[1];
	            }
	        }
	        fragment.hideProgress();
	        // Posts the dialog to the UI thread if the fragment is still attached to an activity.
	        Activity activity = fragment.getActivity();
	        // When the fragment is detached, the parsed lists are dropped and no dialog appears.
	        if (activity == null) {
	            return;
	        }
	        activity.runOnUiThread(
	                new V5_12_lbsgroup_SelectSchoolFragment$4$2(this, schoolNames, departmentIds));
	    }
	}
};
