/*
 * Handles messages posted to the fragment's handler, which initArguments installs as
 * parentHandler. Message 0 carries an attachment string in msg.obj; it marks the publisher done
 * and uploaded, then sends a share whose reply goes to PhotoCommentFragment$1$1. Messages 201, 202
 * and 203 only stop any voice that is playing, and every other message is ignored.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;

class PhotoCommentFragment$1 extends Handler {

    final PhotoCommentFragment fragment;

    PhotoCommentFragment$1(PhotoCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            InputPublisherFragment.setPublishDone();
            // For message 0, msg.obj must be a String or null. Any other type throws
            // ClassCastException.
            String attchSring = (String) msg.obj;
            InputPublisherFragment.setUploadDone();
            String tancParam = null;
            boolean flag = false;

            PhotoCommentFragment$1$1 response = new PhotoCommentFragment$1$1(this);
            // category is 0 when publishText equals the comment-action string and 1 for any other
            // text. For example, a publisher opened by PhotoCommentFragment$9 with that string
            // gives 0.
            int category = fragment.publishText.equals(RenrenApplication.getInstance()
                    .getResources().getString(R.string.comment_action_comment)) ? 0: 1;
            ServiceProvider.share(fragment.getSourceId(),
                fragment.getOwnerId(), 2, category,
                attchSring, tancParam, 0L, 0L, response, flag,
                Methods.buildLogParams(VarComponent
                        .getCurrentActivity(), 0
                        , fragment.voiceId == 0L , 0));
            break;
        }
        case 201:
        case 202:
        case 203:
            PhotoCommentFragment.checkScrollOffset();
            break;
        default:
            break;
        }
    }
}
