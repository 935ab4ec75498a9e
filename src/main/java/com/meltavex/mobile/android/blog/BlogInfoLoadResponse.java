/*
 * Receives the blog-info reply requested by checkScrollOffset, getScrollPosition and
 * onEnterAnimation, and hands only JsonObject replies to BlogInfoLoadTask on the UI thread through
 * runOnUi; other values are dropped.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BlogInfoLoadResponse implements INetResponse {

    final BlogCommentFragment fragment;

    BlogInfoLoadResponse(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            fragment.runOnUi(new BlogInfoLoadTask(this, response, request));
        }
    }

}
