/*
 * Runs on the UI thread after a comment sent from the mini publisher returns, and reports the
 * outcome. The progress dialog is dropped while the fragment is still added, and the payload must
 * be a JSON object. The request-error helper then decides whether the result field is read. Unlike
 * the handler-started send, a successful result here does not mark the publisher as done.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class EvaluationCommentFragment$8$1 implements Runnable {
    
	private EvaluationCommentFragment$8 response;
	private JsonValue value;
	private INetRequest request;
	
	EvaluationCommentFragment$8$1(EvaluationCommentFragment$8 response,
	                                   	JsonValue value,
	                                    INetRequest request) {
        this.response = response;
        this.value = value;
        this.request = request;
    }

	@Override
    public void run() {
        if (response.fragment.isAdded())
            response.fragment.dismissProgress();
        // A null or other-typed payload shows the failure text as a long toast.
        if (value != null
                && value instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) value;
            // When the helper returns false, nothing more is shown here and showProgress is not
            // reached.
            if (Methods.handleRequestError(request,
                    jsonObject)) {
                // A result of 1 shows the success text and anything else the failure text; both
                // hide the progress.
                int type = (int) jsonObject
                        .getNum("result");
                String title = type == 1 ? RenrenApplication
                        .getInstance().getResources()
                        .getString(
                                R.string.lbs_evaluation_comment_posted)
                        : RenrenApplication
                                .getInstance()
                                .getResources()
                                .getString(
                                        R.string.lbs_evaluation_comment_failed);
                Methods.showToast(title, false);
                response.fragment.showProgress(false);
            }

        } else {
            Methods.showToast(
                    RenrenApplication
                            .getInstance()
                            .getResources()
                            .getString(
                                    R.string.lbs_evaluation_comment_failed),
                    true);
        }
    }
}
