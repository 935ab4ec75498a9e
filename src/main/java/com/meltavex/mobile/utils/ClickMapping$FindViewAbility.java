/*
 * Abstracts lookup of a view by id, so the same binding code can search under either an Activity
 * or a View root.
 */
package com.meltavex.mobile.utils;

import android.view.View;

public interface ClickMapping$FindViewAbility
{

    public abstract View findViewById2(Object root, int id);
}
