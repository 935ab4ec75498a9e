/*
 * LinearLayout whose measured height is always fixed to the secondarybar_height dimension,
 * whatever the parent asks for.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;

public final class Secondarybar extends LinearLayout {
    private int barHeight;

    public Secondarybar(final Context context) {
        super(context);
    }

    public Secondarybar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public Secondarybar(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // The dimension is read in pixels on every measure pass and passed as EXACTLY, while the
        // width spec passes through unchanged. The cast truncates, so 48.7 px becomes 48.
        barHeight = (int) this.getResources().getDimension(
                R.dimen.secondarybar_height);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                barHeight, MeasureSpec.EXACTLY));
    }

}
