/*
 * Runs on the UI thread when the submit reply's result is not 1. It shows the
 * activation_validation_failed_hint string as a toast, then calls goToDesktop.
 */
package com.meltavex.mobile.android.loginfree.register;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class V5_12_lbsgroup_SelectSchoolFragment$2$2 implements Runnable {
    private V5_12_lbsgroup_SelectSchoolFragment$2 owner;

    V5_12_lbsgroup_SelectSchoolFragment$2$2(V5_12_lbsgroup_SelectSchoolFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Methods.showToast(owner.fragment.getResources().getString(
                R.string.activation_validation_failed_hint),
                false);
        owner.fragment.goToDesktop();
    }
}
