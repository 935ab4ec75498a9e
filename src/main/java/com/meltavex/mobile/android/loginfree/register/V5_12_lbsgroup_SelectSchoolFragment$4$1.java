/*
 * Posted to the main handler when the department query returns nothing usable, and shows the
 * build_your_department string as a short toast. It reuses the shared Variables.toast. On first
 * use it creates a long-duration toast with empty text, provided the application object exists. It
 * then sets the toast's text and duration before showing it.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Variables;

class V5_12_lbsgroup_SelectSchoolFragment$4$1 implements Runnable {
    private V5_12_lbsgroup_SelectSchoolFragment$4 owner;

    V5_12_lbsgroup_SelectSchoolFragment$4$1(V5_12_lbsgroup_SelectSchoolFragment$4 owner) {
    }

    @Override
    public void run() {
        if (Variables.toast == null && RenrenApplication.getApplication() != null) {
            Variables.toast = Toast.makeText(
                    RenrenApplication.getApplication().getApplicationContext(),
                    "",
                    Toast.LENGTH_LONG);
        }
        if (Variables.toast != null) {
            // If the string lookup yields null, the shared toast is cancelled instead of shown.
            if (RenrenApplication.getApplication().getResources()
                    .getString(R.string.build_your_department) == null) {
                Variables.toast.cancel();
            } else {
                Variables.toast.setText(RenrenApplication.getApplication().getResources()
                        .getString(R.string.build_your_department));
                Variables.toast.setDuration(Toast.LENGTH_SHORT);
                Variables.toast.show();
            }
        }
    }
}
