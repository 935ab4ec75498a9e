package com.meltavex.mobile.apad;

public final class BuildConfig {
    private static boolean debug = false;
}
