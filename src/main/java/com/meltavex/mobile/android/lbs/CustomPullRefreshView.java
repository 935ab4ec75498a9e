package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh strip of the nearby people grid: it holds the listeners that a pull at the
 * top (refresh) or at the bottom (load more) reaches.
 */
public class CustomPullRefreshView extends LinearLayout {

    CustomPullRefreshView$OnHeaderRefreshListener headerListener;
    CustomPullRefreshView$OnFooterRefreshListener footerListener;

    public CustomPullRefreshView(Context context) {
        super(context);
    }

    public CustomPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(CustomPullRefreshView$OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(CustomPullRefreshView$OnFooterRefreshListener listener) {
        footerListener = listener;
    }
}
