/*
 * Handles the blog-info half of the batch sent by getScrollPosition, onEnterAnimation and
 * onCommentSubmitted. It parses inside onResponse, then posts only a header redraw through
 * RefreshHeaderTask. It does not call refresh2, because the batch already carries the comment
 * request answered by RefreshCommentsResponse. Non-object replies, a detached fragment or a failed
 * handleRequestError check leave the fragment unchanged.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BlogInfoResponse implements INetResponse {

    final BlogCommentFragment fragment;

    BlogInfoResponse(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) response;
            if (fragment.isAttached() && Methods.handleRequestError(request, jsonObject)) {
                Methods.recordEventPair(null, "news", "blog INFO```````````" + jsonObject.toString());
                fragment.title = jsonObject.getString("title");
                // The formatted time is kept through setCommentDraft, and both click listeners
                // read it back with getCommentDraft.
                fragment.setCommentDraft(DateFormat.formatRelativeTime(jsonObject.getNum("time")));
                fragment.content = jsonObject.getString("content");
                jsonObject.getString("head_url");
                fragment.setCommentCount((int) jsonObject.getNum("comment_count"));
                fragment.setScrollPosition((int) jsonObject.getNum("view_count"));
                fragment.updateLikeFromJson(jsonObject, fragment.mBlogCommentModel);
                fragment.runOnUi(new RefreshHeaderTask(this));
            }
        }
    }
}
