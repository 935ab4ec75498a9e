/*
 * Receives the result of a load-more request and passes it to the fragment's handleFeedResponse
 * with mode 2, so a successful response advances pageNumber.
 */
package com.meltavex.mobile.android.recentPhotos;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class RecentPhotosFragment$2 implements INetResponse {
    private RecentPhotosFragment fragment;

    RecentPhotosFragment$2(RecentPhotosFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.fragment.handleFeedResponse(iNetRequest, jsonValue, 2);
    }
}
