/*
 * A LinearLayout subclass with only the inflation constructor, so it can be declared in layout
 * XML; it adds no behaviour of its own.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of action buttons under a minisite page; MinisiteFragment hides it while the page has
 * history to go back through.
 */
public class MinisiteTabsLayout extends LinearLayout {
    public MinisiteTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
