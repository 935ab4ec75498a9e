/*
 * Click listener for the link image and the image description. It opens the fragment's share title
 * as a URL in its activity and passes the sharePhoto flag to Methods.openUrl.
 */
package com.meltavex.mobile.android.shareContent;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ShareLinkCommentFragment$3 implements View.OnClickListener {
    private ShareLinkCommentFragment fragment;

    ShareLinkCommentFragment$3(ShareLinkCommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onClick(View view) {
        Methods.openUrl(this.fragment.getShareTitle(), this.fragment.activity, this.fragment.sharePhoto);
    }
}
