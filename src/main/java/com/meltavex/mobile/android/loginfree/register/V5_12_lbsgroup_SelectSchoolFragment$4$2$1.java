/*
 * Handles a tap on one row of the department dialog. It writes the chosen name to departmentText
 * and departmentName, then closes the dialog.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.DialogInterface;

class V5_12_lbsgroup_SelectSchoolFragment$4$2$1 implements DialogInterface.OnClickListener {
    private V5_12_lbsgroup_SelectSchoolFragment$4$2 owner;

    V5_12_lbsgroup_SelectSchoolFragment$4$2$1(V5_12_lbsgroup_SelectSchoolFragment$4$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes both parallel arrays; a null id marks an entry whose first part was not
        // digits, so the dialog just closes.
        if (owner.departmentIds[which] == null) {
            dialog.dismiss();
            return;
        }
        V5_12_lbsgroup_SelectSchoolFragment.applyDepartmentId(owner.owner.fragment, owner.departmentIds[which]);
        owner.owner.fragment.departmentText.setText(owner.schoolNames[which]);
        owner.owner.fragment.departmentName = owner.schoolNames[which];
        dialog.dismiss();
    }
}
