/*
 * Runs on the UI thread after an evaluation comment sent by the message handler's case 0 comes
 * back, and reports the outcome as a toast. It first drops the fragment's progress dialog. It then
 * checks the payload's shape and lets the shared request-error helper decide whether the result
 * field is read at all.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class EvaluationCommentFragment$1$1$1 implements Runnable {

    private EvaluationCommentFragment$1$1 response;
    private JsonValue value;
    private INetRequest request;

    EvaluationCommentFragment$1$1$1(EvaluationCommentFragment$1$1 response, JsonValue value, INetRequest request) {
        this.response = response;
        this.value = value;
        this.request = request;
    }

    @Override
    public void run() {

        // The dismiss is skipped when the fragment is no longer added, because it may have been
        // detached while the request ran.
        if (response.outer.fragment.isAdded())
            response.outer.fragment.dismissProgress();
        // A null or non-object payload skips the result check and shows the failure text as a long
        // toast instead of a short one.
        if (value != null
                && value instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) value;
            if (Methods.handleRequestError(request,
                    jsonObject)) {
                int type = (int) jsonObject
                        .getNum("result");
                // The result field picks the text: 1 gives the posted string and any other value
                // gives the failed string, both as short toasts.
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
                //如果请求不是失败的话
                if (type == 1) {
                    InputPublisherFragment.setPublishDone();
                }
                // Runs for both result values once the error helper has accepted the response, so
                // the progress state always ends on that path.
                response.outer.fragment.showProgress(false);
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
