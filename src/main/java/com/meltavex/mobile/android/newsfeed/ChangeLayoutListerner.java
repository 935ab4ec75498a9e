/*
 * Declares a single no-argument callback that implementers receive through onLayoutChanged.
 */
package com.meltavex.mobile.android.newsfeed;

interface ChangeLayoutListerner {
    void onLayoutChanged();
}
