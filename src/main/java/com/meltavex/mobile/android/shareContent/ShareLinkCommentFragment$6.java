/*
 * Right-button listener for the flipper head. When the fragment's hasError flag is set, it shows
 * the fragment's toastText. Otherwise it opens the publisher with the localized comment action
 * label.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class ShareLinkCommentFragment$6 implements View.OnClickListener {
    private ShareLinkCommentFragment fragment;

    ShareLinkCommentFragment$6(ShareLinkCommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.hasError) {
            Methods.showToast(this.fragment.toastText, false);
        } else {
            this.fragment.openPublisher(RenrenApplication.getInstance().getResources()
                    .getString(R.string.comment_action_comment));
        }
    }
}
