/*
 * Callbacks for a parsed network result: a success or an error with code and message, then a
 * finish call.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.utils.json.JsonObject;

interface INetworkHandler {
    public void onSuccess(JsonObject result);

    public void onFinish();

    public void onError(int errorCode, String errorMessage);
}
