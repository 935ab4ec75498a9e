/*
 * A ListView that measures itself with near-unbounded height, so it can take its full content
 * height inside a scrolling parent.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //让控件的高度为无限制该控件自己决定
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits
        // and its size in the rest.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context) {
        super(context);
    }

}
