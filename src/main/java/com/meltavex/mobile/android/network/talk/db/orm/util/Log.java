/*
 * Wraps android.util.Log for the talk database. Every method passes its message through
 * String.valueOf, so a null message is logged as the text "null". Overloads without a tag use TAG,
 * while i and w always take one. e(msg, t) also logs the throwable under TAG.
 */
package com.meltavex.mobile.android.network.talk.db.orm.util;

/**
 * Logging of the talk database, under one tag when none is given.
 */
public final class Log {
    /**
     * Default tag for the overloads that take no tag.
     */
    private static final String TAG = "talk_db";

    private Log() {
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        android.util.Log.e(TAG, String.valueOf(msg), t);
    }
}
