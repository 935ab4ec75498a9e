/*
 * Handles messages sent to the fragment's parentHandler and turns a send request into a share
 * call.
 */
package com.meltavex.mobile.android.blog;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;

class SendHandler extends Handler {

    final BlogCommentFragment fragment;

    SendHandler(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 0 is handled. obj carries the text, both publish flags are marked done,
            // and the text is shared with the post's sourceId and ownerId; SendResponse shows the
            // outcome.
            case 0: {
                InputPublisherFragment.setPublishDone();
                String text = (String) msg.obj;
                InputPublisherFragment.setUploadDone();
                SendResponse sr = new SendResponse(this);
                // fw is 0 only when publishText equals reply_comment_error1, and publishText must
                // be non-null because equals is called on it.
                int fw = fragment.publishText
                        .equals(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_error1)) ? 0
                        : 1;

                ServiceProvider.share(fragment.getSourceId(), fragment.getOwnerId(), 1, fw, text, null, 0, 0, sr, false);

                break;
            }
        }
    }
}
