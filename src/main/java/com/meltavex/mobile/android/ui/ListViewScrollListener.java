/*
 * Pauses image caching while a list scrolls, refreshes the adapter when scrolling stops, and
 * drives paging for ScrollOverListView. Touch events are seen but never consumed.
 */
package com.meltavex.mobile.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.view.ScrollOverListView;

/**
 * 说明：列表手势监听
 */
public class ListViewScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    BaseAdapter adapter;

    public ListViewScrollListener(BaseAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof ScrollOverListView) {
            ((ScrollOverListView) view).setFirstItemIndex(firstVisibleItem);
            // The last item is visible, so more is requested: first 20 + visible 10 equals total
            // 30. An empty list, 0 + 0 == 0, also matches.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                ((ScrollOverListView) view).loadMoreIfNeeded();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE :// 空闲状态
                // ImageLoader.cacheEnabled is static, so this affects every list. Once it is back
                // on, the adapter is notified through the main-thread handler so the visible rows
                // are bound again.
                ImageLoader.cacheEnabled = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                break;

            case SCROLL_STATE_FLING :
                ImageLoader.cacheEnabled = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL :
                ImageLoader.cacheEnabled = false;
                break;
            default :
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list handle the touch as usual.
        return false;
    }

}
