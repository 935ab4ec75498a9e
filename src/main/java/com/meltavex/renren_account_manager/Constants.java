/*
 * Shared string and int constants: intent actions, intent-extra and option keys, JSON field names
 * and user-data keys for AccountManager. RenrenAccountAuthenticator writes the same values as
 * literals instead of reading these fields, so editing a value here does not change its behaviour.
 */
package com.meltavex.renren_account_manager;

public class Constants
{
    public static final String accountVerifyHead = "[ACCOUNT_VERIFY_HEAD]";

    /**
     * Action of the intent that addAccount returns when starting a fresh login.
     */
    public static final String loginForAmAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGIN_FOR_AM_ACTION";

    /**
     * Action that updateCredentials broadcasts to ask for verification.
     */
    public static final String verifyForAmAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_VERIFY_FOR_AM_ACTION";

    public static final String accountNameKey = "key_am_account_name_string";
    
    /**
     * Carries modeLogin in login intents and modeVerify in verify broadcasts.
     */
    public static final String amModeIntKey = "key_am_mode_int";

    public static final String accountCanBeCookieKey = "account_can_be_cookie";

    /**
     * User-data key; getAccountRemovalAllowed permits removal whenever this key holds any value.
     */
    public static final String accountCanBeRemovedKey = "account_can_be_removed";
    
    public static final int modeLogin = 1;
    
    public static final int modeVerify = 2;

    public static final String fixAccountKey = "key_for_fix_4_0_bug_account";

    public static final String fixTokenKey = "key_for_fix_4_0_bug_token";

    /**
     * Option naming the Account whose encrypted password addAccount returns under
     * passedPasswordKey.
     */
    public static final String passedAccountKey = "key_for_renren_service_get_passed_account";

    public static final String passedPasswordKey = "key_for_renren_service_get_passed_password";

    public static final String hdPackageName = "com.meltavex.renren_account_manager_for_hd";

    /**
     * client_id, scope, package_name, client_info and token_type are the JSON fields addAccount
     * reads from authType; only client_id and package_name are required.
     */
    public static final String clientIdKey = "client_id";

    public static final String scopeKey = "scope";

    public static final String macKeyKey = "mac_key";

    public static final String macAlgorithmKey = "mac_algorithm";

    public static final String accessTokenKey = "access_token";

    public static final String expiresKey = "expires";

    public static final String packageNameKey = "package_name";

    public static final String apiKeyKey = "api_key";

    public static final String secretKeyKey = "secret_key";

    public static final String clientInfoKey = "client_info";

    public static final String tokenTypeKey = "token_type";

    public static final String tokenForRenrenServiceKey = "token_for_renren_service";

    public static final String fromAmBooleanKey = "key_from_am_boolean";

    public static final String loginBroadcastAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGIN_BROADCAST";

    public static final String logoutBroadcastAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGOUT_BROADCAST";

    /**
     * Boolean option that sends addAccount down its JSON authorization path.
     */
    public static final String fixBugKey = "key_for_fix_4_0_bug";

}
