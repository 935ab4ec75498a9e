/*
 * Static helpers that read screen size and density from a single DisplayMetrics instance. It is
 * created lazily on first use and shared by every call.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.util.DisplayMetrics;

public class DipUtil {
    private static DisplayMetrics metrics = null;
    
    private static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }
    private static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }
    
    /**
     * Truncates toward zero. Example: 3 dp at density 1.5 gives 4.
     */
    private static int dipToPx(final int dp) {
        return (int) (dp * getDisplayMetrics().density);
    }
    
    private static DisplayMetrics getDisplayMetrics() {
        if (null == metrics) 
            metrics = new DisplayMetrics();
        return metrics;
    }
}
