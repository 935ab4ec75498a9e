/*
 * Scroll listener installed by a suite list. It records in isScrolling whether the list is moving.
 * When the list comes to rest, it asks the adapter to prefetch every visible data row and fires
 * the scroll-end listener if the last row is visible. Both scroll events are then passed on to the
 * suite when it implements AbsListView.OnScrollListener itself, because installing this listener
 * replaces any listener the list had.
 */
package com.meltavex.mobile.android.ui;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Tracks whether its list scrolls; when scrolling stops it prefetches the rows shown and tells
 * the ScrollEndListener if the last row is shown. Scroll events go on to the list itself when it
 * listens to them.
 */
public class SuiteHelper$MyScrollListener implements AbsListView.OnScrollListener {

    /**
     * The suite's isScrolling reads this flag; it is true in both the touch-scroll and the fling
     * states.
     */
    public boolean isScrolling;
    private SuiteHelper$SuiteImp suite;
    private SuiteHelper$RenrenBaseAdapter adapter;
    private SuiteHelper$ScrollEndListener scrollEndListener;

    public SuiteHelper$MyScrollListener(SuiteHelper$SuiteImp suite) {
        this.suite = suite;
    }

    public void setAdapter(SuiteHelper$RenrenBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setScrollEndListener(SuiteHelper$ScrollEndListener listener) {
        this.scrollEndListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
        if (!isScrolling) {
            int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
            if (adapter != null) {
                for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
                    // Visible positions include header views, so they are shifted to adapter
                    // positions. Example: with one header and list positions 0 to 5 visible, the
                    // header is skipped and adapter rows 0 to 4 are prefetched.
                    int position = i - headers;
                    if (position >= 0 && position < adapter.getCount()) {
                        adapter.prefetchItem(position);
                    }
                }
            }
            // getCount includes any header and footer views, so the end counts as reached only
            // when the very last of them is visible.
            if (scrollEndListener != null && view.getLastVisiblePosition() >= view.getCount() - 1) {
                scrollEndListener.onScrollEnd();
            }
        }
        if (suite instanceof AbsListView.OnScrollListener) {
            ((AbsListView.OnScrollListener) suite).onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (suite instanceof AbsListView.OnScrollListener) {
            ((AbsListView.OnScrollListener) suite).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
