/*
 * Receives share-info replies and moves object replies onto the fragment's UI thread as a
 * ShareLinkCommentFragment$2$1. Replies of any other JSON type are dropped.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShareLinkCommentFragment$2 implements INetResponse {
    final ShareLinkCommentFragment fragment;

    ShareLinkCommentFragment$2(ShareLinkCommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // A null reply is also dropped, since instanceof is false for null.
        if (jsonValue instanceof JsonObject) {
            this.fragment.runOnUi(new ShareLinkCommentFragment$2$1(this, jsonValue,
                iNetRequest));
        }
    }
}
