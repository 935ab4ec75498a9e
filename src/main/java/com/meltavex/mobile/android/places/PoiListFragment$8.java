/*
 * Input filter that caps the field at 28 bytes in GB18030 by rejecting whole insertions that would
 * exceed it, while letting deletions through.
 */
package com.meltavex.mobile.android.places;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

class PoiListFragment$8 implements InputFilter {
    private PoiListFragment outer;
    /**
     * The fragment argument is not stored, so the outer field stays null.
     */
    PoiListFragment$8(PoiListFragment poiListFragment){

    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        String str = "";
        try {
            // Counts the full existing text plus the full incoming text, without the start–end or
            // dstart–dend ranges. For example, 20 bytes present plus a 10-byte paste gives 30 >
            // 28, so the whole paste is replaced by empty text.
            if (spanned.toString().getBytes("GB18030").length + charSequence.toString().getBytes("GB18030").length > 28) {
                charSequence = str;
            } else if (charSequence.length() <= 0 && dend - dstart > 0) {
                charSequence = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If GB18030 is unsupported, every input is replaced by empty text.
            charSequence = str;
        }
        return charSequence;
    }
}
