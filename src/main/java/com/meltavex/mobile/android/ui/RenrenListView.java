/*
 * Extends ScrollOverListView so that every constructor installs a SuiteHelper$MyScrollListener.
 * That listener keeps the scroll state that isScrolling reports and prefetches rows once scrolling
 * stops. setAdapter also gives the adapter to that listener when it is the suite's base adapter.
 * release detaches the adapter and the listeners.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.meltavex.mobile.android.view.ScrollOverListView;

/**
 * Pull-down list for a SuiteHelper$RenrenBaseAdapter: its scroll listener tells whether it
 * scrolls and prefetches the rows shown when scrolling stops.
 */
public class RenrenListView extends ScrollOverListView implements SuiteHelper$SuiteImp {

    private SuiteHelper$MyScrollListener scrollListener;

    public RenrenListView(Context context) {
        super(context);
        initScrollListener();
    }

    public RenrenListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public RenrenListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    /**
     * Every constructor calls this, so isScrolling never finds a null listener once the view is
     * built.
     */
    private void initScrollListener() {
        scrollListener = new SuiteHelper$MyScrollListener(this);
        setOnScrollListener(scrollListener);
    }

    @Override
    public final boolean isScrolling() {
        return scrollListener.isScrolling;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // For any other adapter type the listener's adapter is cleared, so no prefetching happens
        // for it.
        scrollListener.setAdapter(adapter instanceof SuiteHelper$RenrenBaseAdapter
                ? (SuiteHelper$RenrenBaseAdapter) adapter : null);
    }

    /**
     * Lets go of the adapter and listeners when the screen goes away.
     */
    public void release() {
        scrollListener.setAdapter(null);
        scrollListener.setScrollEndListener(null);
        setOnPullDownListener(null);
        super.setAdapter(null);
    }
}
