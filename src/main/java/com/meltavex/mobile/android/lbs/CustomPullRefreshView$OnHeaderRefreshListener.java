package com.meltavex.mobile.android.lbs;

/** Told when the grid is pulled down at its top. */
public interface CustomPullRefreshView$OnHeaderRefreshListener {
    void onRefresh();
}
