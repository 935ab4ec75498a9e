/*
 * Reports on the UI thread whether the blog comment posted by sendPublisherMode went through.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PublishResultTask implements Runnable {
    private PublishResponse owner;
    private JsonValue value;
    private INetRequest request;

    PublishResultTask(PublishResponse owner, JsonValue value, INetRequest request) {
        this.owner = owner;
        this.value = value;
        this.request = request;
    }

    @Override
    public void run() {
        // Called before any check, so the publisher is marked done on success and failure alike.
        InputPublisherFragment.setPublishDone();
        if (value != null && value instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) value;
            // When handleRequestError returns false, no toast is shown here. A result of 1 also
            // ends the progress display, and any other result shows the failure toast.
            if (Methods.handleRequestError(request, jsonObject)) {
                int result = (int) jsonObject.getNum("result");
                if (result == 1) {
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_success), false);

                    // result 为 1 表示评论发送成功
                    owner.fragment.showProgress(false);

                } else {
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_failed), false);
                }

            }

        } else {
            // A null or non-object reply counts as a failure.
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_failed), false);
        }

    }
}
