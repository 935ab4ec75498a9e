package com.meltavex.mobile.utils;

/**
 * MD5 of a string as lowercase hex; the digest work is network.talk.utils.Md5's.
 */
public final class Md5 {

    public static String toMd5(String s) {
        return com.meltavex.mobile.android.network.talk.utils.Md5.md5(s);
    }
}
