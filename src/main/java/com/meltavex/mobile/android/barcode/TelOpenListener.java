/*
 * Handles the open button of the telephone result dialog: the whole scanned text is lower-cased
 * and parsed as a URI, handed to a VIEW intent, and the capture activity is then finished.
 */
package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TelOpenListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;
    private String text;

    TelOpenListener(String str, CaptureActivity theActivity) {
        text = str;
        activity = theActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = Uri.parse(text.toLowerCase());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
