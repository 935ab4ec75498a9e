/*
 * Scroll listener that the grid receives once the adapter exists. It stops image loading while the
 * user scrolls and hides the bottom bar during scrolls, showing it again at the top. It rebinds
 * the visible cells when scrolling stops and requests the previous or next 33-photo page as the
 * view nears either edge of the loaded data.
 */
package com.meltavex.mobile.android.photo;

import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.meltavex.mobile.net.http.HttpProviderWrapper;

class PhotosNew$19 implements OnScrollListener {
    private PhotosNew m;

    PhotosNew$19(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // This is 10 dp in pixels; the first row counts as at the top when its top edge is within
        // this distance.
        int topValueInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10.0f, m.getResources().getDisplayMetrics());
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                // Pending HTTP requests are cancelled on touch scroll and on fling, so loads for
                // cells that are scrolled past stop.
                HttpProviderWrapper.getInstance().cancelAllRequests();
                if (m.barVisible) {
                    m.bottomBar.startAnimation(m.hideBarAnimation);
                    m.barVisible = false;
                }
                m.scrolling = true;
                break;
            }
            case OnScrollListener.SCROLL_STATE_IDLE: {
                m.scrolling = false;
                // The bar returns only at the very top: position 0 must be visible with its top
                // within 10 dp.
                if (! m.barVisible
                        && 0 == absListView.getFirstVisiblePosition()
                        && Math.abs(absListView.getChildAt(0).getTop()) <= topValueInPixel) {
                    m.bottomBar.startAnimation(m.showBarAnimation);
                    m.barVisible = true;
                }
                m.scrollPosition = absListView.getFirstVisiblePosition();
                int lengthOfCells = absListView.getChildCount();
                if (m.imageAdapter != null) {
                    for (int i = 0; i < lengthOfCells; i++) {
                        // When scrolling stops, each visible child is rebound to position
                        // scrollPosition + i, because bindItem skipped network loads while
                        // scrolling was true. E.g. a first visible position of 12 with 15 children
                        // rebinds positions 12 to 26.
                        m.imageAdapter.bindView(absListView.getChildAt(i), m.scrollPosition
                                + i);
                    }
                }
                break;
            }
            case OnScrollListener.SCROLL_STATE_FLING: {
                m.scrollPosition = absListView.getFirstVisiblePosition();
                HttpProviderWrapper.getInstance().cancelAllRequests();
                if (m.barVisible) {
                    m.bottomBar.startAnimation(m.hideBarAnimation);
                    m.barVisible = false;
                }
                // barVisible is always false after the hide block above, so the bar reappears
                // whenever a fling begins at the top row.
                if (m.scrollPosition == 0
                        && Math.abs(absListView.getChildAt(0).getTop()) <= topValueInPixel
                        && !m.barVisible) {
                    m.bottomBar.startAnimation(m.showBarAnimation);
                    m.barVisible = true;
                }
                m.scrolling = true;
                break;
            }
        }

        // isBeforeStart holds for any first position below pids.size() + 33. The front page is
        // therefore gated mainly by loadedCount being above 1 and the first visible position being
        // below 16.
        if (m.isBeforeStart(absListView.getFirstVisiblePosition())
                && m.dataHolder.loadedCount != 0
                && PhotosNew.isPageAboveOne(m.dataHolder.loadedCount)
                && absListView.getFirstVisiblePosition() < 16) {
            m.loadAdjacentPage(0);
        }
        // The next page is requested when the last visible cell is within 33 of the end of pids
        // and totalCount times 33 is below dataHolder.mode. E.g. 66 pids, last position 40,
        // totalCount 2 and mode 100 give 73 > 66 and 66 < 100, so page 3 is requested.
        if (m.isAtEnd(absListView.getLastVisiblePosition())
                && m.dataHolder.totalCount != 0
                && m.hasMorePages(m.dataHolder.totalCount)) {
            m.loadAdjacentPage(1);
        }
    }
}
