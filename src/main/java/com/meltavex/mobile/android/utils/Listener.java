/*
 * Declares a single callback, onEvent, that takes no arguments and returns nothing.
 */
package com.meltavex.mobile.android.utils;

/**
 * 回调函数接口
 */
public interface Listener {
    public void onEvent();
}
