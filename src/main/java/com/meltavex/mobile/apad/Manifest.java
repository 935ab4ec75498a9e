/*
 * Permission name strings kept as compile-time constants, reached through the nested permission
 * class.
 */
package com.meltavex.mobile.apad;

public final class Manifest {
    public static final class permission {
        /** The add account permission */
        public static final String addAccountPermission = "com.meltavex.mobile.android.permission.PERMISSION_ADD_ACCOUNT";

        /**
         * Static final String constants are inlined into the classes that use them when those are
         * compiled.
         */
        public static final String publishSharePermission = "com.meltavex.mobile.android.permission.PERMISSION_PUBLISH_SHARE";

    }
}
