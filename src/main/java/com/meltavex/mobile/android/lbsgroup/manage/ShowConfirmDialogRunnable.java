/*
 * Shows the errorMessage set by ConfirmClickListener through FreshmanGroupUtils.showConfirmDialog.
 * The call passes the lbs_group_manage_tip_ok label and a new ConfirmDialogListener, which later
 * posts DismissRunnable.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;

class ShowConfirmDialogRunnable implements Runnable {
    final ConfirmClickListener outerClick;
    ShowConfirmDialogRunnable(ConfirmClickListener task) {
        this.outerClick = task;
    }

    @Override
    public void run() {

        FreshmanGroupUtils.showConfirmDialog(outerClick.fragment.activity,
                outerClick.fragment.errorMessage, true, outerClick.fragment.getResources()
                        .getString(R.string.lbs_group_manage_tip_ok),
                        new ConfirmDialogListener(this), false, "", null);
    }
}
