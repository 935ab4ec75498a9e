/*
 * Base adapter for suite lists. Subclasses build rows in the two-argument getView and load row
 * data in prefetchItem. The framework's getView calls both, but skips the prefetch while the suite
 * reports scrolling. The scroll listener prefetches the skipped visible rows once scrolling stops.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a SuiteHelper$SuiteImp list: rows are built by getView(position, convertView), and
 * their data (e.g. images) is prefetched only while the list is not scrolling; the scroll
 * listener prefetches the rows shown once scrolling stops.
 */
public abstract class SuiteHelper$RenrenBaseAdapter extends BaseAdapter {

    protected SuiteHelper$SuiteImp suite;

    public SuiteHelper$RenrenBaseAdapter(SuiteHelper$SuiteImp suite) {
        this.suite = suite;
    }

    public abstract View getView(int position, View convertView);

    public abstract void prefetchItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getView(position, convertView);
        // With no suite, every row is prefetched as it is built.
        if (suite == null || !suite.isScrolling()) {
            prefetchItem(position);
        }
        return view;
    }
}
