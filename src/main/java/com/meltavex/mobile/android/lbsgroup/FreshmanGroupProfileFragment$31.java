/*
 * Network callback for the request that FreshmanGroupProfileFragment$31$1 completes. A JSON object
 * reply that Methods.handleRequestError accepts is posted to the main handler for that runnable;
 * otherwise the progress bar is closed here. A reply that is not a JSON object gets no handling.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class FreshmanGroupProfileFragment$31 implements INetResponse {
    final FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$31(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        if (value instanceof JsonObject) {
            JsonValue body = value;
            JsonObject object = null;
            if (body instanceof JsonObject) {
                object = (JsonObject) body;
            }

            // A true result from handleRequestError is taken to mean the reply is usable.
            if (Methods.handleRequestError(request, object)) {
                RenrenApplication.getMainHandler().post(new FreshmanGroupProfileFragment$31$1(this, object));
            } else {
                fragment.dismissProgressBar();
            }
        }

    }
}
