/*
 * Handles a login-info reply and, on success, records the session like the other login response in
 * this package but with fewer side effects. The listener first hears onLoginDismissed. For an
 * object reply, a false result from handleRequestError reports error_code, error_msg and click_url
 * through onLoginFailed. Otherwise the keys go to ServiceProvider, profile fields go to Variables,
 * TalkManager logs in, and an account record is rebuilt and saved before onLoginSuccess. Emotions,
 * the head photo and the new-login preference flag are not touched here.
 */
package com.meltavex.mobile.android.service;

import android.content.Context;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class ServiceProvider$6 implements INetResponse {

    private Login.LoginStatusListener listener;
    private Context context;

    ServiceProvider$6(Login.LoginStatusListener loginStatusListener,
            Context context) {
        this.listener = loginStatusListener;
        this.context = context;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue jsonResult) {
        String loginInfo = "getLoginInfo " + jsonResult.toString();
        if (listener != null)
            listener.onLoginDismissed();
        assert (jsonResult != null);
        if (jsonResult instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonResult;
            if (!Methods
                    .handleRequestError(request, jsonObject))
            {
                long error_code = jsonObject.getLong("error_code");
                String error_msg = jsonObject.getString("error_msg");
                String click_url = jsonObject.getString("click_url");
                if (listener != null)
                    listener.onLoginFailed(error_code, error_msg, click_url);
            } else
            {
                String session_key = jsonObject.getString("session_key");
                assert (session_key != null);
                ServiceProvider.sessionKey = session_key;
                String secretKey = jsonObject.getString("secret_key");
                assert (secretKey != null);
                // Both keys must be stored before TalkManager.login, which is handed
                // ServiceProvider.secretKey, and before accountInfo copies them.
                ServiceProvider.secretKey = secretKey;

                Variables.lastUpdateTime = jsonObject.getLong("uid");
                Variables.cachedText = jsonObject.getString("user_name");
                Variables.cachedUrl = jsonObject.getString("head_url");
                // lastAccessTime and ServiceProvider.loginCount both come from login_count; the
                // first keeps the long value and the second narrows it to int.
                Variables.lastAccessTime = jsonObject.getLong("login_count");

                String ticket = jsonObject.getString("ticket");
                int fillStage = (int) jsonObject.getLong("fill_stage");
                ServiceProvider.loginCount = (int) jsonObject.getLong("login_count");
                Variables.pendingCode = fillStage;
                Variables.sessionKey = ticket;

                int is_guide = (int) jsonObject.getLong("is_guide");
                String is_guide_des = "isGuideUser = " + is_guide;

                TalkManager.INSTANCE.login(RenrenApplication
                        .getInstance(), Variables.cachedText,
                        Variables.lastUpdateTime, ServiceProvider.secretKey);

                // A new object replaces the previous accountInfo entirely. account, pwd, vip_url
                // and vip_icon_url are read from Variables entries that this method does not set,
                // so they carry whatever earlier code stored. Unlike the other login response,
                // name is put even when cachedText is null, and user_state is not recorded.
                ServiceProvider.accountInfo = new JsonObject();
                ServiceProvider.accountInfo.putLong("uid",
                        Variables.lastUpdateTime);
                ServiceProvider.accountInfo.putString("account",
                        Variables.cachedTitle);
                ServiceProvider.accountInfo.putString("pwd",
                        Variables.cachedSubtitle);
                ServiceProvider.accountInfo.putString("sessionkey",
                        ServiceProvider.sessionKey);
                ServiceProvider.accountInfo.putString("ticket",
                        Variables.sessionKey);
                ServiceProvider.accountInfo.putString("srt_key",
                        ServiceProvider.secretKey);
                ServiceProvider.accountInfo.putLong("perfect_code",
                        Variables.pendingCode);
                ServiceProvider.accountInfo.putString("name", Variables.cachedText);
                ServiceProvider.accountInfo.putString("vip_icon_url",
                        Variables.pushChannel);
                ServiceProvider.accountInfo.putString("vip_url", Variables.pushToken);
                ServiceProvider.accountInfo.putString("head_url", Variables.cachedUrl);

                // A missing account DAO is only printed and onLoginSuccess still fires, so the
                // in-memory session stays usable even when nothing was persisted.
                try {
                    ((AccountDAO) DAOFactory.getInstance().getDAO(
                            DAOFactory.DAOTYPE.ACCOUNT)).saveUserInfo(
                            ServiceProvider.accountInfo, this.context);
                } catch (NotFoundDAOException e) {
                    e.printStackTrace();
                }
                if (listener != null)
                    listener.onLoginSuccess();
            }

        }
    }

}
