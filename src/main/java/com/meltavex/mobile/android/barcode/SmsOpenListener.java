package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SmsOpenListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;
    private String text;

    SmsOpenListener(String str, CaptureActivity theActivity) {
        text = str;
        activity = theActivity;
    }

    /**
     * Lower-cases only the scheme, leaving recipient and body as encoded, before parsing it. The activity then
     * closes, so scanning does not resume afterwards.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int schemeEnd = text.indexOf(':') + 1;
        Uri uri = Uri.parse(text.substring(0, schemeEnd).toLowerCase() + text.substring(schemeEnd));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
