/*
 * Callback that LoadMoreViewItem runs each time a load starts.
 */
package com.meltavex.mobile.android.view;

public interface LoadMoreViewItem$onLoadListener {
    public void onLoad();
}
