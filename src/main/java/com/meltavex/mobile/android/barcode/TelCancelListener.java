/*
 * Handles the cancel button of the telephone result dialog by dismissing the dialog and calling
 * restartPreview on the capture activity instead of finishing it.
 */
package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;

final class TelCancelListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;

    TelCancelListener(CaptureActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.restartPreview();
    }
}
