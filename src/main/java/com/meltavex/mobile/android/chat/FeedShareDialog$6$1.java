/*
 * Runnable posted when the create-room message reports a watched status. It hides the loading
 * overlay and shows the network exception toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class FeedShareDialog$6$1 implements Runnable {
    FeedShareDialog$6$1(FeedShareDialog$6 message) {
        this.message = message;
    }

    private FeedShareDialog$6 message;

    @Override
    public void run() {
        this.message.dialog.hideLoading();
        Methods.showAppToast(R.string.network_exception, true);
    }
}
