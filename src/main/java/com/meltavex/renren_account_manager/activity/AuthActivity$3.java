/*
 * Cancel listener for the auth error dialog. Dismissing the dialog without a button finishes the
 * activity.
 */
package com.meltavex.renren_account_manager.activity;

import android.content.DialogInterface;

class AuthActivity$3 implements DialogInterface.OnCancelListener {
    private AuthActivity activity;

    AuthActivity$3(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
