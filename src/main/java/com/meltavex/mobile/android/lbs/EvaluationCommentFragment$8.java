/*
 * Receives the response to a send started by sendComment and moves the payload and its request
 * onto the activity's UI thread, where the runnable above reads them.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class EvaluationCommentFragment$8 implements INetResponse {
    final EvaluationCommentFragment fragment;

    EvaluationCommentFragment$8(EvaluationCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest,
        final JsonValue jsonValue) {
        fragment.activity.runOnUiThread(new EvaluationCommentFragment$8$1(this, jsonValue,iNetRequest));

    }
}
