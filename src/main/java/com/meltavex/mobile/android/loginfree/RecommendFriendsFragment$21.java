/*
 * Handles the login reply, holding the account and password it was sent with. A reply that is not
 * an object, or one that handleRequestError rejects, hides the progress; a rejected one that is
 * not a session error also shows the alert for its error_code. An accepted reply goes on only
 * while Variables.cachedTitle still equals the account.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Reply to the login: a refused login shows the alert dialog; an accepted one (unless cancelled
 * meanwhile) goes on to load the account's info.
 */
class RecommendFriendsFragment$21 implements INetResponse {
    final RecommendFriendsFragment fragment;
    final String account;
    final String password;

    RecommendFriendsFragment$21(RecommendFriendsFragment fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        if (!(value instanceof JsonObject)) {
            fragment.toggleLoginProgress(false);
            return;
        }
        JsonObject result = (JsonObject) value;
        if (!Methods.handleRequestError(request, result)) {
            fragment.toggleLoginProgress(false);
            if (!Methods.isSessionError(result)) {
                fragment.showAlertDialog((int) result.getNum("error_code"));
            }
        } else if (account.equals(Variables.cachedTitle)) {
            fragment.savedAccount = account;
            fragment.loadUserInfo();
        } else {
            fragment.toggleLoginProgress(false);
        }
    }
}
