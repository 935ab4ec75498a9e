/*
 * A SpannableStringBuilder whose getChars copies nothing when start is not below end, instead of
 * handing such ranges to the base class.
 */
package com.meltavex.mobile.android.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class PatchedSpannableStringBuilder extends SpannableStringBuilder implements Spanned{
    public PatchedSpannableStringBuilder() {
        super();
    }

    public PatchedSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        if(start < end) {
            super.getChars(start, end, dest, destoff);
        }
    }
}
