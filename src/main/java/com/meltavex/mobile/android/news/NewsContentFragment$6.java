/*
 * Response callback that, when the reply is a JSON object, builds a removeNewsResponse text line
 * holding the reply's JSON and reads error_code as an int. It leaves all state untouched and skips
 * other reply types.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class NewsContentFragment$6 implements INetResponse {
    NewsContentFragment$6() {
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
