/*
 * Declares static lock state (a lock object, a locked flag, and lock and unlock counters) along
 * with two private static methods whose bodies are empty.
 */
package com.meltavex.mobile.android.chat.utils;

public class ScrollLock {
    private static Object lockObject;
    private static boolean locked = false;
    private static int lockCount = 0, unlockCount = 0;

    static {
        new Object();
    }

    private static void reset() {
    }

    private static void release() {
    }
}
