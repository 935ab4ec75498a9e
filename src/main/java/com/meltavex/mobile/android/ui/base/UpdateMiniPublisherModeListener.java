/*
 * Declares one no-argument callback, onModeChanged, for mode-change notices.
 */
package com.meltavex.mobile.android.ui.base;

public interface UpdateMiniPublisherModeListener {
    public static String TAG = "UpdateMiniPublishModeListener";
    void onModeChanged();
}
