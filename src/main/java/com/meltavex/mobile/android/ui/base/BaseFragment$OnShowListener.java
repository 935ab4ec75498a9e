/*
 * Callback with a single no-argument method, stored by BaseFragment through setShowListener.
 */
package com.meltavex.mobile.android.ui.base;

public interface BaseFragment$OnShowListener {
    public void onShow();
}
