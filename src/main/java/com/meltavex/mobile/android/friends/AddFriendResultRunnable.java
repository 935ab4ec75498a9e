/*
 * Turns a friend-request reply into a toast on the UI thread: "sent" when "result" is 1 and
 * "failed" for any other value.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class AddFriendResultRunnable implements Runnable {
    private AddFriendResponse response;
    private JsonValue value;
    private INetRequest request;

    AddFriendResultRunnable(AddFriendResponse response, JsonValue value, INetRequest request) {
        this.response = response;
        this.value = value;
        this.request = request;
    }

    @Override
    public void run() {
        // A reply that is not a JSON object, including null, is dropped, so no toast appears.
        if (value != null && value instanceof JsonObject) {
            JsonObject jsonObj = (JsonObject)value;
            // The result is examined only when handleRequestError returns true; on false this
            // runnable shows nothing itself.
            if (Methods.handleRequestError(request, jsonObj)) {
                if ((int)jsonObj.getNum("result") == 1) {
                    Methods.showToast(response.fragment.getResources().getString(R.string.common_request_send), true);
                } else {
                    Methods.showToast(response.fragment.getResources().getString(R.string.common_request_fail), true);
                }
            }
        }
    }

}
