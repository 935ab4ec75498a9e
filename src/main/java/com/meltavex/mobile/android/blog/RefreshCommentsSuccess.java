/*
 * Applies a batched comment page on the UI thread.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.utils.json.JsonObject;

class RefreshCommentsSuccess implements Runnable {
    private RefreshCommentsResponse owner;
    private JsonObject response;

    RefreshCommentsSuccess(RefreshCommentsResponse owner, JsonObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.onLoadSucceeded();
        owner.fragment.showEmptyState(false, -1);
        // Existing comments are cleared before applyCommentData adds this page; after that comes
        // the redraw, and the list's load state is finished.
        owner.fragment.reloadComments();
        owner.fragment.applyCommentData(response);
        if (owner.fragment.isAttached()) {
            owner.fragment.dismissProgressBar();
        }
        owner.fragment.refreshList();
        owner.fragment.listView.onLoadComplete();
    }
}
