/*
 * OK-button handler for the message dialog: dismisses the dialog and pops the activity's back
 * fragment, the same as the cancel listener.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

final class FrameworkOkListener implements DialogInterface.OnClickListener {
    private TerminalIndependenceActivity contactSyncActivity;

    FrameworkOkListener(TerminalIndependenceActivity contactSyncActivity) {
        this.contactSyncActivity = contactSyncActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        contactSyncActivity.popBackFragment();
    }
}
