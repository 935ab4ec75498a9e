/*
 * Click listener for the clickable span over the link title text. Like ShareLinkCommentFragment$3,
 * it opens getShareTitle() with the activity and the sharePhoto flag.
 */
package com.meltavex.mobile.android.shareContent;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ShareLinkCommentFragment$4 implements View.OnClickListener {
    private ShareLinkCommentFragment fragment;

    ShareLinkCommentFragment$4(ShareLinkCommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onClick(View view) {
        Methods.openUrl(this.fragment.getShareTitle(), this.fragment.activity, this.fragment.sharePhoto);
    }
}
