/*
 * Copies the scanned text to the clipboard through the older android.text.ClipboardManager
 * obtained as the "clipboard" service, then finishes the capture activity instead of restarting
 * the preview.
 */
package com.meltavex.mobile.android.barcode;

import android.content.DialogInterface;
import android.text.ClipboardManager;

final class TextCopyListener implements DialogInterface.OnClickListener {

    private CaptureActivity activity;
    private String text;

    TextCopyListener(CaptureActivity theActivity, String str) {
        activity = theActivity;
        text = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((ClipboardManager) activity.getSystemService("clipboard")).setText(text);
        activity.finish();
    }
}
