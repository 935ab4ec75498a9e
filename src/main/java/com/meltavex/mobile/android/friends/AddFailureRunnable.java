/*
 * Shows the shared request-failed toast; AddFriendListener posts it to the UI thread when an add
 * reply's "result" is not 1.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class AddFailureRunnable implements Runnable {
    private AddFriendListener listener;
    AddFailureRunnable(AddFriendListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Methods.showToast(listener.fragment.getResources().getString(R.string.common_request_fail), true);
    }
}
