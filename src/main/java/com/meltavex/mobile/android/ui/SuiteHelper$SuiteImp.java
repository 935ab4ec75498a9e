/*
 * The list view answers from its scroll listener's flag, and the base adapter reads it in getView.
 */
package com.meltavex.mobile.android.ui;

/**
 * A list that tells whether it is scrolling, so its adapter can hold back prefetching.
 */
public interface SuiteHelper$SuiteImp {
    boolean isScrolling();
}
