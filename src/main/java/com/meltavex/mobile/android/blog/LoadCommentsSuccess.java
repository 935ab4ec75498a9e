/*
 * Applies a comment page loaded by refresh2 on the UI thread.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.utils.json.JsonObject;

class LoadCommentsSuccess implements Runnable {
    private LoadCommentsResponse owner;
    private JsonObject response;

    LoadCommentsSuccess(LoadCommentsResponse owner, JsonObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.onLoadSucceeded();
        owner.fragment.showEmptyState(false, -1);
        // reloadComments runs before applyCommentData adds the new page's items; then refreshList
        // redraws and the list's load state is finished.
        owner.fragment.reloadComments();
        owner.fragment.applyCommentData(response);
        if (owner.fragment.isAttached()) {
            owner.fragment.dismissProgressBar();
        }
        owner.fragment.refreshList();
        owner.fragment.listView.onLoadComplete();
    }
}
