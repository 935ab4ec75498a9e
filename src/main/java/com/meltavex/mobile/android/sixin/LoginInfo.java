/*
 * Holds one login's credentials and profile fields, taken from one of several sources: static
 * fields in Variables and ServiceProvider, an incoming Intent, or a JsonObject, with or without a
 * separately supplied account and password. Every constructor also fills jsonValue with a JSON
 * string. saveToIntent writes that string into an Intent along with each field as its own extra,
 * using the LoginInfo$NEED_PARAMS keys. The Intent constructor reads the same keys back, so the
 * writing and reading sides must stay in step.
 */
package com.meltavex.mobile.android.sixin;

import android.content.Intent;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

public class LoginInfo {
    /**
     * Any of these strings may be null; the Intent constructor leaves a missing string extra as
     * null.
     */
    private String account, password, sessionKey, secretKey, headUrl,
            userName, ticket, jsonValue;

    /**
     * uid and loginCount come back as 0 when read from an Intent that lacks them.
     */
    private long loginCount, uid;

    private int fillStage;

    /**
     * Copies the static values as they are at call time, so later changes to Variables or
     * ServiceProvider do not reach this object.
     */
    public LoginInfo() {
        account = Variables.cachedTitle;
        password = Variables.cachedSubtitle;
        sessionKey = ServiceProvider.sessionKey;
        secretKey = ServiceProvider.secretKey;
        headUrl = Variables.cachedUrl;
        uid = Variables.lastUpdateTime;
        userName = Variables.cachedText;
        loginCount = Variables.lastAccessTime;
        ticket = Variables.sessionKey;
        fillStage = Variables.pendingCode;
        
        // Account and password go under the NEED_PARAMS keys, the rest under short literal keys;
        // loginCount and fillStage are not put into this JSON.
        JsonObject jo = new JsonObject();
        jo.put(LoginInfo$NEED_PARAMS.keyAccount, account);
        jo.put(LoginInfo$NEED_PARAMS.keyPassword, password);
        jo.put("session_key", sessionKey);
        jo.put("secret_key", secretKey);
        jo.put("head_url", headUrl);
        jo.put("user_name", userName);
        jo.put("uid", uid);
        jo.put("ticket", ticket);
        jo.put("user_name", userName);

        jsonValue = jo.toJsonString();
    }

    /**
     * Rebuilds an instance from extras written by saveToIntent; the getLongExtra and getIntExtra
     * calls match the long and int types written there.
     */
    private LoginInfo(Intent intent) {
        this.account = intent.getStringExtra(LoginInfo$NEED_PARAMS.keyAccount);
        this.password = intent
                .getStringExtra(LoginInfo$NEED_PARAMS.keyPassword);
        this.sessionKey = intent
                .getStringExtra(LoginInfo$NEED_PARAMS.keySessionKey);
        this.secretKey = intent
                .getStringExtra(LoginInfo$NEED_PARAMS.keySecretKey);
        this.headUrl = intent.getStringExtra(LoginInfo$NEED_PARAMS.keyHeadUrl);
        this.uid = intent.getLongExtra(LoginInfo$NEED_PARAMS.keyUid, (long) 0);
        this.userName = intent
                .getStringExtra(LoginInfo$NEED_PARAMS.keyUserName);
        this.loginCount = intent.getLongExtra(
                LoginInfo$NEED_PARAMS.keyLoginCount, (long) 0);
        this.ticket = intent.getStringExtra(LoginInfo$NEED_PARAMS.keyTicket);
        this.fillStage = intent
                .getIntExtra(LoginInfo$NEED_PARAMS.keyFillStage, 0);
        // jsonValue is taken as sent rather than rebuilt, so it is identical to the sender's
        // string.
        this.jsonValue = intent
                .getStringExtra(LoginInfo$NEED_PARAMS.keyJsonValue);
    }

    /**
     * Reads this JsonObject's own field names (pwd, sessionkey, srt_key, name, perfect_code),
     * which differ from the keys the other constructors use.
     */
    private LoginInfo(JsonObject jo) {
        this.account = jo.getString("account");
        this.password = jo.getString("pwd");
        this.sessionKey = jo.getString("sessionkey");
        this.secretKey = jo.getString("srt_key");
        this.headUrl = jo.getString("head_url");
        this.uid = jo.getLong("uid");
        this.userName = jo.getString("name");
        // This JSON shape carries no login count, so the global Variables.lastAccessTime is used
        // instead.
        this.loginCount = Variables.lastAccessTime;
        this.ticket = jo.getString("ticket");
        // perfect_code is read as a long and cast to int, so a value outside the int range wraps.
        this.fillStage = (int) jo.getLong("perfect_code");

        // Writes into the caller's JsonObject, so that object is changed; jsonValue then holds
        // every original entry plus these two.
        jo.put(LoginInfo$NEED_PARAMS.keyAccount, account);
        jo.put(LoginInfo$NEED_PARAMS.keyPassword, password);

        this.jsonValue = jo.toJsonString();
    }
    
    /**
     * Like the JsonObject constructor, but account and password are passed in and the other fields
     * use snake_case keys such as session_key, login_count and fill_stage.
     */
    private LoginInfo(String account, String password, JsonObject jo) {
        this.account = account;
        this.password = password;
        this.sessionKey = jo.getString("session_key");
        this.secretKey = jo.getString("secret_key");
        this.headUrl = jo.getString("head_url");
        this.uid = jo.getLong("uid");
        this.userName = jo.getString("user_name");
        this.loginCount = jo.getLong("login_count");
        this.ticket = jo.getString("ticket");
        this.fillStage = (int) jo.getLong("fill_stage");
        
        // As above, the caller's object gains the two credential entries before it is serialized.
        jo.put(LoginInfo$NEED_PARAMS.keyAccount, this.account);
        jo.put(LoginInfo$NEED_PARAMS.keyPassword, this.password);
        
        this.jsonValue = jo.toJsonString();
    }

    /**
     * Rebuilds jsonValue from the current fields, with the same key layout as the no-argument
     * constructor.
     */
    private void buildJson() {
        JsonObject jo = new JsonObject();
        
        jo.put(LoginInfo$NEED_PARAMS.keyAccount, account);
        jo.put(LoginInfo$NEED_PARAMS.keyPassword, password);
        jo.put("session_key", sessionKey);
        jo.put("secret_key", secretKey);
        jo.put("head_url", headUrl);
        jo.put("user_name", userName);
        jo.put("uid", uid);
        jo.put("ticket", ticket);
        jo.put("user_name", userName);
        
        jsonValue = jo.toJsonString();
    }

    /**
     * Writes every field as a separate extra plus the stored jsonValue; uid and loginCount go in
     * as long and fillStage as int. SixinProxy calls this before it adds its own extras.
     */
    public final void saveToIntent(Intent intent) {
        intent.putExtra(LoginInfo$NEED_PARAMS.keyAccount, account);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyPassword, password);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyHeadUrl, headUrl);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyFillStage, fillStage);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyLoginCount, loginCount);
        intent.putExtra(LoginInfo$NEED_PARAMS.keySecretKey, secretKey);
        intent.putExtra(LoginInfo$NEED_PARAMS.keySessionKey, sessionKey);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyTicket, ticket);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyUid, uid);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyUserName, userName);
        intent.putExtra(LoginInfo$NEED_PARAMS.keyJsonValue, jsonValue);
    }
}
