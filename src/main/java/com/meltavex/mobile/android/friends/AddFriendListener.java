/*
 * Receives AddFriendAction callbacks for one friend item and its adapter, and turns them into
 * toast runnables posted to the fragment's UI thread. The started, failed and finished callbacks
 * do nothing.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.utils.json.JsonObject;

class AddFriendListener implements IAddFriendActionListener {
    final AllFriendsContentFragment fragment;
    final ContactAdapter adapter;
    final FriendItem item;

    AddFriendListener(AllFriendsContentFragment fragment, ContactAdapter adapter, FriendItem item) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onAddStarted() {

    }

    @Override
    public final void onAddResult(JsonObject jsonObj) {
        // The number read for "result" is cast to int, and any value other than 1 counts as a
        // failure.
        if ((int)jsonObj.getNum("result") != 1) {
            fragment.runOnUiThread(new AddFailureRunnable(this));
        }
    }

    @Override
    public final void onAddFailed() {

    }

    @Override
    public final void onAddCancelled() {
        // Cancellation runs AddSuccessRunnable, so the item is marked as added and the
        // request-sent toast appears.
        fragment.runOnUiThread(new AddSuccessRunnable(this));
    }

    @Override
    public final void onAddFinished() {

    }
}
