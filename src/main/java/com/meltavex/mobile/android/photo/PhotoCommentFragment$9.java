/*
 * Right-button listener for the flipper head. A non-empty getReplyText blocks it with a toast.
 * Otherwise hasError shows toastText. Only when neither holds does it stop voice playback and open
 * the publisher with the comment-action string.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class PhotoCommentFragment$9 implements View.OnClickListener {
        private PhotoCommentFragment fragment;
        PhotoCommentFragment$9(PhotoCommentFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onClick(View v) {
            // Both null and "" let the click through to the hasError check below.
            if (fragment.getReplyText() != null && !"".equals(fragment.getReplyText())) {
                Methods
                        .showToast(
                                RenrenApplication
                                        .getInstance()
                                        .getResources()
                                        .getString(R.string.photo_comment_sent),
                                true);
                return;
            }
            if (fragment.hasError) {
                Methods.showToast(fragment.toastText, false);
            } else {
                PhotoCommentFragment.checkScrollOffset();
                fragment.openPublisher(RenrenApplication.getInstance().getResources()
                        .getString(R.string.comment_action_comment));
            }
        }
    }
