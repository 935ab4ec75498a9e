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
     * Lower-cases the whole text, recipient and body alike, before parsing it. The activity then
     * closes, so scanning does not resume afterwards.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = Uri.parse(text.toLowerCase());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
