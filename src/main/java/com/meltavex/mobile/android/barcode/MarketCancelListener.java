/*
 * Handles the cancel button of the market result dialog by dismissing the dialog and calling
 * restartPreview on the capture activity instead of finishing it.
 */
package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;

final class MarketCancelListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;

    MarketCancelListener(CaptureActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.restartPreview();
    }
}
