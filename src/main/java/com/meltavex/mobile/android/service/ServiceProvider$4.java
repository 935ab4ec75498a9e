/*
 * Wraps a login response so that a caller-supplied response and a login status listener both hear
 * the outcome. The wrapped response always runs first and receives the raw value. The listener
 * then gets onLoginDismissed. For an object reply it also gets onLoginFailed with the reply's
 * error_code, error_msg and click_url when handleRequestError returns false, or onLoginSuccess
 * otherwise. Non-object replies produce only the dismissal.
 */
package com.meltavex.mobile.android.service;

import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class ServiceProvider$4 implements INetResponse {

    private INetResponse response;
    private Login.LoginStatusListener listener;

    ServiceProvider$4(INetResponse response,
            Login.LoginStatusListener loginListener) {
        this.response = response;
        this.listener = loginListener;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        if (response != null) {
            response.onResponse(request, value);
        }
        if (listener != null)
            listener.onLoginDismissed();
        assert (value != null);
        if (value instanceof JsonObject) {
            JsonObject jsonValue = (JsonObject) value;
            if (!Methods.handleRequestError(request,
                    jsonValue)) {
                long error_code = jsonValue.getLong("error_code");
                String error_msg = jsonValue.getString("error_msg");
                String click_url = jsonValue.getString("click_url");
                if (listener != null)
                    listener.onLoginFailed(error_code, error_msg, click_url);
            } else {
                if (listener != null)
                    listener.onLoginSuccess();
            }
        }
    }

}
