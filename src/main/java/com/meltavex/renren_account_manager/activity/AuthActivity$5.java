/*
 * Positive button of the general error dialog. It retries the flow from the cookie step by calling
 * startBuildCookieTask.
 */
package com.meltavex.renren_account_manager.activity;

import android.content.DialogInterface;

class AuthActivity$5 implements DialogInterface.OnClickListener {
    private AuthActivity activity;

    AuthActivity$5(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.startBuildCookieTask();
    }
}
