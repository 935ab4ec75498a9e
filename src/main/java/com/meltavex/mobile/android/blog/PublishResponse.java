/*
 * Receives the result of the comment posted by sendPublisherMode and hands every reply, even null,
 * to PublishResultTask on the UI thread.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PublishResponse implements INetResponse {

    final BlogCommentFragment fragment;

    PublishResponse(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        fragment.runOnUi(new PublishResultTask(this, response, request));
    }

}
