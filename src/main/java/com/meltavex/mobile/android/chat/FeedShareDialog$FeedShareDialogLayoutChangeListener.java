/*
 * Listener the dialog gives its resize layout. Each layout change records the new visible height
 * and forwards the new and old heights to the dialog's sizeHandler as a what-2 message. The
 * handler uses that message to switch between expanded and original params.
 */
package com.meltavex.mobile.android.chat;

import android.os.Message;

public class FeedShareDialog$FeedShareDialogLayoutChangeListener {
    public FeedShareDialog$FeedShareDialogLayoutChangeListener(FeedShareDialog dialog, int nHeight) {
        this.dialog = dialog;
        this.minHeight = 0;
        this.minHeight = nHeight;
    }

    private FeedShareDialog dialog;
    /**
     * The minimum height passed at construction; it is exposed through getMinHeight.
     */
    private int minHeight;
    private int visibleHeight;

    /** The visible window height the layout reported last. */
    public final int getVisibleHeight() {
        return this.visibleHeight;
    }

    public final int getMinHeight() {
        return this.minHeight;
    }

    public final void onLayoutChange(int newHeight, int oldHeight) {
        // The height is stored before the message is sent, so getVisibleHeight already returns it
        // while the message is still queued.
        this.visibleHeight = newHeight;
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = newHeight;
        msg.arg2 = oldHeight;
        dialog.sizeHandler.sendMessage(msg);
    }
}
