/*
 * Handles the reply to a share or collect request sent by sendPublishRequest. On a result of 1 it
 * posts a success toast to the event's handler, and on any other result a failure toast. Each
 * toast starts with event.actionName. Replies that are not JSON objects are ignored. When the
 * request check fails, a network error toast is shown only for session errors.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class NewsfeedEvent$ShareResponse implements INetResponse {
    final NewsfeedEvent event;

    public NewsfeedEvent$ShareResponse(NewsfeedEvent event) {
        this.event = event;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            final JsonObject result = (JsonObject) jsonValue;
            if (Methods.handleRequestError(request, result)) {
                // Only a result of exactly 1 counts as success; every other value gets the failure
                // suffix.
                if (1L == result.getNum("result")) {
                    event.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // actionName is set by startPublisher; if it was never set, Java
                            // string concatenation puts "null" in front of the suffix.
                            Methods.showToast(event.actionName + RenrenApplication.getInstance().getResources().getString(R.string.share_result_succeeded_suffix), true);
                        }
                    });
                } else {
                    event.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(event.actionName + RenrenApplication.getInstance().getResources().getString(R.string.share_result_failed_suffix), true);
                        }
                    });
                }
            } else if (Methods.isSessionError(result)) {
                Methods.showNetErrorToast();
            }
        }
    }
}
