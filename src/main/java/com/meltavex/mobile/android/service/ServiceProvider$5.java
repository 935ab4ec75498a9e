/*
 * Handles the reply to a login request and, on success, turns it into the app's signed-in state.
 * For an object reply, a false result from handleRequestError sends the reply's error details to
 * the listener. Otherwise the session and secret keys go to ServiceProvider, profile fields go
 * into Variables, and the chat manager logs in. An account record is then built from those fields
 * and saved through the account DAO, a preference flag is committed, and the listener hears
 * onLoginSuccess last.
 */
package com.meltavex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class ServiceProvider$5 implements INetResponse {

    private Login.LoginStatusListener listener;
    private Context context;

    ServiceProvider$5(Context context,
            Login.LoginStatusListener loginStatusListener) {
        this.context = context;
        this.listener = loginStatusListener;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue result) {
        // Runs for every reply, including failures and non-object values, so emotion data is
        // loaded whichever branch follows.
        EmotionTools.loadEmotions(this.context);
        String.valueOf(EmotionTools.emotionMount);
        assert (result != null);

        if (result instanceof JsonObject) {
            JsonObject jsonResult = (JsonObject) result;
            Methods.recordEventPair(this, "tag",
                    "login response received");
            if (!Methods
                    .handleRequestError(request, jsonResult)) {
                long error_code = jsonResult.getLong("error_code");
                String error_msg = jsonResult.getString("error_msg");
                String click_url = jsonResult.getString("click_url");
                if (listener != null)
                    listener.onLoginFailed(error_code, error_msg, click_url);
                // These two codes additionally show a network-settings toast, after the listener
                // has been told of the failure.
                if (error_code == -99 || error_code == -97) {
                    Methods.showToast("无法连接网络，请检查您的手机网络设置...",
                            false);
                }
            } else {
                String session_key = jsonResult.getString("session_key");
                assert (session_key != null);
                // The keys are stored in ServiceProvider statics before the TalkManager login,
                // which reads ServiceProvider.secretKey, and before accountInfo is built from
                // them.
                ServiceProvider.sessionKey = session_key;
                String secretKey = jsonResult.getString("secret_key");
                assert (secretKey != null);
                ServiceProvider.secretKey = secretKey;
                Variables.lastUpdateTime = jsonResult.getLong("uid");
                Variables.cachedText = jsonResult.getString("user_name");
                Variables.lastAccessTime = jsonResult.getLong("login_count");
                String head_url = "login url"
                        + jsonResult.getString("head_url");
                Variables.cachedUrl = jsonResult.getString("head_url");
                Variables.pushToken = jsonResult.getString("vip_url");
                Variables.pushChannel = jsonResult.getString("vip_icon_url");
                String ticket = jsonResult.getString("ticket");
                // The getLong values are narrowed to int here, which keeps only their low 32 bits.
                int fillStage = (int) jsonResult.getLong("fill_stage");
                ServiceProvider.loginCount = (int) jsonResult.getLong("login_count");
                Variables.pendingCode = fillStage;
                Variables.sessionKey = ticket;
                // The trailing true is passed as the flag of loginWithFlag; the other login
                // response in this package calls the plain login method instead.
                TalkManager.INSTANCE.loginWithFlag(RenrenApplication.getInstance(),
                        Variables.cachedText, Variables.lastUpdateTime,
                        ServiceProvider.secretKey, true);

                int is_guide = (int) jsonResult.getLong("is_guide");
                String is_guide_des = "isGuideUser = " + is_guide;

                // A fresh object replaces any earlier accountInfo, so no field from a previous
                // login survives in it.
                ServiceProvider.accountInfo = new JsonObject();
                ServiceProvider.accountInfo.putLong("uid", Variables.lastUpdateTime);
                // account and pwd come from Variables.cachedTitle and cachedSubtitle, and
                // user_state comes from lastMessageId. This method assigns none of these, so
                // whatever values were stored earlier are saved.
                ServiceProvider.accountInfo.putString("account", Variables.cachedTitle);
                ServiceProvider.accountInfo.putString("pwd", Variables.cachedSubtitle);
                ServiceProvider.accountInfo.putString("sessionkey", ServiceProvider.sessionKey);
                ServiceProvider.accountInfo.putString("ticket", Variables.sessionKey);
                ServiceProvider.accountInfo.putString("srt_key", ServiceProvider.secretKey);
                ServiceProvider.accountInfo.putString("head_url", Variables.cachedUrl);

                ServiceProvider.accountInfo.putLong("perfect_code",
                        Variables.pendingCode);
                ServiceProvider.accountInfo.putString("vip_url", Variables.pushToken);
                ServiceProvider.accountInfo.putString("vip_icon_url",
                        Variables.pushChannel);
                ServiceProvider.accountInfo.putLong("user_state", Variables.lastMessageId);

                if (Variables.cachedText != null) {
                    ServiceProvider.accountInfo.putString("name", Variables.cachedText);
                }

                // A missing account DAO is silently ignored, so the preference flag and the
                // success callback below still run even if nothing was saved. The head photo is
                // saved with a null second argument, after the user info.
                try {
                    ((AccountDAO) DAOFactory.getInstance().getDAO(
                            DAOFactory.DAOTYPE.ACCOUNT)).saveUserInfo(
                            ServiceProvider.accountInfo, this.context);

                    ((AccountDAO) DAOFactory.getInstance().getDAO(
                            DAOFactory.DAOTYPE.ACCOUNT)).saveHeadPhoto(
                            this.context, null);
                } catch (NotFoundDAOException e) {
                }

                // commit() writes the flag synchronously before the listener is notified, so code
                // reacting to onLoginSuccess can read is_new_account_login as true.
                SharedPreferences.Editor preferencesEdit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                preferencesEdit.putBoolean("is_new_account_login", true);
                preferencesEdit.commit();
                if (listener != null)
                    listener.onLoginSuccess();
                return;
            }
        }

    }

}
