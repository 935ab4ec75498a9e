/*
 * Marks the listener's item as added in its adapter, redraws the list and shows the request-sent
 * toast. AddFriendListener posts it from onAddCancelled.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class AddSuccessRunnable implements Runnable {
    private AddFriendListener listener;
    AddSuccessRunnable(AddFriendListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // getLastActiveTime is the id stored in the adapter's added set, the same value addFriend
        // adds.
        listener.adapter.getAddedIds().add(listener.item.getLastActiveTime());
        listener.adapter.notifyDataSetChanged();
        Methods.showToast(listener.fragment.getResources().getString(R.string.common_request_send), true);
    }
}
