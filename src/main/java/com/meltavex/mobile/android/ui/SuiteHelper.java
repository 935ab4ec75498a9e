/*
 * Static helpers for suite list rows. getHolder returns the holder kept in a row's tag, or null
 * when the view is null or its tag is something else. attachHolder records the position and stores
 * the holder as that tag, so a recycled view can be checked against the position it now shows.
 */
package com.meltavex.mobile.android.ui;

import android.view.View;

/**
 * Ties list rows to their SuiteHelper$Holder through the row's tag.
 */
public class SuiteHelper {

    public static SuiteHelper$Holder getHolder(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof SuiteHelper$Holder ? (SuiteHelper$Holder) tag : null;
    }

    /**
     * Binds the holder to the row view for the given adapter position.
     */
    public static void attachHolder(int position, View view, SuiteHelper$Holder holder) {
        holder.position = position;
        view.setTag(holder);
    }

    /**
     * Redraws a row whose content (e.g. an image loaded after scrolling) may have changed.
     */
    public static void refreshView(View view) {
        if (view != null) {
            view.invalidate();
        }
    }
}
