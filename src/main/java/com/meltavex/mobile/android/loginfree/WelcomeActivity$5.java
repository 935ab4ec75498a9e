/*
 * Negative-button handler for the add-friends notice dialog; it does nothing beyond the dialog's
 * own dismissal.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;

class WelcomeActivity$5 implements DialogInterface.OnClickListener {
    private WelcomeActivity activity;

    WelcomeActivity$5(WelcomeActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
