/*
 * Response callback that, for a JSON object reply, builds a text line labelled removeNewsResponse
 * with the reply's JSON and reads error_code as an int. Nothing is stored or returned, and
 * non-object replies are skipped.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class NewsContentFragment$4 implements INetResponse {
    NewsContentFragment$4() {
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            String str = "removeNewsResponse obj = " + jsonValue.toJsonString();
            JsonObject jsonObject = (JsonObject) jsonValue;
            int e = (int) jsonObject.getNum("error_code");
        }
    }
}
