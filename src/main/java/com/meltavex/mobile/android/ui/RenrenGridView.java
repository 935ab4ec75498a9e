/*
 * GridView that installs a SuiteHelper$MyScrollListener on itself in every constructor and hands
 * it the same adapter, so the listener can track scrolling and report scroll ends. isScrolling
 * reads the listener's flag, and refreshChildren passes each attached child to
 * SuiteHelper.refreshView.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class RenrenGridView extends GridView implements SuiteHelper$SuiteImp {

    private SuiteHelper$MyScrollListener scrollListener;

    public RenrenGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public RenrenGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public RenrenGridView(Context context) {
        super(context);
        initScrollListener();
    }

    /**
     * Every constructor calls this, since setAdapter, isScrolling and setScrollEndListener all use
     * scrollListener.
     */
    private void initScrollListener() {
        scrollListener = new SuiteHelper$MyScrollListener(this);
        this.setOnScrollListener(scrollListener);
    }

    /**
     * Walks the attached child views, not the adapter's items.
     */
    private void refreshChildren() {
        int count = this.getChildCount();
        View child = null;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                child = getChildAt(i);
                SuiteHelper.refreshView(child);
            }

        }
    }

    @Override
    public final boolean isScrolling() {
        return this.scrollListener.isScrolling;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter, null included, throws IllegalArgumentException before anything
        // changes.
        if(!(adapter instanceof SuiteHelper$RenrenBaseAdapter))
            throw new IllegalArgumentException("I need a RenrenBaseAdapter");
        SuiteHelper$RenrenBaseAdapter realAdapter = (SuiteHelper$RenrenBaseAdapter) adapter;
        super.setAdapter(realAdapter);
        // The listener gets the same adapter right after the grid does.
        scrollListener.setAdapter(realAdapter);
        return;
    }

    public void setScrollEndListener(SuiteHelper$ScrollEndListener listener) {
        scrollListener.setScrollEndListener(listener);
    }

}
