/*
 * Callback that CustomGridView invokes whenever its own visibility or its window's visibility
 * changes.
 */
package com.meltavex.mobile.android.lbs;

public interface CustomGridView$OnVisibleListener
{

    public abstract void onVisible();
}
