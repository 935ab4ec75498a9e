/*
 * Declares a single no-argument completion callback, onComplete.
 */
package com.meltavex.mobile.android.ui.effect;

public interface WaterMaskCallback {
    void onComplete();
}
