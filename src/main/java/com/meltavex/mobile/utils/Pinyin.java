package com.meltavex.mobile.utils;

/**
 * The pinyin of a name: its index letter and one syllable per char of the name.
 */
public class Pinyin {
    public final String index;
    public final String[] syllables;

    public Pinyin(String index, String[] syllables) {
        this.index = index;
        this.syllables = syllables;
    }
}
