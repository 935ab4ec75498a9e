/*
 * Distributes the reply to a batched network call among the requests it bundled. A JsonObject
 * reply goes whole to every stored request's response, but only after an error check. A JsonArray
 * reply is split by position. The caller's request carries a "method_feed" parameter, which
 * parseRequests turns back into one request per entry. Each array element is looked up by that
 * rebuilt request's body text and handed to the response of the stored request at the same index.
 */
package com.meltavex.mobile.android.service;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpRequestWrapper;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.net.URLDecoder;

final class ServiceProvider$1 implements INetResponse {

    /**
     * Requests in the order they were batched. Index j here must line up with entry j of
     * method_feed and with element j of an array reply.
     */
    private INetRequest[] requests;

    ServiceProvider$1(INetRequest[] requests) {
        this.requests = requests;
    }

    /**
     * Rebuilds one request per batched entry of the "method_feed" parameter,
     * each entry being a url-encoded query string.
     */
    private INetRequest[] parseRequests(String methodFeed) {
        INetRequest parsedRequests[] = null;
        // Quotes and brackets are stripped so that a JSON-style list such as ["a=1&b=2","c=3"]
        // becomes a=1&b=2,c=3 before it is split on commas.
        methodFeed = methodFeed.replace("\"", "");
        methodFeed = methodFeed.replace("[", "");
        methodFeed = methodFeed.replace("]", "");
        String[] items = methodFeed.split(",");
        // String.split drops trailing empty strings, so a feed made only of commas yields zero
        // items. In that case the stored requests are reused unchanged.
        if (items.length <= 0)
            parsedRequests = this.requests;
        else {
            HttpRequestWrapper[] wrappers = new HttpRequestWrapper[items.length];
            for (int i = 0; i < items.length; i++) {
                wrappers[i] = new HttpRequestWrapper();
                String[] pairs = items[i].split("&");
                JsonObject params_json = new JsonObject();
                for (int j = 0; j < pairs.length; j++) {
                    String[] ss = pairs[j].split("=");
                    // Pairs without exactly one '=' are skipped, such as "flag" or "a=b=c". Only
                    // the value is URL-decoded, never the key.
                    if (ss.length == 2) {
                        params_json.putString(ss[0], URLDecoder.decode(ss[1]));
                    }
                }

                wrappers[i].setParams(params_json);
            }
            parsedRequests = wrappers;
        }

        return parsedRequests;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue result) {
        int i = 0;
        if (result instanceof JsonObject) {
            JsonObject jsonResult = (JsonObject) result;
            // The fan-out below runs only when handleRequestError returns false.
            if (Methods
                    .handleRequestError(request, jsonResult))
                return;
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
            INetRequest[] old_requests = parseRequests(request.getParams()
                    .getString(
                            "method_feed"));
            for (int j = 0; j < jsonResult_array.size(); j++) {
                INetRequest request1 = old_requests[j];
                String str = request1.getBodyText();
                JsonValue jsonValue = ((JsonObject) jsonResult_array.get(j))
                        .get(str);
                if (requests[j] != null && requests[j].getResponse() != null) {
                    // The rebuilt request, not the stored one, is passed as the request argument,
                    // so the callback sees the params parsed from method_feed.
                    requests[j].getResponse().onResponse(request1, jsonValue);
                }
            }

        }
    }

}
