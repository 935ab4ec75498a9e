/*
 * Response callback that, for a JSON object reply only, builds a removeNewsResponse text line from
 * the reply's JSON and reads error_code as an int. No state changes, and any other reply type is
 * ignored.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class NewsContentFragment$5 implements INetResponse {
    NewsContentFragment$5() {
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
