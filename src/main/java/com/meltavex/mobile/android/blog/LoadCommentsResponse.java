/*
 * Receives the comment page requested by refresh2 and posts LoadCommentsSuccess or
 * LoadCommentsError through runOnUi.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LoadCommentsResponse implements INetResponse {

    final BlogCommentFragment fragment;

    LoadCommentsResponse(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject json = (JsonObject) response;
            // A detached fragment also goes to the error runnable, because handleRequestError is
            // then skipped, carrying whatever error_code the reply holds.
            if (fragment.isAttached() && Methods.handleRequestError(request, json)) {
                fragment.runOnUi(new LoadCommentsSuccess(this, json));
            } else {
                long errorCode = json.getNum("error_code");
                fragment.runOnUi(new LoadCommentsError(this, errorCode, json));
            }
        }
        // Cleared for every reply, including non-object ones that post nothing.
        fragment.isLoading = false;

    }
}
