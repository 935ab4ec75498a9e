/*
 * Handles the server reply to the share request sent from the fragment's Handler. When
 * Methods.handleRequestError passes the reply, it shows a toast: the fragment's publishText
 * followed by a localized success suffix from the application resources.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShareLinkCommentFragment$1$1 implements INetResponse {
    private ShareLinkCommentFragment$1 handler;

    ShareLinkCommentFragment$1$1(ShareLinkCommentFragment$1 handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // The reply is treated as a JsonObject. When the error check returns false, no toast is
        // shown and nothing else happens here.
        if (Methods.handleRequestError(iNetRequest, (JsonObject) jsonValue)) {
            Methods.showToast(this.handler.fragment.publishText
                    + RenrenApplication.getInstance().getResources()
                            .getString(R.string.share_publish_succeeded_suffix), true);
        }
    }
}
