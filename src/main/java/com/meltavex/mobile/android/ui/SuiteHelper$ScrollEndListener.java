/*
 * SuiteHelper$MyScrollListener fires this only when the list comes to rest, not while it is still
 * moving.
 */
package com.meltavex.mobile.android.ui;

/**
 * Called when a list stops scrolling with its last item shown.
 */
public interface SuiteHelper$ScrollEndListener {
    void onScrollEnd();
}
