/*
 * Cancel listener for the general error dialog. Dismissing the dialog without a button finishes
 * the activity.
 */
package com.meltavex.renren_account_manager.activity;

import android.content.DialogInterface;

class AuthActivity$6 implements DialogInterface.OnCancelListener {
    private AuthActivity activity;

    AuthActivity$6(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
