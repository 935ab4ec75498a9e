/*
 * Requests an access token in the background, using the cookie store and client settings held by
 * the activity. The JSON reply is parsed on the main thread and its fields go to finishWithToken.
 * An IOException or an unparsable reply shows the auth error dialog. A null reply with no
 * exception falls back to the web authorize page through startShowAuthTokenWebTask.
 */
package com.meltavex.renren_account_manager.activity;

import android.os.AsyncTask;

import com.meltavex.renren_account_manager.util.AuthUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AuthActivity$GetAuthTokenTask extends AsyncTask<Void, Void, String> {
    private AuthActivity activity;
    /**
     * Set on the worker thread and read in onPostExecute. It separates a network failure from
     * fetchAccessToken simply returning null.
     */
    private volatile boolean isExceptionHappened = false;

    AuthActivity$GetAuthTokenTask(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    protected String doInBackground(Void[] params) {
        String response = null;
        try {
            response = AuthUtil.fetchAccessToken(this.activity, this.activity.cookieStore,
                    this.activity.clientId, this.activity.clientInfo, this.activity.scope,
                    this.activity.apiVersion, this.activity.tokenType);
        } catch (IOException e) {
            e.printStackTrace();
            this.isExceptionHappened = true;
        }
        return response;
    }

    protected void onPostExecute(String result) {
        if (this.isExceptionHappened) {
            this.activity.showAuthErrorDialog();
            return;
        }
        // Null without an exception means no token came back directly, so the user is shown the
        // authorize page in the WebView instead.
        if (result == null) {
            this.activity.startShowAuthTokenWebTask();
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            String accessToken = object.getString("access_token");
            // Only access_token is required, because getString throws JSONException when it is
            // missing. expires defaults to "0" and scope to empty. The last three fall back to
            // optString's empty default.
            String expires = object.optString("expires", "0");
            String scope = object.optString("scope", "");
            String tokenType = object.optString("token_type");
            String macKey = object.optString("mac_key");
            String macAlgorithm = object.optString("mac_algorithm");
            this.activity.finishWithToken(accessToken, scope, expires, tokenType, macKey, macAlgorithm);
        } catch (JSONException e) {
            this.activity.showAuthErrorDialog();
        }
    }
}
