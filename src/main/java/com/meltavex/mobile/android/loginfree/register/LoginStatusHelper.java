/*
 * Stores and reads one login-info string in shared preferences under a fixed key, and treats any
 * non-empty stored value as "logged in".
 */
package com.meltavex.mobile.android.loginfree.register;

import android.text.TextUtils;

import com.meltavex.mobile.android.utils.SharedPrefHelper;

public final class LoginStatusHelper {
    private static String KEY_LOGIN_WITH_VERIFY_CODE = "has_login_with_verify_code";

    public static void saveLoginInfo(String info) {
        SharedPrefHelper.putString(KEY_LOGIN_WITH_VERIFY_CODE, info);
    }

    public static boolean hasLoggedIn() {
        // Both null (no value) and an empty stored string count as not logged in, since
        // TextUtils.isEmpty accepts null.
        return !TextUtils.isEmpty(SharedPrefHelper.getString(KEY_LOGIN_WITH_VERIFY_CODE));
    }

    public static String getLoginInfo() {
        return SharedPrefHelper.getString(KEY_LOGIN_WITH_VERIFY_CODE);
    }

    public static void clearLoginInfo() {
        SharedPrefHelper.remove(KEY_LOGIN_WITH_VERIFY_CODE);
    }

}
