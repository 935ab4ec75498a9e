/*
 * Shows a single-choice dialog on the UI thread, listing the department names held in schoolNames.
 * Its title joins search_bepartof, the selected schoolName and university_tips. Row 0 starts
 * checked, taps go to $4$2$1, and cancel closes the dialog with no change.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.app.AlertDialog;

import com.meltavex.mobile.android.R;

class V5_12_lbsgroup_SelectSchoolFragment$4$2 implements Runnable {
	/**
	 * Same length as schoolNames; index i of each array refers to the same department.
	 */
	final Integer[] departmentIds;
    final V5_12_lbsgroup_SelectSchoolFragment$4 owner;
    final String[] schoolNames;

	V5_12_lbsgroup_SelectSchoolFragment$4$2(V5_12_lbsgroup_SelectSchoolFragment$4 owner,String[] schoolNames, Integer[] departmentIds) {
        this.owner = owner;
        this.schoolNames = schoolNames;
        this.departmentIds = departmentIds;
    }

	@Override
	public void run() {
        // 显示Dialog
        String hint = owner.fragment.getResources().getString(R.string.search_bepartof) + owner.fragment.schoolName
                + owner.fragment.getResources().getString(R.string.university_tips);
        new AlertDialog.Builder(owner.fragment.getActivity())
                .setTitle(hint)
                .setSingleChoiceItems(schoolNames, 0,
                        new V5_12_lbsgroup_SelectSchoolFragment$4$2$1(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
