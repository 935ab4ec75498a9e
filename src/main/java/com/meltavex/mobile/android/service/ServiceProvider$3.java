/*
 * Distributes a batched reply the same way as the other ServiceProvider responses. An object reply
 * is fanned out whole to every non-null request with a response. An array reply is matched by
 * index, with element j being a JsonObject keyed by request j's body text. Unlike the
 * null-skipping variant, the array path reads every slot up to the reply's size, so each of those
 * slots must hold a request with a response.
 */
package com.meltavex.mobile.android.service;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class ServiceProvider$3 implements INetResponse {

    private INetRequest[] requests;

    ServiceProvider$3(INetRequest[] requests) {
        this.requests = requests;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue result) {
        int i = 0;
        if (result instanceof JsonObject) {
            JsonObject jsonResult = (JsonObject) result;
            assert (!Methods
                    .handleRequestError(request, jsonResult));
            INetRequest requestArray[] = requests;
            int length = requestArray.length;
            for (; i < length;) {
                INetRequest batchedRequest = requestArray[i];
                if (batchedRequest != null) {
                    INetResponse response = batchedRequest
                            .getResponse();
                    if (response != null) {
                        response
                                .onResponse(batchedRequest, jsonResult);
                    }
                }
                i++;
            }
        }
        else if ((result instanceof JsonArray)) {
            JsonArray jsonResult_array = (JsonArray) result;
            for (int j = 0; j < jsonResult_array.size(); j++) {
                INetRequest request1 = requests[j];
                // The request's body text is the key that names this request's result inside
                // element j.
                String str = request1.getBodyText();
                JsonValue jsonValue = ((JsonObject) jsonResult_array.get(j))
                        .get(str);
                request1.getResponse().onResponse(request1,
                        jsonValue);
            }

        }
    }

}
