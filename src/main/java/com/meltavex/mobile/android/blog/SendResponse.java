/*
 * Shows a toast for the outcome of the share sent by SendHandler.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SendResponse implements INetResponse {

    private SendHandler handler;

    SendResponse(SendHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        JsonObject jsonObject = (JsonObject) response;

        // On success the toast is publishText followed by reply_comment_error4.
        if (Methods.handleRequestError(request, jsonObject)) {
            String content = handler.fragment.publishText
                                   + RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_error4);

            Methods.showToast(content, true);
        } else {

            // Among failures, only code 20300 shows a toast, with reply_comment_error5 placed
            // before publishText; other codes stay silent.
            int errorCode = (int) jsonObject.getNum("error_code");
            if (errorCode == 20300) {
                String content = RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_error5)
                                         + handler.fragment.publishText;

                Methods.showToast(content, false);

            }

        }
    }

}
