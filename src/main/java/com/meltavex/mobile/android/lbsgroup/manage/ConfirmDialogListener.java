/*
 * Handles a click on the confirm dialog's button by posting a DismissRunnable through the fragment
 * it reaches via ShowConfirmDialogRunnable and ConfirmClickListener.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private ShowConfirmDialogRunnable outerRunnable;    
    ConfirmDialogListener(ShowConfirmDialogRunnable task) {
        this.outerRunnable = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        outerRunnable.outerClick.fragment.runOnUi(new DismissRunnable(this));        
    }
}
