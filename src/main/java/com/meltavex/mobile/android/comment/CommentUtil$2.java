/*
 * Handles a page response. When the response is a JSON object and Methods.handleRequestError
 * returns true for it, it reads the page name and head URL fields without keeping the values.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class CommentUtil$2 implements INetResponse {
    /**
     * Ignores its CommentUtil argument.
     */
    CommentUtil$2(CommentUtil comment) {}

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {

        if (response instanceof JsonObject) {
            final JsonObject result = (JsonObject) response;
            if (Methods.handleRequestError(request, result)) {
                result.getString("page_name");
                result.getString("head_url");
            }
        }
    
    
    
    }
}
