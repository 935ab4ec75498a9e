/*
 * Wraps the normal page response for the first page. It records an event, posts the closing of the
 * wait dialog to uiHandler, then forwards the same request and value to the wrapped response, so
 * the first page's users go through exactly the same handling as later pages.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Reply to the first page, the one that uploaded the address book: closes the phone-book wait
 * dialog, then hands the page to the normal response.
 */
class RecommendFriendsFragment$3 implements INetResponse {
    final RecommendFriendsFragment fragment;
    final INetResponse response;

    RecommendFriendsFragment$3(RecommendFriendsFragment fragment, INetResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        Methods.recordEventPair(fragment, "tag", "contacts uploaded with the first page");
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.toggleWaitDialog(false);
            }
        });
        // Forwarded whatever the reply holds; the wrapped response does its own error checks.
        response.onResponse(request, value);
    }
}
