/*
 * Listener for the AddFriendAction path started by sendAddRequestViaAction. It reacts only to
 * result and cancel callbacks, handing each outcome to a RecommendAdapter$7 runnable on the
 * fragment's activity UI thread. The start, failure and finish callbacks are empty, so on those
 * the item keeps its current friendState.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class RecommendAdapter$7 implements IAddFriendActionListener {
    final RecommendAdapter adapter;
    final LoginFreeItem item;

    RecommendAdapter$7(RecommendAdapter recommendAdapter, LoginFreeItem item) {
        this.adapter = recommendAdapter;
        this.item = item;
    }

    @Override
    public final void onAddStarted() {
    }

    @Override
    public final void onAddResult(JsonObject jsonObject) {
        // Result 1 shows the waiting message. Any other result runs the failure runnable and
        // shows the returned error_msg.
        if (((int) jsonObject.getNum("result")) == 1) {
            this.adapter.fragment.getActivity().runOnUiThread(new RecommendAdapter$7$2(this));
        } else {
            this.adapter.fragment.getActivity().runOnUiThread(new RecommendAdapter$7$3(this));
            Methods.showToast(jsonObject.getString("error_msg"), false);
        }
    }

    @Override
    public final void onAddFailed() {
    }

    @Override
    public final void onAddCancelled() {
        // The count is raised on the calling thread before the runnable that marks the item added
        // is queued.
        this.adapter.addedCount++;
        this.adapter.fragment.getActivity().runOnUiThread(new RecommendAdapter$7$1(this));
    }

    @Override
    public final void onAddFinished() {
    }

}
