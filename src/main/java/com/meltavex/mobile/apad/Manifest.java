package com.meltavex.mobile.apad;

public final class Manifest {
    /**
     * Holds permission names as strings, prefixed with the android package rather than apad.
     */
    public static final class permission {
        /** The add account permission */
        private static String addAccountPermission = "com.meltavex.mobile.android.permission.PERMISSION_ADD_ACCOUNT";

        private static String publishSharePermission = "com.meltavex.mobile.android.permission.PERMISSION_PUBLISH_SHARE";

    }
}
