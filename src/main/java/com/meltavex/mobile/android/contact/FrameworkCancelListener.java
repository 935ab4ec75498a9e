/*
 * Cancel handler for the message dialog: on back-key or outside-touch cancel it dismisses the
 * dialog and pops the activity's back fragment, the same as OK.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

final class FrameworkCancelListener implements DialogInterface.OnCancelListener {
    private TerminalIndependenceActivity contactSyncActivity;

    FrameworkCancelListener(TerminalIndependenceActivity contactSyncActivity) {
        this.contactSyncActivity = contactSyncActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        contactSyncActivity.popBackFragment();
    }
}
