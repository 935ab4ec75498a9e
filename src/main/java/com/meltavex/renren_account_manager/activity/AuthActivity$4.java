/*
 * Negative button of the general error dialog built in showErrorDialog; it closes the activity
 * without a result.
 */
package com.meltavex.renren_account_manager.activity;

import android.content.DialogInterface;

class AuthActivity$4 implements DialogInterface.OnClickListener {
    private AuthActivity activity;

    AuthActivity$4(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
