/*
 * Handles the open button of the market result dialog: the scanned text is parsed as a URI exactly
 * as scanned, with no lower-casing, sent with a VIEW intent, and the capture activity then
 * finishes.
 */
package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketOpenListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;
    private String text;

    MarketOpenListener(String str, CaptureActivity theActivity) {
        text = str;
        activity = theActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = Uri.parse(text);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
