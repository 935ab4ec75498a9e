/*
 * Back-button listener for the flipper head. It calls the fragment's goBack, which pops the
 * fragment from its hosting activity.
 */
package com.meltavex.mobile.android.shareContent;

import android.view.View;

class ShareLinkCommentFragment$5 implements View.OnClickListener {
    private ShareLinkCommentFragment fragment;

    ShareLinkCommentFragment$5(ShareLinkCommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goBack();
    }
}
