/*
 * Click listener for the name-length error dialog: any button posts a Runnable to the fragment's
 * UI thread, reaching the fragment through the enclosing Runnable's clickHandler.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import android.content.DialogInterface;

class FreshmanGroupEditNameFragment$2$1$1 implements DialogInterface.OnClickListener {
    private FreshmanGroupEditNameFragment$2$1 parentTask;

    FreshmanGroupEditNameFragment$2$1$1(FreshmanGroupEditNameFragment$2$1 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentTask.clickHandler.fragment.runOnUiThread(new FreshmanGroupEditNameFragment$2$1$1$1(this));
    }
}
