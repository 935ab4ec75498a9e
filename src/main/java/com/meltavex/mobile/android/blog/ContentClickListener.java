/*
 * Click handler for the header title span. Once a comment load has failed with code 20001,
 * hasError is set and a tap only shows toastText. Otherwise a tap opens the protected blog view,
 * passing replyText, which launch filled from the model's getContent().
 */
package com.meltavex.mobile.android.blog;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

class ContentClickListener implements View.OnClickListener {
    ContentClickListener(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    private BlogCommentFragment fragment;

    @Override
    public void onClick(View v) {
        if (fragment.hasError) {
            Methods.showToast(fragment.toastText, false);
        } else {
            BlogContentFragment.startProtectedBlog((BaseActivity) fragment.activity, fragment.getOwnerId(), fragment.getOwnerName(), fragment.getSourceId(),
                    fragment.title, fragment.content,
                    fragment.getCommentDraft(), null, 1,
                    fragment.getReplyText(), fragment.getSourceType()
                    );
        }
    }

}
