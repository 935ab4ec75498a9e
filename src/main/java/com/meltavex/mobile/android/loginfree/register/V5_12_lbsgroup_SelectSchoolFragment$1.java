/*
 * Receives the school picked on the search screen. It stores that school's name and id on the
 * owning fragment and shows the name. It enables the submit button only when the name is
 * non-empty.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.text.TextUtils;

class V5_12_lbsgroup_SelectSchoolFragment$1 implements V5_12_lbsgroup_SearchSchoolFragment.SchooleSelectListener {

	private V5_12_lbsgroup_SelectSchoolFragment fragment;
	
    V5_12_lbsgroup_SelectSchoolFragment$1(final V5_12_lbsgroup_SelectSchoolFragment fragment) {
    	this.fragment = fragment;
	}

	@Override
    public final void onSchoolSelected(String name, int unversityId) {
        fragment.schoolNameText.setText(name);
         fragment.schoolId2 = unversityId;
         fragment.schoolName = name;
        // Both null and "" fail this test, so either one disables submit.
        if (!"".equals(name) && !TextUtils.isEmpty(name)) {
             fragment.submitButton.setEnabled(true);
        } else {
             fragment.submitButton.setEnabled(false);
        }
    }

}
