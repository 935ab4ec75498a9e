/*
 * Handles the open button of the email result dialog: the whole scanned text is lower-cased
 * (address included) and parsed as a URI, handed to a SENDTO intent, and the capture activity is
 * then finished.
 */
package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class EmailOpenListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;
    private String text;

    EmailOpenListener(String str, CaptureActivity theActivity) {
        text = str;
        activity = theActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = Uri.parse(text.toLowerCase());
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
