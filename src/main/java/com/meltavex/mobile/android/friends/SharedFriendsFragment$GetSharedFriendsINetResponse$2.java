/*
 * Runs on the UI thread when the shared-friends request reports an error. A session error in the
 * result shows the retry error. Any other error shows the server's error_msg as a toast.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class SharedFriendsFragment$GetSharedFriendsINetResponse$2 implements Runnable {
    private SharedFriendsFragment$GetSharedFriendsINetResponse response;
    private JsonObject result;
    private String message;

    SharedFriendsFragment$GetSharedFriendsINetResponse$2(SharedFriendsFragment$GetSharedFriendsINetResponse response,
            JsonObject result, String message) {
        // The response is kept so that the fragment's refreshing flag is read when this runs, not
        // when it is built.
        this.response = response;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        if (Methods.isSessionError(this.result)) {
            ErrorMessageUtils.showRetryError(true);
        } else {
            Methods.showToast(this.message, false);
        }
        if (!this.response.fragment.refreshing) {
            Methods.isSessionError(this.result);
        }
    }
}
