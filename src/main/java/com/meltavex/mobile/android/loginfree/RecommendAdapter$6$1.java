/*
 * Applies a single add-friend reply on the UI thread by updating the item's friendState, the
 * adapter's added count and the toasts, then redrawing so bindItem shows the new button state.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RecommendAdapter$6$1 implements Runnable {
    private RecommendAdapter$6 owner;
    private JsonValue value;
    private INetRequest request;

    RecommendAdapter$6$1(RecommendAdapter$6 response, JsonValue jsonValue, INetRequest request) {
        this.owner = response;
        this.value = jsonValue;
        this.request = request;
    }

    @Override
    public void run() {
        // A null or non-object reply is dropped without any change, so the item keeps friendState
        // 1 and its button stays disabled.
        if (this.value != null && (this.value instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) this.value;
            // handleRequestError returning true is treated as success. On false the item goes back
            // to 0 so it can be retried, and the generic failure toast is followed by the server's
            // error_msg.
            if (Methods.handleRequestError(this.request, jsonObject)) {
                // Result 1 counts the add and sets friendState 3, which shows the disabled "added"
                // button. Any other result shows the waiting-for-confirmation toast and re-enables
                // the button with state 0.
                if (((int) jsonObject.getNum("result")) == 1) {
                    this.owner.adapter.addedCount++;
                    Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.rr_utils_account_friends_successful_added), true);
                    this.owner.item.friendState = 3;
                    this.owner.adapter.notifyDataSetChanged();
                } else {
                    Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.rr_utils_account_friends_waitting_confirm), true);
                    this.owner.item.friendState = 0;
                    this.owner.adapter.notifyDataSetChanged();
                }
            } else {
                this.owner.item.friendState = 0;
                this.owner.adapter.notifyDataSetChanged();
                Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.rr_utils_account_friends_unfailed_add), true);
                Methods.showToast(jsonObject.getString("error_msg"), false);
            }
        }
    }
}
