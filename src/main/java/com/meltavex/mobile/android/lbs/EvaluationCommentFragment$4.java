/*
 * Response handler for each comment load started in refresh2. It chooses between the success and
 * failure runnables and posts the chosen one to the activity's UI thread.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class EvaluationCommentFragment$4 implements INetResponse {
    final EvaluationCommentFragment fragment;

    EvaluationCommentFragment$4(EvaluationCommentFragment fragment) {
        this.fragment = fragment;
    }

	@Override
    public final void onResponse(INetRequest iNetRequest,
        final JsonValue jsonValue) {
    	// A response that is not a JsonObject goes to the error path so that the loading state
    	// ends.
    	if (jsonValue instanceof JsonObject) {
        final JsonObject jsonObject = (JsonObject) jsonValue;
        // isAttached is checked first, so a detached fragment takes the failure path without the
        // error helper running.
        if (fragment.isAttached()
                && Methods.handleRequestError(iNetRequest,
                        jsonObject)) {
        	// Both runnables receive the same parsed object; only the success runnable reads
        	// count, comment_list and evaluation from it.
        	fragment.activity.runOnUiThread(new EvaluationCommentFragment$4$1(this,jsonObject));
        } else {
        	fragment.activity.runOnUiThread(new EvaluationCommentFragment$4$2(this,jsonObject));

        }
        } else {
        	fragment.activity.runOnUiThread(new EvaluationCommentFragment$4$2(this, new JsonObject()));
        }
    }
}
