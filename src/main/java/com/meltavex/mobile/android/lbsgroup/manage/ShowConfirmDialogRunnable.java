package com.meltavex.mobile.android.lbsgroup.manage;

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
                        .getString(2131101497),
                        new ConfirmDialogListener(this), false, "", null);
    }
}
