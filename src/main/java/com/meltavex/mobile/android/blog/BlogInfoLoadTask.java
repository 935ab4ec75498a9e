/*
 * Applies a blog-info reply on the UI thread. Three listed error codes close the progress bar,
 * finish the list's load state and show an error dialog. Otherwise, while attached and past
 * handleRequestError, it stores the post's fields on the fragment, redraws the header and then
 * calls refresh2 to load comments.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BlogInfoLoadTask implements Runnable {
    private BlogInfoLoadResponse owner;
    private JsonValue value;
    private INetRequest request;

    BlogInfoLoadTask(BlogInfoLoadResponse owner, JsonValue value, INetRequest request) {
        this.owner = owner;
        this.value = value;
        this.request = request;
    }

    @Override
    public void run() {
        // The cast holds because BlogInfoLoadResponse posts only JsonObject values.
        JsonObject jsonObject = (JsonObject) value;
        int error_code = (int) jsonObject.getNum("error_code");
        if (error_code == 20701
                || error_code == 20003
                || error_code == 20105) {
            if (owner.fragment.isAttached()) {
                owner.fragment.dismissProgressBar();
            }
            owner.fragment.listView.onLoadComplete();
            owner.fragment.showErrorDialog(jsonObject, (BaseActivity) owner.fragment.activity);
        } else {
            if (owner.fragment.isAttached() && Methods.handleRequestError(request, jsonObject)) {
                Methods.recordEventPair(null, "news", "blog INFO```````````" + jsonObject.toString());

                // Fields are written before registerRtPushReceiver, which reads title and content;
                // refresh2 runs last, so comments load only after the info succeeded.
                owner.fragment.title = jsonObject.getString("title");
                owner.fragment.setCommentDraft(DateFormat.formatRelativeTime(jsonObject.getNum("time")));
                owner.fragment.content = jsonObject.getString("content");
                jsonObject.getString("head_url");
                owner.fragment.setCommentCount((int) jsonObject.getNum("comment_count"));
                owner.fragment.setScrollPosition((int) jsonObject.getNum("view_count"));
                owner.fragment.updateLikeFromJson(jsonObject, owner.fragment.mBlogCommentModel);

                owner.fragment.registerRtPushReceiver();
                owner.fragment.refresh2();
            }
        }
    }
}
