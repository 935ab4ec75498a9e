/*
 * Input filter for the name TextView that cuts any inserted text longer than four characters to
 * its first four. Returning null keeps shorter input unchanged, so a seven-letter name is stored
 * as its first four letters.
 */
package com.meltavex.mobile.android.loginfree;

import android.text.InputFilter;
import android.text.Spanned;

class RecommendAdapter$3 implements InputFilter {
    
    private RecommendAdapter adapter;

    RecommendAdapter$3(RecommendAdapter recommendAdapter) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
         if (source.length() > 4) {
            return source.subSequence(0, 4);
         }
         return null;
    }
}
