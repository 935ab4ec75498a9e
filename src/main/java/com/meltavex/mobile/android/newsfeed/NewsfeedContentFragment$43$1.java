/*
 * Response callback for the contact upload that NewsfeedContentFragment$43 starts; its onResponse
 * takes no action, so the upload result changes nothing here.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsfeedContentFragment$43$1 implements INetResponse {
    private NewsfeedContentFragment$43 outer;

    NewsfeedContentFragment$43$1(NewsfeedContentFragment$43 outerListener) {
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
    }
}
