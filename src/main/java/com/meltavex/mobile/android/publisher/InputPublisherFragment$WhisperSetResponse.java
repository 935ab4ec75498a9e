/*
 * Network callback for the privacy-level request. It checks that the reply is a JSON object and
 * that the fragment is attached, then hands the work to WhisperSetResponse$1 on the UI thread.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

// 获取隐私值
class InputPublisherFragment$WhisperSetResponse implements INetResponse {
    final InputPublisherFragment fragment;

    InputPublisherFragment$WhisperSetResponse(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, final JsonValue jsonValue) {
        // Non-object responses are dropped with no UI change.
        if (jsonValue instanceof JsonObject) {
            final JsonObject jsonObject = (JsonObject) jsonValue;
            // Work is posted to the UI thread only while the fragment is active, because views are
            // touched there.
            if (fragment.isAttached()) {
                // Attachment is checked when the reply arrives, not when the runnable runs, so the
                // fragment can detach in between.
                fragment.activity.runOnUiThread(new InputPublisherFragment$WhisperSetResponse$1(this, request, jsonObject));
            }
        }
    }
}
