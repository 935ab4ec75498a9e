/*
 * Provides only an empty init method; calling it has no effect.
 */
package com.meltavex.mobile.utils;

public final class CLog {

    public static void init() { }

}
