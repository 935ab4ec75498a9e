/*
 * Reports a failed request on the UI thread; showJsonError posts it. A session error puts a
 * no-data message on the contact list, and any other error shows the response's error_msg as a
 * short toast.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class FriendsBaseContentFragment$4 implements Runnable {
    private FriendsBaseContentFragment fragment;
    private String message_error_msg;
    private JsonObject message_jsonObject;

    /**
     * showJsonError reads the message text before posting, and the JSON itself is kept only for
     * the session check.
     */
    FriendsBaseContentFragment$4(FriendsBaseContentFragment friendsBaseContentFragment, JsonObject jsonObject, String string) {
        this.fragment = friendsBaseContentFragment;
        this.message_jsonObject = jsonObject;
        this.message_error_msg = string;
    }

    @Override
    public void run() {
        if (Methods.isSessionError(this.message_jsonObject)) {
            this.fragment.contactListView.postMessage(this.fragment.getResources().getString(R.string.common_no_data));
        } else {
            Methods.showToast(this.message_error_msg, false);
        }
        if (!this.fragment.isRefreshing) {
            Methods.isSessionError(this.message_jsonObject);
        }
    }
}
