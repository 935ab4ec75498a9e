/*
 * Runnable that shows a reminder dialog with the fragment's current errorMessage; the error branch
 * of the confirm click posts it to the UI thread.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;

class FreshmanGroupEditNameFragment$2$1 implements Runnable {
    final FreshmanGroupEditNameFragment$2 clickHandler;

    FreshmanGroupEditNameFragment$2$1(FreshmanGroupEditNameFragment$2 clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void run() {
        // The dialog is titled with the common reminder string, and any click on it goes to
        // FreshmanGroupEditNameFragment$2$1$1.
        FreshmanGroupUtils.showConfirmDialog(
                clickHandler.fragment.activity,
                clickHandler.fragment.errorMessage,
                true,
                clickHandler.fragment.getResources().getString(R.string.common_remind),
                new FreshmanGroupEditNameFragment$2$1$1(this), false, "", null);
    }
}
