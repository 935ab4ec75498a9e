/*
 * Single callback that a RefreshHeader calls when a refresh is triggered.
 */
package com.meltavex.mobile.android.ui;

/**
 * 刷新事件回调接口
 */
public interface RefreshEventListener {
    void onRefresh();
}
