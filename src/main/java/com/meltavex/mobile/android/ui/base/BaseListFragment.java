/*
 * Abstract list fragment adding nothing to BaseFragment beyond a log tag.
 */
package com.meltavex.mobile.android.ui.base;

public abstract class BaseListFragment extends BaseFragment implements
        BaseInterface {
    private static final String TAG = "BaseListFragment";
}
