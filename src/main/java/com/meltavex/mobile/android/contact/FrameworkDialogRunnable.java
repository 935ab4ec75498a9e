/*
 * Runnable that builds and shows the message dialog with one OK button and a cancel listener; it
 * must run on the UI thread, which showMessageDialog ensures through runOnUiThread.
 */
package com.meltavex.mobile.android.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

final class FrameworkDialogRunnable implements Runnable {
    private TerminalIndependenceActivity contactSyncActivity;

    private String s;

    private DialogInterface.OnClickListener frameworkOkListener;

    private DialogInterface.OnCancelListener frameworkCancelListener;

    FrameworkDialogRunnable(TerminalIndependenceActivity contactSyncActivity,
            String s, DialogInterface.OnClickListener frameworkOkListener,
            DialogInterface.OnCancelListener frameworkCancelListener) {
        this.contactSyncActivity = contactSyncActivity;
        this.s = s;
        this.frameworkOkListener = frameworkOkListener;
        this.frameworkCancelListener = frameworkCancelListener;
    }

    @Override
    public final void run() {
        // The button label comes from the activity's resources, so the activity must still be
        // alive when this runs; the OK listener and cancel listener each dismiss the dialog and
        // pop back.
        new AlertDialog.Builder(contactSyncActivity).setMessage(s)
                .setPositiveButton(contactSyncActivity.getResources().getString(
                        R.string.global_ok), frameworkOkListener)
                .setOnCancelListener(frameworkCancelListener).create().show();
    }
}
