package com.meltavex.mobile.android.lbs;

/** Told when the grid is pulled up at its end. */
public interface CustomPullRefreshView$OnFooterRefreshListener {
    void onLoadMore();
}
