/*
 * Response callback that, for a JSON object reply, builds a text line labelled readNewsResponse
 * with the reply's JSON and reads error_code as an int. It changes no state, and other reply types
 * are skipped.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class NewsContentFragment$3 implements INetResponse {
    NewsContentFragment$3() {
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            String str = "readNewsResponse obj = " + jsonValue.toJsonString();
            JsonObject jsonObject = (JsonObject) jsonValue;
            int e = (int) jsonObject.getNum("error_code");
        }
    }
}
