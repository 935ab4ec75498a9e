/*
 * Receives the comment page from the batch built by initEmptyView and posts RefreshCommentsSuccess
 * or RefreshCommentsError through runOnUi.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RefreshCommentsResponse implements INetResponse {

    final BlogCommentFragment fragment;

    RefreshCommentsResponse(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject json = (JsonObject) response;
            // When detached, handleRequestError is skipped and the error runnable is posted with
            // the reply's error_code.
            if (fragment.isAttached() && Methods.handleRequestError(request, json)) {
                fragment.runOnUi(new RefreshCommentsSuccess(this, json));
            } else {
                long errorCode = json.getNum("error_code");
                fragment.runOnUi(new RefreshCommentsError(this, errorCode, json));
            }
        }
        // Reset for every reply, even a non-object one that posts nothing.
        fragment.isLoading = false;
    }
}
