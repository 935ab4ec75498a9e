/*
 * Intent extra keys under which LoginInfo.saveToIntent writes each field and the LoginInfo Intent
 * constructor reads them back. keyAccount and keyPassword also name the account and password
 * entries inside the JSON string that every LoginInfo constructor builds.
 */
package com.meltavex.mobile.android.sixin;

public interface LoginInfo$NEED_PARAMS {
    public static final String keyAccount = "logininfo_account";
    public static final String keyPassword = "logininfo_password";
    public static final String keySessionKey = "logininfo_session_key";
    public static final String keySecretKey = "logininfo_secret_key";
    public static final String keyHeadUrl = "logininfo_head_url";
    public static final String keyUid = "logininfo_uid";
    public static final String keyUserName = "logininfo_user_name";
    public static final String keyLoginCount = "logininfo_login_count";
    public static final String keyTicket = "logininfo_ticket";
    public static final String keyFillStage = "logininfo_fill_stage";
    public static final String keyJsonValue = "logininfo_json_value";
}
