/*
 * Handler that applies layout params to the dialog's resize layout. Message what 0 restores the
 * original params, heightWhat applies an explicit height to the expanded params, and what 2
 * compares the new and old heights from a layout change. The dialog is held through a
 * WeakReference, so queued messages do not keep it strongly reachable.
 */
package com.meltavex.mobile.android.chat;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FeedShareDialog$SizeHandler extends Handler {
    public FeedShareDialog$SizeHandler(FeedShareDialog dialog) {
        WeakReference<FeedShareDialog> dialogRef = new WeakReference<FeedShareDialog>(dialog);
        this.dialogRef = dialogRef;
    }

    private WeakReference dialogRef;

    @Override
    public void handleMessage(Message msg) {
        FeedShareDialog dialog = (FeedShareDialog) dialogRef.get();
        if (msg.what == 0) {
            dialog.resizeLayout.setLayoutParams(dialog.originalParams);
        } else if (msg.what == dialog.heightWhat) {
            int height = msg.arg1;
            dialog.expandedParams.height = height;
            dialog.resizeLayout.setLayoutParams(dialog.expandedParams);
        } else if (msg.what == 2) {
            int nHeight = msg.arg1;
            int oHeight = msg.arg2;

            // A shrink, such as 800 to 500, marks the layout not normal and applies the expanded
            // FILL_PARENT params.
            if (nHeight < oHeight) {
            	String log = "relayout smaller"+nHeight+" "+oHeight+" "+dialog.minLayoutHeight;
                dialog.normalSize = false;
                dialog.resizeLayout.setLayoutParams(dialog.expandedParams);
            } else {
                // Growth restores the original params only from the expanded state and only once
                // the height reaches minLayoutHeight. For example, with 300: 500 to 800 restores,
                // but 100 to 250 stays expanded.
                if (!dialog.normalSize && nHeight >= dialog.minLayoutHeight) {
                	String log = "relayout normal"+nHeight+" "+oHeight+" "+dialog.minLayoutHeight;
                    dialog.normalSize = true;
                    dialog.resizeLayout.setLayoutParams(dialog.originalParams);
                }
            }

        } else {
            // Unknown what values return early and skip the invalidate.
            return;
        }
        // Redraws the layout after any of the three handled cases has changed its params.
        dialog.resizeLayout.invalidate();
    }
}
