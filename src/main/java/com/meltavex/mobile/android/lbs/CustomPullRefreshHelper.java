package com.meltavex.mobile.android.lbs;

/** Pages a pull-to-refresh grid: the view it drives and how many items a page holds. */
public class CustomPullRefreshHelper {

    final CustomPullRefreshView view;
    final int pageSize;

    public CustomPullRefreshHelper(CustomPullRefreshView view, int pageSize) {
        this.view = view;
        this.pageSize = pageSize;
    }
}
