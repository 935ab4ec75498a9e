package com.meltavex.renren_account_manager;

public class Constants
{
    private static String accountVerifyHead = "[ACCOUNT_VERIFY_HEAD]";

    private static String loginForAmAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGIN_FOR_AM_ACTION";

    private static String verifyForAmAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_VERIFY_FOR_AM_ACTION";

    private static String accountNameKey = "key_am_account_name_string";
    
    private static String amModeIntKey = "key_am_mode_int";

    private static String accountCanBeCookieKey = "account_can_be_cookie";

    private static String accountCanBeRemovedKey = "account_can_be_removed";
    
    private static int modeLogin = 1;
    
    private static int modeVerify = 2;

    private static String fixAccountKey = "key_for_fix_4_0_bug_account";

    private static String fixTokenKey = "key_for_fix_4_0_bug_token";

    private static String passedAccountKey = "key_for_renren_service_get_passed_account";

    private static String passedPasswordKey = "key_for_renren_service_get_passed_password";

    private static String hdPackageName = "com.meltavex.renren_account_manager_for_hd";

    private static String clientIdKey = "client_id";

    private static String scopeKey = "scope";

    private static String macKeyKey = "mac_key";

    private static String macAlgorithmKey = "mac_algorithm";

    private static String accessTokenKey = "access_token";

    private static String expiresKey = "expires";

    private static String packageNameKey = "package_name";

    private static String apiKeyKey = "api_key";

    private static String secretKeyKey = "secret_key";

    private static String clientInfoKey = "client_info";

    private static String tokenTypeKey = "token_type";

    private static String tokenForRenrenServiceKey = "token_for_renren_service";

    private static String fromAmBooleanKey = "key_from_am_boolean";

    private static String loginBroadcastAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGIN_BROADCAST";

    private static String logoutBroadcastAction = "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGOUT_BROADCAST";

    private static String fixBugKey = "key_for_fix_4_0_bug";

}
