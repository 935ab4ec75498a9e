/*
 * Runnable that clears the shared error-message state; WelcomeActivity runs it on a new background
 * thread during onCreate.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class WelcomeActivity$3 implements Runnable {
    private WelcomeActivity activity;

    WelcomeActivity$3(WelcomeActivity activity) {
    }

    @Override
    public void run() {
        ErrorMessageUtils.clearState();
    }
}
